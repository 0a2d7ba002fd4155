/*
 * Wrapper that carries a list of ConversationMessage in a single Parcelable. The list is written
 * with writeValue and read back with readValue using ConversationMessage's class loader. The list
 * is the only instance field written, so the inherited weight, text and timestamp are not
 * parcelled. No setter is shown, so the list is filled only by the Parcel constructor and is null
 * on a new instance.
 */
package com.motorola.notification.plugins.external.message.simpleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.motorola.notification.plugins.external.message.ExchangedMessage;

import java.util.List;

public class ConversationMessages extends ExchangedMessage
{
  private static String tag = ConversationMessages.class.getSimpleName();
  private List<ConversationMessage> messages;
  public static final Parcelable.Creator<ConversationMessages> CREATOR = new Parcelable.Creator()
  {
    public ConversationMessages createFromParcel(Parcel paramParcel) {
      return new ConversationMessages(paramParcel, (byte)0);
    }
    public ConversationMessages[] newArray(int paramInt) {
      return new ConversationMessages[paramInt];
    }
  };

  // Used by CREATOR
  ConversationMessages(Parcel paramParcel, byte paramByte) {
    this(paramParcel);
  }

  public final List<ConversationMessage> getMessages() {
    return this.messages;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    // A null list is written as null and read back as null.
    paramParcel.writeValue(this.messages);
  }

  private ConversationMessages(Parcel paramParcel) {
    this.messages = 
      ((List)paramParcel.readValue(ConversationMessage.class
      .getClassLoader()));
  }

  public ConversationMessages() {
  }
}
