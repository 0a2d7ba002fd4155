/*
 * Bundles a list of PluginInstallMessage objects into one Parcelable. writeList writes each entry
 * as a Parcelable, and readArrayList rebuilds the entries with PluginInstallMessage's class
 * loader.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PluginInstallMessages
  extends ExchangedMessage
{
  public static final Parcelable.Creator<PluginInstallMessages> CREATOR = new PluginInstallMessagesCreator();
  private List<PluginInstallMessage> installs;
  
  private PluginInstallMessages(Parcel parcel)
  {
    // A null list comes back as null and an empty one as an empty ArrayList, with the element
    // order kept.
    this.installs = ((List)parcel.readArrayList(PluginInstallMessage.class.getClassLoader()));
  }
  
  // Lets the creator reach the private parcel constructor.
  PluginInstallMessages(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public PluginInstallMessages() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final List<PluginInstallMessage> getInstalls()
  {
    return this.installs;
  }
  
  public final void setInstalls(List<PluginInstallMessage> installs)
  {
    this.installs = installs;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeList(this.installs);
  }
}
