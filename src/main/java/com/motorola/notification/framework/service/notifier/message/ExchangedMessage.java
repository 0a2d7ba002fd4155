/*
 * Base type of the message classes shown here. It is both Parcelable and Serializable and holds a
 * score, a tag and a public timestamp. Its own writeToParcel writes score, tag and timestamp in
 * that order. The subclasses shown override writeToParcel without calling it, so these fields only
 * travel when a plain ExchangedMessage is parceled.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ExchangedMessage
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<ExchangedMessage> CREATOR = new ExchangedMessageCreator();
  protected String tag;
  public long timestamp;
  /**
   * The score starts at -1.0. Several subclasses override getScore and setScore with a field of
   * their own, so this value is used only where those methods are not overridden.
   */
  private double score = -1.0D;
  
  private ExchangedMessage(Parcel parcel)
  {
    this.score = parcel.readDouble();
    this.tag = parcel.readString();
    this.timestamp = parcel.readLong();
  }
  
  // Lets the creator reach the private parcel constructor.
  ExchangedMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public ExchangedMessage() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public double getScore()
  {
    return this.score;
  }
  
  public final String getTag()
  {
    return this.tag;
  }
  
  public void setScore(double score)
  {
    this.score = score;
  }
  
  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.score);
    parcel.writeString(this.tag);
    parcel.writeLong(this.timestamp);
  }
}
