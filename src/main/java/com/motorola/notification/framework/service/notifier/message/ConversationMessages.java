/*
 * Wraps a list of ConversationMessage objects so the whole list travels as one Parcelable. The
 * list is written with writeValue and read back with ConversationMessage's class loader.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConversationMessages
  extends ExchangedMessage
{
  public static final Parcelable.Creator<ConversationMessages> CREATOR = new ConversationMessagesCreator();
  /**
   * tag2 holds the simple class name in a static field. It is separate from the inherited instance
   * tag, so getTag does not return it.
   */
  private static String tag2 = ConversationMessages.class.getSimpleName();
  private List<ConversationMessage> messages;
  
  private ConversationMessages(Parcel parcel)
  {
    this.messages = ((List)parcel.readValue(ConversationMessage.class.getClassLoader()));
  }
  
  // Lets the creator reach the private parcel constructor.
  ConversationMessages(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public ConversationMessages() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final List<ConversationMessage> getMessages()
  {
    return this.messages;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeValue(this.messages);
  }
}
