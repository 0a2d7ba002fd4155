/*
 * Parcels one accepted flag as a one-element boolean array and rebuilds the flag from that array.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class CommResMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<CommResMessage> CREATOR = new CommResMessageCreator();
  private boolean accepted;
  
  private CommResMessage(Parcel parcel)
  {
    // Read back the boolean array written by writeToParcel.
    boolean[] values = parcel.createBooleanArray();
    // A null or empty array yields false instead of throwing an index error.
    this.accepted = values != null && values.length > 0 && values[0];
  }
  
  // Lets the creator reach the private parcel constructor.
  CommResMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public CommResMessage()
  {
    // A new instance starts as not accepted, the same value that a missing array decodes to.
    this.accepted = false;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeBooleanArray(new boolean[] { this.accepted });
  }
}
