/*
 * Describes a detail-view selection by score, position, title and an expanded flag, parceled in
 * that order. The flag is wrapped in a one-element boolean array. Its own score field backs
 * getScore and setScore, and update sets all four fields together.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class DetViewSelMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<DetViewSelMessage> CREATOR = new DetViewSelMessageCreator();
  private boolean expanded;
  private double position;
  private double score;
  private String title;
  
  private DetViewSelMessage(Parcel parcel)
  {
    this.score = parcel.readDouble();
    this.position = parcel.readDouble();
    this.title = parcel.readString();
    // Read back the boolean array written by writeToParcel.
    boolean[] values = parcel.createBooleanArray();
    // A null or empty array reads as not expanded, the same as the default.
    this.expanded = values != null && values.length > 0 && values[0];
  }
  
  // Lets the creator reach the private parcel constructor.
  DetViewSelMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public DetViewSelMessage()
  {
    // Score and position default to -1.0, the title to empty and the flag to not expanded, and a
    // parcel written from these defaults reads back the same values.
    this.score = -1.0D;
    this.position = -1.0D;
    this.title = "";
    this.expanded = false;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final double getPosition()
  {
    return this.position;
  }
  
  @Override
  public final double getScore()
  {
    return this.score;
  }
  
  @Override
  public final void setScore(double score)
  {
    this.score = score;
  }
  
  public final void update(double score, double position, String title, boolean expanded)
  {
    this.score = score;
    this.position = position;
    this.title = title;
    this.expanded = expanded;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.score);
    parcel.writeDouble(this.position);
    parcel.writeString(this.title);
    parcel.writeBooleanArray(new boolean[] { this.expanded });
  }
}
