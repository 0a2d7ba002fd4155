/*
 * Holds one volume value that also serves as the message score. getScore, setScore and setVolume
 * all read or write this same field, and it is the only value parceled.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class MuteRingingMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<MuteRingingMessage> CREATOR = new MuteRingingMessageCreator();
  private double volume;
  
  private MuteRingingMessage(Parcel parcel)
  {
    this.volume = parcel.readDouble();
  }
  
  // Lets the creator reach the private parcel constructor.
  MuteRingingMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public MuteRingingMessage()
  {
    // The volume starts at -1.0, so getScore on a new message returns -1.0, the same as the
    // inherited default.
    this.volume = -1.0D;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public final double getScore()
  {
    return this.volume;
  }
  
  @Override
  public final void setScore(double score)
  {
    this.volume = score;
  }
  
  public final void setVolume(double volume)
  {
    this.volume = volume;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.volume);
  }
}
