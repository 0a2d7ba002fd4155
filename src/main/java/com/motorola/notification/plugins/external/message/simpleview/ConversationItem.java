/*
 * One item in a simple-view conversation: a title, a date, a summary, thumbnail bytes, a count, a
 * link and a list of ConversationAction. writeToParcel writes them in that order, sending the list
 * through writeValue, and the private Parcel constructor reads them back the same way.
 * ConversationMessage holds lists of these items. setTimestamp stores into itemTimestamp, which is
 * never written, and the inherited timestamp is not written either.
 */
package com.motorola.notification.plugins.external.message.simpleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.motorola.notification.plugins.external.message.ExchangedMessage;

import java.util.List;

public class ConversationItem extends ExchangedMessage
{
  private String title;
  private long date;
  private String summary = "";
  private byte[] thumbnail;
  private int count;
  private String link;
  private List<ConversationAction> actions;
  private long itemTimestamp;
  public static final Parcelable.Creator<ConversationItem> CREATOR = new Parcelable.Creator()
  {
    public ConversationItem createFromParcel(Parcel paramParcel)
    {
      return new ConversationItem(paramParcel, (byte)0);
    }

    public ConversationItem[] newArray(int paramInt) {
      return new ConversationItem[paramInt];
    }
  };

  // Used by CREATOR
  ConversationItem(Parcel paramParcel, byte paramByte) {
    this(paramParcel);
  }

  /**
   * This stores into itemTimestamp, so the inherited timestamp field is left unchanged.
   */
  @Override
  public final void setTimestamp(long paramLong)
  {
    this.itemTimestamp = paramLong;
  }

  public final String getTitle() {
    return this.title; }


  public final long getDate() {
    return this.date; }

  public final String getSummary() {
    return this.summary; }


  public final byte[] getThumbnail() {
    return this.thumbnail;
  }

  public final int getCount() {
    return this.count;
  }

  public final String getLink() {
    return this.link;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeString(this.title);
    paramParcel.writeLong(this.date);
    paramParcel.writeString(this.summary);
    paramParcel.writeByteArray(this.thumbnail);
    paramParcel.writeInt(this.count);
    paramParcel.writeString(this.link);
    // writeValue writes a type tag before the list and before each element, so a null list goes
    // out as null and each ConversationAction in a non-null list parcels itself.
    paramParcel.writeValue(this.actions);
  }

  private ConversationItem(Parcel paramParcel) {
    this.title = paramParcel.readString();
    this.date = paramParcel.readLong();
    this.summary = paramParcel.readString();
    this.thumbnail = paramParcel.createByteArray();
    this.count = paramParcel.readInt();
    this.link = paramParcel.readString();
    // ConversationAction's class loader lets readValue resolve the element class named in the
    // stream; the result comes back through a raw List cast.
    this.actions = ((List)paramParcel.readValue(ConversationAction.class.getClassLoader()));
  }

  public ConversationItem() {
  }
  public final List<ConversationAction> getActions() {
    return this.actions;
  }
}
