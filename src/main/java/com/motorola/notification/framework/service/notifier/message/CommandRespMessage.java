/*
 * Carries a success flag through a Parcel as a one-element boolean array. setSuccess and isSuccess
 * change and read it before and after the trip.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class CommandRespMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<CommandRespMessage> CREATOR = new CommandRespMessageCreator();
  private boolean success;
  
  private CommandRespMessage(Parcel parcel)
  {
    // Read back the boolean array written by writeToParcel.
    boolean[] values = parcel.createBooleanArray();
    // A null or empty array gives false, so it reads the same as the default of a new instance.
    this.success = values != null && values.length > 0 && values[0];
  }
  
  // Lets the creator reach the private parcel constructor.
  CommandRespMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public CommandRespMessage()
  {
    this.success = false;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final boolean isSuccess()
  {
    return this.success;
  }
  
  public final void setSuccess(boolean success)
  {
    this.success = success;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Writes the array length and then the flag, which createBooleanArray in the constructor reads
    // back as a one-element array.
    parcel.writeBooleanArray(new boolean[] { this.success });
  }
}
