/*
 * Parcelable holder for a named file's raw bytes, written as the byte array and then the file
 * name, and read back in that order through CREATOR. content is a public field that callers can
 * set directly. fileName has only a getter, so only the Parcel constructor fills it.
 */
package com.motorola.notification.plugins.external.message.htmlview;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailedViewFile
  implements Parcelable
{
  public byte[] content;
  private String fileName;
  public static final Parcelable.Creator<DetailedViewFile> CREATOR = new Parcelable.Creator()
  {
    public DetailedViewFile createFromParcel(Parcel paramParcel) {
      return new DetailedViewFile(paramParcel, (byte)0);
    }
    public DetailedViewFile[] newArray(int paramInt) {
      return new DetailedViewFile[paramInt];
    }
  };

  // Used by CREATOR
  DetailedViewFile(Parcel paramParcel, byte paramByte) {
    this(paramParcel);
  }

  public final byte[] getContent()
  {
    return this.content;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // A null content is written as a null array, and createByteArray returns null for it, so null
    // survives the round trip.
    paramParcel.writeByteArray(this.content);
    paramParcel.writeString(this.fileName);
  }

  private DetailedViewFile(Parcel paramParcel) {
    this.content = paramParcel.createByteArray();
    this.fileName = paramParcel.readString();
  }

  public DetailedViewFile() {
  }
  public final String getFileName() {
    return this.fileName;
  }
}
