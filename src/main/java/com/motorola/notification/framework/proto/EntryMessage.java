/*
 * Holds an entry with an optional int code (field 1) and an optional string label (field 2), whose
 * presence is recorded in bitField by EntryBuilder.buildPartial. getSerializedSize computes and
 * memoizes the encoded size. writeTo writes the present fields in field-number order, then the
 * unknown fields. The label is held as a String or a ByteString, and each accessor caches the form
 * it produces. A static default instance with no bits set serves getDefaultInstance and the
 * builder's merge shortcut.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;

import java.io.IOException;

public final class EntryMessage extends GeneratedMessage
  implements EntryOrBuilder
{
  private static final EntryMessage defaultInstance;
  /**
   * Package-private so EntryBuilder.buildPartial can fill these fields directly.
   */
  int bitField;
  int code;
  Object label;
  /**
   * -1 means not yet computed; it becomes 1 on the first isInitialized call.
   */
  private byte memoizedIsInitialized;
  /**
   * -1 means not yet computed. The cache is never reset, so fields must not change after the first
   * size computation.
   */
  private int memoizedSize;

  EntryMessage(EntryBuilder paramEntryBuilder, byte paramByte)
  {
    this(paramEntryBuilder);
  }

  private EntryMessage(EntryBuilder paramEntryBuilder)
  {
    super(paramEntryBuilder);
    this.memoizedIsInitialized = -1;
    this.memoizedSize = -1;
  }

  private EntryMessage() {
    this.memoizedIsInitialized = -1;
    this.memoizedSize = -1;
  }

  public static EntryMessage getDefaultInstance() {
    return defaultInstance;
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return MetricsDescriptors.entryDescriptor;
  }

  @Override
  protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    return MetricsDescriptors.entryFieldAccessorTable;
  }

  public final boolean hasCode() {
    return (this.bitField & 0x1) == 1;
  }

  public final int getCode() {
    return this.code;
  }

  public final boolean hasLabel() {
    return (this.bitField & 0x2) == 2;
  }

  public final String getLabel() {
    Object localObject = this.label;
    // Bytes are decoded on every call until they prove to be valid UTF-8; only then is the String
    // cached, so invalid bytes are kept unchanged for writeTo.
    if (!(localObject instanceof String)) {
      com.google.protobuf.ByteString localByteString = (com.google.protobuf.ByteString)localObject;
      String str = localByteString.toStringUtf8();
      if (Internal.isValidUtf8(localByteString)) {
        this.label = str;
      }
      return str;
    }
    return (String)localObject;
  }

  private com.google.protobuf.ByteString getLabelBytes() {
    Object localObject = this.label;
    com.google.protobuf.ByteString localByteString;
    if ((localObject instanceof String)) {
      // Encodes the String once and stores the bytes in its place; getLabel decodes them again
      // when next called.
      localByteString = com.google.protobuf.ByteString.copyFromUtf8((String)localObject);
      this.label = localByteString;
    }
    else {
      localByteString = (com.google.protobuf.ByteString)localObject;
    }
    return localByteString;
  }

  @Override
  public final boolean isInitialized()
  {
    // memoizedIsInitialized only ever becomes 1, so this always returns true.
    byte b = this.memoizedIsInitialized;
    if (b != -1) {
      return b == 1;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream paramH)
    throws IOException
  {
    // Computing the size first also leaves the label cached as bytes for the write below.
    getSerializedSize();
    if ((this.bitField & 0x1) == 1) {
      paramH.writeInt32(1, this.code);
    }
    if ((this.bitField & 0x2) == 2) {
      paramH.writeBytes(2, getLabelBytes());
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
        // Example: a code of 5 costs 1 tag byte plus 1 value byte, 2 in all; a negative code costs
        // 1 plus 10, because int32 varints sign-extend.
        i += com.google.protobuf.CodedOutputStream.computeInt32Size(1, this.code);
      }
      if ((this.bitField & 0x2) == 2) {
        // Length-delimited: tag, length varint, then the UTF-8 bytes.
        i += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getLabelBytes());
      }
      i += getUnknownFields().getSerializedSize();
      this.memoizedSize = i;
    }
    return i;
  }

  public static EntryBuilder newBuilder() {
    return EntryBuilder.newInstance();
  }

  @Override
  public final Message.Builder newBuilderForType()
  {
    return EntryBuilder.newInstance();
  }

  @Override
  public final Message.Builder toBuilder()
  {
    // Copies present fields and unknown fields into a new builder; the message itself is left
    // unchanged.
    return EntryBuilder.newInstance().mergeFrom(this);
  }

  @Override
  protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent paramBe)
  {
    // Creates a builder attached to the given parent, as used by nested field builders.
    return new EntryBuilder(paramBe, (byte) 0);
  }

  @Override
  public final Message getDefaultInstanceForType() {
    return defaultInstance;
  }

  static
  {
    // The bitField is left at 0, so every has method on the default instance returns false.
    defaultInstance = new EntryMessage();
    defaultInstance.code = 0;
    defaultInstance.label = "";
  }
}
