/*
 * Holds one conversation entry: rank, creation time, text, raw payload bytes, an integer kind, a
 * sender and a list of ConversationAction objects. writeToParcel and the parcel constructor share
 * one field order. The actions list goes through writeValue, so each action is written as a
 * Parcelable and read back with ConversationAction's class loader. itemTimestamp and the inherited
 * score, tag and timestamp are not written.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConversationItem
  extends ExchangedMessage
{
  public static final Parcelable.Creator<ConversationItem> CREATOR = new ConversationItemCreator();
  private List<ConversationAction> actions;
  private long createdAt;
  private int kind;
  private byte[] payload;
  private double rank;
  private String sender;
  /**
   * The field starts empty, but a parcel that carries a null text sets it to null.
   */
  private String text = "";
  private long itemTimestamp;
  
  private ConversationItem(Parcel parcel)
  {
    this.rank = parcel.readDouble();
    this.createdAt = parcel.readLong();
    this.text = parcel.readString();
    this.payload = parcel.createByteArray();
    this.kind = parcel.readInt();
    this.sender = parcel.readString();
    // readValue returns a raw List that is cast unchecked to List<ConversationAction>, and a list
    // written as null comes back as null.
    this.actions = ((List)parcel.readValue(ConversationAction.class.getClassLoader()));
  }
  
  // Lets the creator reach the private parcel constructor.
  ConversationItem(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public ConversationItem() {}
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public final List<ConversationAction> getActions()
  {
    return this.actions;
  }
  
  public final long getCreatedAt()
  {
    return this.createdAt;
  }
  
  public final int getKind()
  {
    return this.kind;
  }
  
  public final byte[] getPayload()
  {
    return this.payload;
  }
  
  public final double getRank()
  {
    return this.rank;
  }
  
  public final String getSender()
  {
    return this.sender;
  }
  
  public final String getText()
  {
    return this.text;
  }
  
  @Override
  public final void setTimestamp(long timestamp)
  {
    // Only itemTimestamp changes here; the inherited timestamp keeps its value, and neither is
    // parceled.
    this.itemTimestamp = timestamp;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.rank);
    parcel.writeLong(this.createdAt);
    parcel.writeString(this.text);
    parcel.writeByteArray(this.payload);
    parcel.writeInt(this.kind);
    parcel.writeString(this.sender);
    parcel.writeValue(this.actions);
  }
}
