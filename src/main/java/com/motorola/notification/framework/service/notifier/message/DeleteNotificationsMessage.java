/*
 * Carries one notification id and a list of ids, all as doubles, through a Parcel. update sets
 * both, and the parcel holds the single id first and the list after it.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeleteNotificationsMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<DeleteNotificationsMessage> CREATOR = new DeleteNotificationsMessageCreator();
  private double notificationId;
  private List<Double> notificationIds;
  
  private DeleteNotificationsMessage(Parcel parcel)
  {
    this.notificationId = parcel.readDouble();
    this.notificationIds = ((List)parcel.readArrayList(Double.class.getClassLoader()));
  }
  
  // Lets the creator reach the private parcel constructor.
  DeleteNotificationsMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public DeleteNotificationsMessage()
  {
    // A new message has id -1.0 and no list. writeList writes a null list as a size of -1, and
    // readArrayList turns that back into null.
    this.notificationId = -1.0D;
    this.notificationIds = null;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final void update(double notificationId, List<Double> notificationIds)
  {
    this.notificationId = notificationId;
    this.notificationIds = notificationIds;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.notificationId);
    parcel.writeList(this.notificationIds);
  }
}
