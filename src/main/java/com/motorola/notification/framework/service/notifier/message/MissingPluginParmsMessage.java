/*
 * Carries a list of double values through a Parcel and reports a fixed score of 507.0 from its own
 * field. Only the values list is parceled, so a rebuilt message still reports 507.0 from the field
 * initializer.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MissingPluginParmsMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<MissingPluginParmsMessage> CREATOR = new MissingPluginParmsMessageCreator();
  private double score = 507.0D;
  private List<Double> values;
  
  private MissingPluginParmsMessage(Parcel parcel)
  {
    // readArrayList returns an ArrayList of boxed Doubles, or null when the list was written as
    // null.
    this.values = ((List)parcel.readArrayList(Double.class.getClassLoader()));
  }
  
  // Lets the creator reach the private parcel constructor.
  MissingPluginParmsMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public MissingPluginParmsMessage() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public final double getScore()
  {
    return this.score;
  }
  
  public final List<Double> getValues()
  {
    return this.values;
  }
  
  public final void setValues(List<Double> values)
  {
    this.values = values;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeList(this.values);
  }
}
