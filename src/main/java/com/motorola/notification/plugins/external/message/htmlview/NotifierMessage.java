/*
 * Notification message for the html view, holding a subject, a body, optional attachment bytes, a
 * date, a footer and five flags. update replaces all of these at once and marks subject and body
 * as set. writeToParcel and the private Parcel constructor then carry them in a fixed order, with
 * the flags packed into one five-element boolean array. The fields inherited from ExchangedMessage
 * (weight, text and timestamp) are not part of this class's wire format, so a rebuilt instance has
 * their defaults.
 */
package com.motorola.notification.plugins.external.message.htmlview;

import android.os.Parcel;
import android.os.Parcelable;

import com.motorola.notification.plugins.external.message.ExchangedMessage;

public class NotifierMessage extends ExchangedMessage
{
  private String subject = "";
  private String body = "";
  private byte[] attachment = null;
  /**
   * Stays at -1 until update supplies a date.
   */
  private long date = -1L;
  /**
   * subjectSet and bodySet become true only through update, even when the strings passed are empty
   * or null.
   */
  private boolean subjectSet = false;
  private boolean bodySet = false;
  private boolean pinned = false;
  private boolean archived = false;
  private boolean visible = true;

  private String footer = null;

  public static final Parcelable.Creator<NotifierMessage> CREATOR = new Parcelable.Creator()
  {
    public NotifierMessage createFromParcel(Parcel paramParcel)
    {
      return new NotifierMessage(paramParcel, (byte)0);
    }

    public NotifierMessage[] newArray(int paramInt) {
      return new NotifierMessage[paramInt];
    }
  };

  // Used by CREATOR
  NotifierMessage(Parcel paramParcel, byte paramByte) {
    this(paramParcel);
  }

  // The second argument is the footer, the third the body
  public final void update(String paramString1, String paramString2, String paramString3, byte[] paramArrayOfByte, long paramLong, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    // All eight values are overwritten, flags included. To change one value while keeping the
    // rest, a caller must pass the current getter values back in.
    this.subject = paramString1;
    this.body = paramString3;
    this.attachment = paramArrayOfByte;
    this.date = paramLong;
    this.subjectSet = true;
    this.bodySet = true;
    this.pinned = paramBoolean1;
    this.archived = paramBoolean2;
    this.visible = paramBoolean3;
    this.footer = paramString2;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeString(this.subject);
    paramParcel.writeString(this.body);
    paramParcel.writeByteArray(this.attachment);
    paramParcel.writeLong(this.date);
    // The flags are packed in the order subjectSet, bodySet, pinned, archived, visible, and the
    // constructor reads indexes 0 to 4 in that same order.
    paramParcel.writeBooleanArray(new boolean[] { this.subjectSet, this.bodySet, this.pinned, this.archived, this.visible });
    paramParcel.writeString(this.footer);
  }

  private NotifierMessage(Parcel paramParcel) {
    this.subject = paramParcel.readString();
    this.body = paramParcel.readString();
    this.attachment = paramParcel.createByteArray();
    this.date = paramParcel.readLong();

    // The array must hold at least five entries, since indexes 0 to 4 are read without a check
    // before footer.
    boolean[] arrayOfboolean = paramParcel.createBooleanArray();
    this.subjectSet = arrayOfboolean[0];
    this.bodySet = arrayOfboolean[1];
    this.pinned = arrayOfboolean[2];
    this.archived = arrayOfboolean[3];
    this.visible = arrayOfboolean[4];
    this.footer = paramParcel.readString();
  }

  public NotifierMessage() {
  }

  public final String getSubject() {
    return this.subject;
  }

  public final String getBody() {
    return this.body;
  }

  public final byte[] getAttachment() {
    return this.attachment;
  }

  public final long getDate() {
    return this.date;
  }

  public final boolean isSubjectSet() {
    return this.subjectSet;
  }

  public final boolean isBodySet() {
    return this.bodySet;
  }

  public final boolean isPinned() {
    return this.pinned;
  }

  public final boolean isArchived() {
    return this.archived;
  }

  public final boolean isVisible() {
    return this.visible;
  }

  public final String getFooter() {
    return this.footer;
  }
}
