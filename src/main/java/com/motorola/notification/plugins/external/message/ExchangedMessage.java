/*
 * Base Parcelable message shared by the html and simple view message types. It holds a weight that
 * defaults to -1.0, a text and a timestamp, and writes them to a Parcel in that order. Subclasses
 * override writeToParcel and supply their own Parcel constructors. Several of them also override
 * setTimestamp, and one overrides the weight accessors, so that these use fields of their own.
 */
package com.motorola.notification.plugins.external.message;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangedMessage implements Parcelable
{
  public long timestamp;
  private double weight = -1.0D;

  protected String text;

  public static final Parcelable.Creator<ExchangedMessage> CREATOR = new Parcelable.Creator()
  {
    public ExchangedMessage createFromParcel(Parcel paramParcel)
    {
      // The byte argument only selects the package-private constructor, which forwards to the
      // private Parcel reader.
      return new ExchangedMessage(paramParcel, (byte)0);
    }

    public ExchangedMessage[] newArray(int paramInt)
    {
      return new ExchangedMessage[paramInt];
    }
  };

  // Used by CREATOR
  ExchangedMessage(Parcel paramParcel, byte paramByte)
  {
    this(paramParcel);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeDouble(this.weight);
    paramParcel.writeString(this.text);
    paramParcel.writeLong(this.timestamp);
  }

  public void setTimestamp(long paramLong)
  {
    this.timestamp = paramLong;
  }

  public final String getText()
  {
    return this.text;
  }

  /**
   * Must read weight, text and timestamp in the order writeToParcel wrote them; any mismatch
   * shifts every later value.
   */
  private ExchangedMessage(Parcel paramParcel)
  {
    this.weight = paramParcel.readDouble();
    this.text = paramParcel.readString();
    this.timestamp = paramParcel.readLong();
  }

  public ExchangedMessage() {
  }
  public double getWeight() {
    return this.weight;
  }

  public void setWeight(double paramDouble) {
    this.weight = paramDouble;
  }
}
