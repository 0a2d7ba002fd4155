/*
 * Parcels one amount value, which is also what getScore returns and setScore changes, so setAmount
 * and setScore have the same effect.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginUninstallMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<PluginUninstallMessage> CREATOR = new PluginUninstallMessageCreator();
  /**
   * The amount has no initializer and starts at 0.0, while MuteRingingMessage's matching field
   * starts at -1.0.
   */
  private double amount;
  
  private PluginUninstallMessage(Parcel parcel)
  {
    // The parcel holds only this double, so the inherited score, tag and timestamp are not
    // restored.
    this.amount = parcel.readDouble();
  }
  
  // Lets the creator reach the private parcel constructor.
  PluginUninstallMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public PluginUninstallMessage() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public final double getScore()
  {
    return this.amount;
  }
  
  public final void setAmount(double amount)
  {
    this.amount = amount;
  }
  
  @Override
  public final void setScore(double score)
  {
    this.amount = score;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.amount);
  }
}
