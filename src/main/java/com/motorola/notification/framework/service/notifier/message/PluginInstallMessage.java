/*
 * Carries a plugin's name and payload bytes together with a score, written and read as score,
 * name, payload. update sets all three at once. Its own score field shadows the inherited one for
 * getScore and setScore.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginInstallMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<PluginInstallMessage> CREATOR = new PluginInstallMessageCreator();
  private String name;
  private byte[] payload;
  /**
   * This field has no initializer, so it starts at 0.0, not at the -1.0 the base class uses.
   */
  private double score;
  
  private PluginInstallMessage(Parcel parcel)
  {
    this.score = parcel.readDouble();
    this.name = parcel.readString();
    // A payload written as null is read back as null.
    this.payload = parcel.createByteArray();
  }
  
  // Lets the creator reach the private parcel constructor.
  PluginInstallMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public PluginInstallMessage() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final byte[] getPayload()
  {
    return this.payload;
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
  
  public final void update(double score, String name, byte[] payload)
  {
    this.score = score;
    this.name = name;
    this.payload = payload;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.score);
    parcel.writeString(this.name);
    parcel.writeByteArray(this.payload);
  }
}
