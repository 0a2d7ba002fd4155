/*
 * Parcels a single address string, which starts empty and is the only field written or read.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class ForgetSpMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<ForgetSpMessage> CREATOR = new ForgetSpMessageCreator();
  private String address;
  
  private ForgetSpMessage(Parcel parcel)
  {
    // If setAddress(null) was called before writing, this read returns null, not the empty
    // default.
    this.address = parcel.readString();
  }
  
  // Lets the creator reach the private parcel constructor.
  ForgetSpMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public ForgetSpMessage()
  {
    this.address = "";
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final String getAddress()
  {
    return this.address;
  }
  
  /**
   * No check is made, so any string, null included, is stored and parceled as given.
   */
  public final void setAddress(String address)
  {
    this.address = address;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.address);
  }
}
