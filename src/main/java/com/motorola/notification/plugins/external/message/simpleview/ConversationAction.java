/*
 * Action entry for the simple view, holding an int type and a label that are parcelled as the int
 * and then the string. ConversationItem and ConversationMessage carry lists of these and read them
 * back with this class's class loader. The inherited weight, text and timestamp are not written.
 * setTimestamp is redirected to a field of this class's own.
 */
package com.motorola.notification.plugins.external.message.simpleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.motorola.notification.plugins.external.message.ExchangedMessage;

public class ConversationAction extends ExchangedMessage
{
  /**
   * A default-constructed action keeps type 0 and an empty label, since no setters are shown.
   */
  private int type = 0;
  private String label = "";
  private long actionTimestamp = 0L;

  public static final Parcelable.Creator<ConversationAction> CREATOR = new Parcelable.Creator()
  {
    public ConversationAction createFromParcel(Parcel paramParcel)
    {
      return new ConversationAction(paramParcel, (byte)0);
    }

    public ConversationAction[] newArray(int paramInt) {
      return new ConversationAction[paramInt];
    }
  };

  // Used by CREATOR
  ConversationAction(Parcel paramParcel, byte paramByte) {
    this(paramParcel);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    // Only type and label are written. actionTimestamp comes back as 0 after unparcelling.
    paramParcel.writeInt(this.type);
    paramParcel.writeString(this.label);
  }

  /**
   * This stores into actionTimestamp, so the inherited timestamp field is left unchanged.
   */
  @Override
  public final void setTimestamp(long paramLong)
  {
    this.actionTimestamp = paramLong;
  }

  private ConversationAction(Parcel paramParcel) {
    // Reads in the order writeToParcel writes: the int first, then the string.
    this.type = paramParcel.readInt();
    this.label = paramParcel.readString();
  }

  public ConversationAction() {
  }
  public final int getType() {
    return this.type;
  }

  public final String getLabel() {
    return this.label;
  }
}
