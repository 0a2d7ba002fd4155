/*
 * Holds a record of six optional scalar fields (score, timestamp, title, icon, priority and tag,
 * as fields 1 to 6) plus a repeated list of EntryMessage values as field 7. The scalars have
 * presence bits 0x1 through 0x20 in bitField. getSerializedSize computes and memoizes the encoded
 * size. writeTo emits the present scalars in field-number order, then each entry as a nested
 * length-prefixed message, then the unknown fields. Title and tag are stored as String or
 * ByteString and switch form as the getters and byte accessors are called. The static default
 * instance has no bits set and an empty entry list.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class RecordMessage extends GeneratedMessage
  implements RecordOrBuilder
{
  private static final RecordMessage defaultInstance;
  /**
   * Bits 0x1 to 0x20 mark the six scalar fields in field order; the entry list has no bit.
   */
  int bitField;
  double score;
  long timestamp;
  /**
   * String or ByteString; the tag field below follows the same rule.
   */
  Object title;
  com.google.protobuf.ByteString icon;
  int priority;
  Object tag;
  /**
   * Repeated field 7 with no presence bit; an empty list writes nothing.
   */
  List<EntryMessage> entries;
  private byte memoizedIsInitialized;
  /**
   * -1 until first computed; it is never reset afterwards.
   */
  private int memoizedSize;

  RecordMessage(RecordBuilder paramRecordBuilder, byte paramByte)
  {
    this(paramRecordBuilder);
  }

  private RecordMessage(RecordBuilder paramRecordBuilder)
  {
    super(paramRecordBuilder);
    this.memoizedIsInitialized = -1;
    this.memoizedSize = -1;
  }

  private RecordMessage() {
    this.memoizedIsInitialized = -1;
    this.memoizedSize = -1;
  }

  public static RecordMessage getDefaultInstance() {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return MetricsDescriptors.recordDescriptor;
  }

  @Override
  protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return MetricsDescriptors.recordFieldAccessorTable;
  }

  public final boolean hasScore() {
    return (this.bitField & 0x1) == 1;
  }

  public final double getScore() {
    return this.score;
  }

  public final boolean hasTimestamp() {
    return (this.bitField & 0x2) == 2;
  }

  public final long getTimestamp() {
    return this.timestamp;
  }

  public final boolean hasTitle() {
    return (this.bitField & 0x4) == 4;
  }

  public final String getTitle() {
    Object localObject = this.title;
    // The decoded String is cached only when the bytes are valid UTF-8, so invalid bytes stay
    // as-is for writeTo.
    if (!(localObject instanceof String)) {
      com.google.protobuf.ByteString localByteString = (com.google.protobuf.ByteString)localObject;
      String str = localByteString.toStringUtf8();
      if (Internal.isValidUtf8(localByteString)) {
        this.title = str;
      }
      return str;
    }
    return (String)localObject;
  }

  private com.google.protobuf.ByteString getTitleBytes() {
    Object localObject = this.title;
    com.google.protobuf.ByteString localByteString;
    if ((localObject instanceof String)) {
      // Encodes once and stores the bytes in place of the String, for both the size and the write.
      localByteString = com.google.protobuf.ByteString.copyFromUtf8((String)localObject);
      this.title = localByteString;
    }
    else {
      localByteString = (com.google.protobuf.ByteString)localObject;
    }
    return localByteString;
  }

  public final boolean hasIcon() {
    return (this.bitField & 0x8) == 8;
  }

  public final com.google.protobuf.ByteString getIcon() {
    return this.icon;
  }

  public final boolean hasPriority() {
    return (this.bitField & 0x10) == 16;
  }

  public final int getPriority() {
    return this.priority;
  }

  public final boolean hasTag() {
    return (this.bitField & 0x20) == 32;
  }

  public final String getTag() {
    Object localObject = this.tag;
    // Same caching rule as getTitle.
    if (!(localObject instanceof String)) {
      com.google.protobuf.ByteString localByteString = (com.google.protobuf.ByteString)localObject;
      String str = localByteString.toStringUtf8();
      if (Internal.isValidUtf8(localByteString)) {
        this.tag = str;
      }
      return str;
    }
    return (String)localObject;
  }

  private com.google.protobuf.ByteString getTagBytes() {
    Object localObject = this.tag;
    com.google.protobuf.ByteString localByteString;
    if ((localObject instanceof String)) {
      // Same byte caching as getTitleBytes.
      localByteString = com.google.protobuf.ByteString.copyFromUtf8((String)localObject);
      this.tag = localByteString;
    }
    else {
      localByteString = (com.google.protobuf.ByteString)localObject;
    }
    return localByteString;
  }

  @Override
  public final boolean isInitialized()
  {
    byte b = this.memoizedIsInitialized;
    if (b != -1) {
      return b == 1;
    }
    // memoizedIsInitialized only ever becomes 1, so every record reports itself initialized.
    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream paramH)
    throws IOException
  {
    // Memoizes this record's size and each entry's size, which writeMessage uses for the length
    // prefixes below.
    getSerializedSize();
    // Fields are written in field-number order, 1 to 7. The same bits decide what getSerializedSize() counts, so
    // the writer and getSerializedSize() must change together.
    if ((this.bitField & 0x1) == 1) {
      paramH.writeDouble(1, this.score);
    }
    if ((this.bitField & 0x2) == 2) {
      // Written as a varint; a negative timestamp takes 10 bytes.
      paramH.writeInt64(2, this.timestamp);
    }
    if ((this.bitField & 0x4) == 4) {
      paramH.writeBytes(3, getTitleBytes());
    }
    if ((this.bitField & 0x8) == 8) {
      // The icon bytes are written as stored, with no text conversion.
      paramH.writeBytes(4, this.icon);
    }
    if ((this.bitField & 0x10) == 16) {
      paramH.writeInt32(5, this.priority);
    }
    if ((this.bitField & 0x20) == 32) {
      paramH.writeBytes(6, getTagBytes());
    }
    for (int i = 0; i < this.entries.size(); i++) {
      // Each entry is written as its own field-7 record, in list order.
      paramH.writeMessage(7, this.entries.get(i));
    }
    getUnknownFields().writeTo(paramH);
  }

  @Override
  public final int getSerializedSize() {
    int i = this.memoizedSize;
    if (i == -1)
    {
      i = 0;
      if ((this.bitField & 0x1) == 1) {
        // tag plus a fixed 8-byte double
        i += com.google.protobuf.CodedOutputStream.computeTagSize(1) + 8;
      }
      if ((this.bitField & 0x2) == 2) {
        // Example: timestamp 300 costs 1 tag byte plus 2 varint bytes, 3 in all.
        i += com.google.protobuf.CodedOutputStream.computeInt64Size(2, this.timestamp);
      }
      if ((this.bitField & 0x4) == 4) {
        i += com.google.protobuf.CodedOutputStream.computeBytesSize(3, getTitleBytes());
      }
      if ((this.bitField & 0x8) == 8) {
        i += com.google.protobuf.CodedOutputStream.computeBytesSize(4, this.icon);
      }
      if ((this.bitField & 0x10) == 16) {
        i += com.google.protobuf.CodedOutputStream.computeInt32Size(5, this.priority);
      }
      if ((this.bitField & 0x20) == 32) {
        i += com.google.protobuf.CodedOutputStream.computeBytesSize(6, getTagBytes());
      }
      for (int j = 0; j < this.entries.size(); j++) {
        // Each entry costs its tag, a length varint and the entry's own memoized size.
        i += com.google.protobuf.CodedOutputStream.computeMessageSize(7, this.entries.get(j));
      }
      i += getUnknownFields().getSerializedSize();
      this.memoizedSize = i;
    }
    return i;
  }

  public static RecordBuilder newBuilder() {
    return RecordBuilder.newInstance();
  }

  @Override
  public final Message.Builder newBuilderForType()
  {
    return RecordBuilder.newInstance();
  }

  @Override
  public final Message.Builder toBuilder()
  {
    // Copies present fields, the entries and unknown fields into a new RecordBuilder.
    return RecordBuilder.newInstance().mergeFrom(this);
  }

  @Override
  protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent paramBe)
  {
    // Creates a builder attached to the given parent, as used for nested editing.
    return new RecordBuilder(paramBe, (byte) 0);
  }

  @Override
  public final Message getDefaultInstanceForType() {
    return defaultInstance;
  }

  static
  {
    defaultInstance = new RecordMessage();
    defaultInstance.score = 0.0D;
    defaultInstance.timestamp = 0L;
    defaultInstance.title = "";
    defaultInstance.icon = com.google.protobuf.ByteString.EMPTY;
    defaultInstance.priority = 0;
    defaultInstance.tag = "";
    // An empty list lets the size and write loops run zero times on the default instance.
    defaultInstance.entries = Collections.emptyList();
  }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final java.util.List<EntryMessage> getEntryList() {
        // Returns the stored list itself, not a copy.
        return entries;
    }

    public final int getEntryCount() {
        return entries.size();
    }

    public final EntryMessage getEntry(int index) {
        // index must be below getEntryCount.
        return entries.get(index);
    }
}
