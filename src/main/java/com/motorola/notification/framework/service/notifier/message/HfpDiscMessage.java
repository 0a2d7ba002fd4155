/*
 * Sends one address string through a Parcel. It defaults to empty and is the only state this class
 * writes.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class HfpDiscMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<HfpDiscMessage> CREATOR = new HfpDiscMessageCreator();
  private String address;
  
  private HfpDiscMessage(Parcel parcel)
  {
    // The whole parcel layout is this one string, so any field added must be read in the same
    // position it is written.
    this.address = parcel.readString();
  }
  
  // Lets the creator reach the private parcel constructor.
  HfpDiscMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public HfpDiscMessage()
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
