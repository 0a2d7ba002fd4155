/*
 * Acknowledgement message for the simple view, holding a second text, an acknowledged flag and an
 * int status. writeToParcel writes text2, then the flag wrapped in a one-element boolean array,
 * then the status. The private Parcel constructor reads them back in that order. Only getters are
 * shown, so outside parcelling the fields keep their defaults of an empty string, false and 0.
 */
package com.motorola.notification.plugins.external.message.simpleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.motorola.notification.plugins.external.message.ExchangedMessage;

public class ConversationActionAck extends ExchangedMessage
{
  private static String tag = ConversationActionAck.class.getSimpleName();
  private String text2 = "";
  private boolean acknowledged = false;
  private int status = 0;

  public static final Parcelable.Creator<ConversationActionAck> CREATOR = new Parcelable.Creator()
  {
    public ConversationActionAck createFromParcel(Parcel paramParcel)
    {
      return new ConversationActionAck(paramParcel, (byte)0);
    }

    public ConversationActionAck[] newArray(int paramInt) {
      return new ConversationActionAck[paramInt];
    }
  };

  // Used by CREATOR
  ConversationActionAck(Parcel paramParcel, byte paramByte) {
    this(paramParcel);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeString(this.text2);
    // The flag is wrapped in an array, so the reader must use createBooleanArray and take index 0.
    paramParcel.writeBooleanArray(new boolean[] { this.acknowledged });
    paramParcel.writeInt(this.status);
  }

  private ConversationActionAck(Parcel paramParcel) {
    this.text2 = paramParcel.readString();
    // The array must hold at least one element, since index 0 is read without a check.
    this.acknowledged = paramParcel.createBooleanArray()[0];
    this.status = paramParcel.readInt();
  }

  public ConversationActionAck() {
  }
  public final String getText2() {
    return this.text2;
  }

  public final boolean isAcknowledged() {
    return this.acknowledged;
  }

  public final int getStatus() {
    return this.status;
  }
}
