/*
 * Sends a list of double ids through a Parcel as its only payload. setIds sets the list and getIds
 * reads it.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NotifierInitMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<NotifierInitMessage> CREATOR = new NotifierInitMessageCreator();
  private List<Double> ids = new ArrayList<>();
  
  private NotifierInitMessage(Parcel parcel)
  {
    this.ids = ((List)parcel.readArrayList(Double.class.getClassLoader()));
  }
  
  // Lets the creator reach the private parcel constructor.
  NotifierInitMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public NotifierInitMessage()
  {
    // The constructor replaces the initializer's empty list with null, so a new message has no
    // list until setIds is called. If it is written as null, writeList writes size -1 and the
    // reader gets null back.
    this.ids = null;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final List<Double> getIds()
  {
    return this.ids;
  }
  
  public final void setIds(List<Double> ids)
  {
    this.ids = ids;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeList(this.ids);
  }
}
