/*
 * Reply message for the simple view, holding a message string, an int code and a reason. The three
 * setters fill these values, and they are parcelled in the order message, code, reason. The
 * private Parcel constructor reads them back in that same order. The class exposes setters only.
 */
package com.motorola.notification.plugins.external.message.simpleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.motorola.notification.plugins.external.message.ExchangedMessage;

public class ConversationResponseMsg extends ExchangedMessage
{
  private String message = "";
  private int code;
  /**
   * reason starts null while message starts empty; a null string is written as null and read back
   * as null.
   */
  private String reason;
  public static final Parcelable.Creator<ConversationResponseMsg> CREATOR = new Parcelable.Creator()
  {
    public ConversationResponseMsg createFromParcel(Parcel paramParcel)
    {
      return new ConversationResponseMsg(paramParcel, (byte)0);
    }
    public ConversationResponseMsg[] newArray(int paramInt) {
      return new ConversationResponseMsg[paramInt];
    }
  };

  // Used by CREATOR
  ConversationResponseMsg(Parcel paramParcel, byte paramByte) {
    this(paramParcel);
  }

  @Override
  public int describeContents() {
    return 0;
  }
  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeString(this.message);
    paramParcel.writeInt(this.code);
    paramParcel.writeString(this.reason);
  }

  private ConversationResponseMsg(Parcel paramParcel) {
    this.message = paramParcel.readString();
    this.code = paramParcel.readInt();
    this.reason = paramParcel.readString();
  }

  public ConversationResponseMsg() {
    // Repeats the field initializer, so a new instance has an empty message, code 0 and a null
    // reason.
    this.message = "";
  }

  public final void setMessage(String paramString) {
    this.message = paramString;
  }

  public final void setCode(int paramInt) {
    this.code = paramInt;
  }

  public final void setReason(String paramString) {
    this.reason = paramString;
  }
}
