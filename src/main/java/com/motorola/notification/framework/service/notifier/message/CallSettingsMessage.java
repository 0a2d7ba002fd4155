/*
 * Carries a call's speaker and mute flags and a number through a Parcel. update sets all three and
 * forces the score to 501.0. The parcel holds the score, then a two-element boolean array of
 * speakerOn and muted, then the number, and the constructor must read them in that order. Its own
 * score field replaces the inherited one for getScore and setScore.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class CallSettingsMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<CallSettingsMessage> CREATOR = new CallSettingsMessageCreator();
  private boolean muted;
  private String number;
  private double score;
  private boolean speakerOn;
  
  private CallSettingsMessage(Parcel parcel)
  {
    this.score = parcel.readDouble();
    // Index 0 is speakerOn and index 1 is muted, matching the array built in writeToParcel.
    boolean[] flags = parcel.createBooleanArray();
    this.speakerOn = flags[0];
    this.muted = flags[1];
    this.number = parcel.readString();
  }
  
  // Lets the creator reach the private parcel constructor.
  CallSettingsMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public CallSettingsMessage() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final String getNumber()
  {
    return this.number;
  }
  
  @Override
  public final double getScore()
  {
    return this.score;
  }
  
  public final boolean isMuted()
  {
    return this.muted;
  }
  
  public final boolean isSpeakerOn()
  {
    return this.speakerOn;
  }
  
  @Override
  public final void setScore(double score)
  {
    this.score = score;
  }
  
  public final void update(boolean speakerOn, boolean muted, String number)
  {
    // The score is set to 501.0 whatever it held before, and a later setScore can still change it.
    this.score = 501.0D;
    this.speakerOn = speakerOn;
    this.muted = muted;
    this.number = number;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.score);
    parcel.writeBooleanArray(new boolean[] { this.speakerOn, this.muted });
    parcel.writeString(this.number);
  }
}
