/*
 * Mirrors a notification's title, text, icon bytes, post time, five state flags and channel id so
 * it can cross processes as a Parcelable. update fills every field and always marks the message
 * active and enabled, while the other three flags come from its arguments. writeToParcel and the
 * parcel constructor share one fixed order: title, text, icon, postTime, a five-element boolean
 * array, channelId.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifierMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<NotifierMessage> CREATOR = new NotifierMessageCreator();
  private boolean active = false;
  /**
   * This is the only flag that defaults to true, so a new message reads as alerting but not
   * active.
   */
  private boolean alerting = true;
  private String channelId = null;
  private boolean clearable = false;
  private boolean enabled = false;
  private byte[] icon = null;
  private boolean ongoing = false;
  /**
   * The post time stays -1 until update or a parcel sets it.
   */
  private long postTime = -1L;
  private String text = "";
  private String title = "";
  
  private NotifierMessage(Parcel parcel)
  {
    this.title = parcel.readString();
    this.text = parcel.readString();
    this.icon = parcel.createByteArray();
    this.postTime = parcel.readLong();
    // The positions are fixed: 0 active, 1 enabled, 2 ongoing, 3 clearable, 4 alerting, as built
    // in writeToParcel. Reordering only one side would swap flags.
    boolean[] flags = parcel.createBooleanArray();
    this.active = flags[0];
    this.enabled = flags[1];
    this.ongoing = flags[2];
    this.clearable = flags[3];
    this.alerting = flags[4];
    this.channelId = parcel.readString();
  }
  
  // Lets the creator reach the private parcel constructor.
  NotifierMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public NotifierMessage() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final String getChannelId()
  {
    return this.channelId;
  }
  
  public final byte[] getIcon()
  {
    return this.icon;
  }
  
  public final long getPostTime()
  {
    return this.postTime;
  }
  
  public final String getText()
  {
    return this.text;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final boolean isActive()
  {
    return this.active;
  }
  
  public final boolean isAlerting()
  {
    return this.alerting;
  }
  
  public final boolean isClearable()
  {
    return this.clearable;
  }
  
  public final boolean isEnabled()
  {
    return this.enabled;
  }
  
  public final boolean isOngoing()
  {
    return this.ongoing;
  }
  
  /**
   * The parameter order differs from the parcel order: channelId is the second argument but the
   * last field written.
   */
  public final void update(String title, String channelId, String text, byte[] icon, long postTime, boolean ongoing, boolean clearable, boolean alerting)
  {
    this.title = title;
    this.text = text;
    this.icon = icon;
    this.postTime = postTime;
    this.active = true;
    this.enabled = true;
    this.ongoing = ongoing;
    this.clearable = clearable;
    this.alerting = alerting;
    this.channelId = channelId;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.title);
    parcel.writeString(this.text);
    parcel.writeByteArray(this.icon);
    parcel.writeLong(this.postTime);
    parcel.writeBooleanArray(new boolean[] { this.active, this.enabled, this.ongoing, this.clearable, this.alerting });
    parcel.writeString(this.channelId);
  }
}
