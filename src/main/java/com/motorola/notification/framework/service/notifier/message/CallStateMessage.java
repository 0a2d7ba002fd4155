/*
 * Holds a call's number, state code, start time and label for sending through a Parcel. update
 * replaces all four fields at once. writeToParcel writes them as number, state, startTime, label,
 * and the parcel constructor reads them back in that order. It does not override getScore, so
 * getScore returns the inherited score, which is not part of this parcel.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class CallStateMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<CallStateMessage> CREATOR = new CallStateMessageCreator();
  private String label;
  private String number;
  private long startTime;
  private int state;
  
  private CallStateMessage(Parcel parcel)
  {
    this.number = parcel.readString();
    // This read sits between the two string reads, and swapping any two reads would misalign every
    // later field.
    this.state = parcel.readInt();
    this.startTime = parcel.readLong();
    this.label = parcel.readString();
  }
  
  // Lets the creator reach the private parcel constructor.
  CallStateMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public CallStateMessage() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final String getLabel()
  {
    return this.label;
  }
  
  public final String getNumber()
  {
    return this.number;
  }
  
  public final long getStartTime()
  {
    return this.startTime;
  }
  
  public final int getState()
  {
    return this.state;
  }
  
  public final void update(String number, int state, long startTime, String label)
  {
    this.number = number;
    this.state = state;
    this.startTime = startTime;
    this.label = label;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.number);
    parcel.writeInt(this.state);
    parcel.writeLong(this.startTime);
    parcel.writeString(this.label);
  }
}
