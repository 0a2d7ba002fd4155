/*
 * Carries a detailed view's score, rank, payload bytes and text through a Parcel, written and read
 * in that order. update sets all four fields. setScore changes only this class's score, which
 * shadows the inherited one. A new instance leaves every field at its Java default: 0.0 for score
 * and rank and null for payload and text.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailedViewMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<DetailedViewMessage> CREATOR = new DetailedViewMessageCreator();
  private byte[] payload;
  private double rank;
  private double score;
  private String text;
  
  private DetailedViewMessage(Parcel parcel)
  {
    this.score = parcel.readDouble();
    this.rank = parcel.readDouble();
    // This read must come after the two doubles, and a null payload comes back as null.
    this.payload = parcel.createByteArray();
    this.text = parcel.readString();
  }
  
  // Lets the creator reach the private parcel constructor.
  DetailedViewMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public DetailedViewMessage() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final byte[] getPayload()
  {
    return this.payload;
  }
  
  public final double getRank()
  {
    return this.rank;
  }
  
  @Override
  public final double getScore()
  {
    return this.score;
  }
  
  public final String getText()
  {
    return this.text;
  }
  
  @Override
  public final void setScore(double score)
  {
    this.score = score;
  }
  
  public final void update(double score, double rank, byte[] payload, String text)
  {
    this.score = score;
    this.rank = rank;
    this.payload = payload;
    this.text = text;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.score);
    parcel.writeDouble(this.rank);
    parcel.writeByteArray(this.payload);
    parcel.writeString(this.text);
  }
}
