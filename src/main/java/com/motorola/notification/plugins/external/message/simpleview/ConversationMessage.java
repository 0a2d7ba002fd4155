/*
 * Full simple-view message: sender, date, subject, avatar and attachment bytes, body, a weight, a
 * footer, and three nested lists of ConversationItem, ConversationAction and
 * ConversationActionCount. writeToParcel and the private Parcel constructor share one wire order.
 * The three lists come last and go through writeValue and readValue, so each nested element
 * parcels itself. The weight accessors and setTimestamp are overridden to use messageWeight and
 * messageTimestamp; messageWeight is parcelled, while messageTimestamp and the inherited fields
 * are not. ConversationMessages wraps a list of these.
 */
package com.motorola.notification.plugins.external.message.simpleview;

import android.os.Parcel;
import android.os.Parcelable;

import com.motorola.notification.plugins.external.message.ExchangedMessage;

import java.util.List;

public class ConversationMessage extends ExchangedMessage
{
  private String sender = "";
  private long date;
  private String subject = "";
  private byte[] avatar = null;
  private String body = "";
  private List<ConversationItem> items;
  private List<ConversationAction> actions;
  /**
   * Defaults to 0.0, not the inherited -1.0, so a new message reports a weight of 0 until
   * setWeight is called.
   */
  private double messageWeight;
  private byte[] attachment = null;
  private List<ConversationActionCount> counts;
  private String footer = "";
  /**
   * Set only through setTimestamp and never written to the Parcel, so a rebuilt message has 0
   * here.
   */
  private long messageTimestamp;

  public static final Parcelable.Creator<ConversationMessage> CREATOR = new Parcelable.Creator()
  {
    public ConversationMessage createFromParcel(Parcel paramParcel)
    {
      return new ConversationMessage(paramParcel, (byte)0);
    }

    public ConversationMessage[] newArray(int paramInt) {
      return new ConversationMessage[paramInt];
    }
  };

  // Used by CREATOR
  ConversationMessage(Parcel paramParcel, byte paramByte) {
    this(paramParcel);
  }

  /**
   * This stores into messageTimestamp, so the inherited timestamp field is left unchanged.
   */
  @Override
  public final void setTimestamp(long paramLong)
  {
    this.messageTimestamp = paramLong;
  }

  public final String getSender() {
    return this.sender; }


  public final long getDate() {
    return this.date; }

  public final String getSubject() { return this.subject; }

  public final byte[] getAvatar()
  {
    return this.avatar;
  }

  public final String getBody() {
    return this.body;
  }

  public final List<ConversationItem> getItems() {
    return this.items;
  }

  public final List<ConversationAction> getActions() {
    return this.actions;
  }
  /**
   * getWeight and setWeight use messageWeight, so the inherited weight (default -1.0) is not seen
   * through them.
   */
  @Override
  public final double getWeight() {
    return this.messageWeight;
  }
  @Override
  public final void setWeight(double paramDouble) {
    this.messageWeight = paramDouble;
  }

  public final byte[] getAttachment() {
    return this.attachment;
  }

  public final List<ConversationActionCount> getCounts() {
    return this.counts; }


  public final String getFooter() {
    return this.footer; }


  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    // Wire order differs from field declaration order. It is sender, date, subject, avatar,
    // attachment, body, messageWeight, footer, items, actions, counts, and the constructor must follow
    // it exactly.
    paramParcel.writeString(this.sender);
    paramParcel.writeLong(this.date);
    paramParcel.writeString(this.subject);
    paramParcel.writeByteArray(this.avatar);
    paramParcel.writeByteArray(this.attachment);
    paramParcel.writeString(this.body);
    // messageWeight goes on the wire instead of the inherited weight, so getWeight returns the
    // same value on both sides.
    paramParcel.writeDouble(this.messageWeight);

    paramParcel.writeString(this.footer);
    paramParcel.writeValue(this.items);
    paramParcel.writeValue(this.actions);
    paramParcel.writeValue(this.counts);
  }

  private ConversationMessage(Parcel paramParcel) {
    this.sender = paramParcel.readString();
    this.date = paramParcel.readLong();
    this.subject = paramParcel.readString();
    this.avatar = paramParcel.createByteArray();

    this.attachment = paramParcel.createByteArray();

    this.body = paramParcel.readString();
    this.messageWeight = paramParcel.readDouble();

    this.footer = paramParcel.readString();
    // Each list is read with its element type's class loader so readValue can resolve the element
    // classes named in the stream. The three reads must keep the written order (items, actions,
    // counts), or one list's data lands in another field.
    this.items = 
      ((List)paramParcel.readValue(ConversationItem.class
      .getClassLoader()));
    this.actions = ((List)paramParcel.readValue(
      ConversationAction.class.getClassLoader()));
    this.counts = ((List)paramParcel
      .readValue(ConversationActionCount.class.getClassLoader()));
  }

  public ConversationMessage()
  {
  }
}
