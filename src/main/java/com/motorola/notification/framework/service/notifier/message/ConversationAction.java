/*
 * Represents a conversation action with an integer type and a label, parceled as type then label.
 * setTimestamp writes to a private actionTimestamp that writeToParcel leaves out, so an action
 * rebuilt from a parcel has actionTimestamp 0.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationAction
  extends ExchangedMessage
{
  public static final Parcelable.Creator<ConversationAction> CREATOR = new ConversationActionCreator();
  /**
   * The parcel constructor replaces this empty default with whatever readString returns, which is
   * null if null was written.
   */
  private String label = "";
  private long actionTimestamp = 0L;
  private int type = 0;
  
  private ConversationAction(Parcel parcel)
  {
    this.type = parcel.readInt();
    this.label = parcel.readString();
  }
  
  // Lets the creator reach the private parcel constructor.
  ConversationAction(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public ConversationAction() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final String getLabel()
  {
    return this.label;
  }
  
  public final int getType()
  {
    return this.type;
  }
  
  /**
   * Stores into actionTimestamp, so the inherited public timestamp field keeps its prior value.
   */
  @Override
  public final void setTimestamp(long timestamp)
  {
    this.actionTimestamp = timestamp;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.type);
    parcel.writeString(this.label);
  }
}
