/*
 * Count message for the simple view, holding a total and an unread number that are written as two
 * ints and read back in the same order. ConversationMessage carries a list of these. setTimestamp
 * stores into countTimestamp, which is not parcelled. The inherited weight, text and timestamp are
 * not written either.
 */
package com.motorola.notification.plugins.external.message.simpleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.motorola.notification.plugins.external.message.ExchangedMessage;

public class ConversationActionCount extends ExchangedMessage
{
  /**
   * No setters are shown, so total and unread are filled only by the Parcel constructor, and a new
   * instance reports 0 for both.
   */
  private int total = 0;
  private int unread = 0;
  private long countTimestamp = 0L;

  public static final Parcelable.Creator<ConversationActionCount> CREATOR = new Parcelable.Creator()
  {
    public ConversationActionCount createFromParcel(Parcel paramParcel)
    {
      return new ConversationActionCount(paramParcel, (byte)0);
    }

    public ConversationActionCount[] newArray(int paramInt) {
      return new ConversationActionCount[paramInt];
    }
  };

  // Used by CREATOR
  ConversationActionCount(Parcel paramParcel, byte paramByte) {
    this(paramParcel);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    // Only total and unread are written. countTimestamp comes back as 0 after unparcelling.
    paramParcel.writeInt(this.total);
    paramParcel.writeInt(this.unread);
  }

  /**
   * This stores into countTimestamp, so the inherited timestamp field is left unchanged.
   */
  @Override
  public final void setTimestamp(long paramLong)
  {
    this.countTimestamp = paramLong;
  }

  private ConversationActionCount(Parcel paramParcel) {
    this.total = paramParcel.readInt();
    this.unread = paramParcel.readInt();
  }

  public ConversationActionCount() {
  }
  public final int getTotal() {
    return this.total;
  }

  public final int getUnread() {
    return this.unread;
  }
}
