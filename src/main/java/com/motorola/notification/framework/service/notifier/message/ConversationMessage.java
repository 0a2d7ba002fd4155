/*
 * Groups a conversation message with its ConversationItem entries and a ConversationAction list
 * for passing through a Parcel. getScore and setScore use its own messageScore instead of the
 * inherited score. messageScore is parceled, but the inherited fields are not. The nested items
 * and actions are written with writeValue, so each element is parceled through its own
 * writeToParcel, and reading them needs their class loaders.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConversationMessage
  extends ExchangedMessage
{
  public static final Parcelable.Creator<ConversationMessage> CREATOR = new ConversationMessageCreator();
  private List<ConversationAction> actions;
  private long createdAt;
  private List<ConversationItem> items;
  /**
   * The payload starts null, while text and sender start empty. writeByteArray accepts null, and
   * createByteArray returns null for it.
   */
  private byte[] payload = null;
  private double rank;
  private String sender = "";
  private double messageScore;
  private String text = "";
  private long messageTimestamp;
  
  private ConversationMessage(Parcel parcel)
  {
    // The layout matches ConversationItem up to payload, then continues with sender, messageScore, items
    // and actions. Keep it in step with writeToParcel.
    this.rank = parcel.readDouble();
    this.createdAt = parcel.readLong();
    this.text = parcel.readString();
    this.payload = parcel.createByteArray();
    this.sender = parcel.readString();
    this.messageScore = parcel.readDouble();
    // Each ConversationItem read here reads its own actions in turn, so one message unpacks a
    // two-level tree. For example, 3 items with 2 actions each rebuild 3 items and 6 actions,
    // besides the message's own actions list.
    this.items = ((List)parcel.readValue(ConversationItem.class.getClassLoader()));
    this.actions = ((List)parcel.readValue(ConversationAction.class.getClassLoader()));
  }
  
  // Lets the creator reach the private parcel constructor.
  ConversationMessage(Parcel parcel, byte marker)
  {
    this(parcel);
  }
  
  public ConversationMessage() {}
  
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
  
  public final List<ConversationItem> getItems()
  {
    return this.items;
  }
  
  public final byte[] getPayload()
  {
    return this.payload;
  }
  
  public final double getRank()
  {
    return this.rank;
  }
  
  @Override
  public final double getScore()
  {
    return this.messageScore;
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
  public final void setScore(double score)
  {
    this.messageScore = score;
  }
  
  @Override
  public final void setTimestamp(long timestamp)
  {
    // Only messageTimestamp is set. It is not parceled, so messages rebuilt from a parcel hold 0.
    this.messageTimestamp = timestamp;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.rank);
    parcel.writeLong(this.createdAt);
    parcel.writeString(this.text);
    parcel.writeByteArray(this.payload);
    parcel.writeString(this.sender);
    parcel.writeDouble(this.messageScore);
    parcel.writeValue(this.items);
    parcel.writeValue(this.actions);
  }
}
