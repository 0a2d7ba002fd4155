/*
 * Builds EntryMessage values that hold an int code and a string label, each with a presence bit in
 * bitField (0x1 for code, 0x2 for label). The setters and parseFromStream set a value and its bit.
 * buildPartial copies both values and the presence mask into a new message. mergeFrom copies only
 * the fields present in the source. The label stays a String when set by a caller and a ByteString
 * when parsed, and getLabel converts it on first read.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

public final class EntryBuilder extends GeneratedMessage.Builder<EntryBuilder>
  implements EntryOrBuilder
{
  /**
   * Presence mask: 0x1 means code is set and 0x2 means label is set. The clear methods drop a bit
   * and restore the default value.
   */
  private int bitField;
  private int code;
  /**
   * Holds either a String (from setLabel or getLabel) or a ByteString (from parsing), so every
   * reader must handle both types.
   */
  private Object label;

  EntryBuilder()
  {
    // Starts as an empty string so getLabel returns "" before any label is set.
    this.label = "";
    boolean alwaysUseFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
  }

  private EntryBuilder(Object paramBe) {
    super(BuilderParents.cast(paramBe));
    this.label = "";
    boolean alwaysUseFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
  }

  EntryBuilder(Object paramBe, byte paramByte) {
    this(paramBe);
  }

  static EntryBuilder newInstance()
  {
    return new EntryBuilder();
  }

  @Override
  public final EntryBuilder clone() {
    // Snapshots the current state with buildPartial, then merges it into a fresh builder, so only
    // present fields and unknown fields carry over.
    return newInstance().mergeFrom(buildPartial());
  }

  @Override
  public final Descriptors.Descriptor getDescriptorForType() {
    return EntryMessage.getDescriptor();
  }

  @Override
  public final Message getDefaultInstanceForType() {
    return EntryMessage.getDefaultInstance();
  }

  public final EntryMessage buildChecked() {
    // Built without a completeness check first; since isInitialized on the message is always true
    // here, this never throws.
    EntryMessage localEntryMessage = buildPartial();
    if (!localEntryMessage.isInitialized()) {
      throw newUninitializedMessageException(localEntryMessage);
    }
    return localEntryMessage;
  }

  public final EntryMessage buildPartial() {
    EntryMessage localEntryMessage = new EntryMessage(this, (byte) 0);
    // Values are copied whether or not their bit is set; the message's has methods read only the
    // mask. Example: after only setLabel("x"), the mask is 0x2, hasCode() is false and getCode()
    // is 0.
    int i = 0;
    int j = this.bitField;
    if ((j & 0x1) == 1) {
      i = 1;
    }
    localEntryMessage.code = this.code;
    if ((j & 0x2) == 2) {
      i |= 2;
    }
    localEntryMessage.label = this.label;
    localEntryMessage.bitField = i;
    onBuilt();
    return localEntryMessage;
  }

  public final EntryBuilder mergeFrom(Message parambx)
  {
    if ((parambx instanceof EntryMessage)) {
      return mergeFrom((EntryMessage)parambx);
    }
    super.mergeFrom(parambx);
    return this;
  }

  public final EntryBuilder mergeFrom(EntryMessage paramEntryMessage) {
    // Identity check against the shared default instance, which has no fields set; a non-default
    // message with the same content still goes through the merge.
    if (paramEntryMessage == EntryMessage.getDefaultInstance()) {
      return this;
    }
    if (paramEntryMessage.hasCode()) {
      setCode(paramEntryMessage.getCode());
    }
    if (paramEntryMessage.hasLabel()) {
      // getLabel turns source bytes into a String, so the merged label is always stored here as a
      // String.
      setLabel(paramEntryMessage.getLabel());
    }
    // Unknown fields are merged in, not replaced, so ones already collected on this builder
    // survive.
    mergeUnknownFields(paramEntryMessage.getUnknownFields());
    return this;
  }

  @Override
  public final boolean isInitialized()
  {
    return true;
  }

  // Reads fields by wire tag until the end of input or an unparsable unknown field.
  private EntryBuilder parseFromStream(com.google.protobuf.CodedInputStream paramG, ExtensionRegistryLite paramAX) throws IOException
  {
    // Seeds the collector with the builder's existing unknown fields so that parsing adds to them
    // instead of replacing them.
    UnknownFieldSet.Builder localBY = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      int i = paramG.readTag();
      switch (i)
      {
      // readTag returns 0 at end of input; unknown fields are installed before returning.
      case 0:
        setUnknownFields(localBY.build());
        onChanged();
        return this;
      // Tag 8 is field 1 shifted left by 3 with wire type 0 (varint).
      case 8:
        this.bitField |= 1;
        this.code = paramG.readRawVarint32();
        break;
      // Tag 18 is field 2 with wire type 2 (length-delimited); the raw bytes are kept and decoded
      // only when getLabel is called.
      case 18:
        this.bitField |= 2;
        this.label = paramG.readBytes();
        break;
      default:
        if (!parseUnknownField(paramG, localBY, paramAX, i)) {
          setUnknownFields(localBY.build());
          onChanged();
          return this;
        }
        break;
      }
    }
  }

  public final EntryBuilder setCode(int paramInt) {
    this.bitField |= 1;
    this.code = paramInt;
    onChanged();
    return this;
  }

  public final EntryBuilder setLabel(String paramString) {
    // Null is rejected before any state changes, so the bit and value stay consistent.
    if (paramString == null) {
      throw new NullPointerException();
    }
    this.bitField |= 2;
    this.label = paramString;
    onChanged();
    return this;
  }

  @Override
  public final EntryMessage build()
  {
    return buildChecked();
  }

  @Override
  public final EntryBuilder mergeFrom(com.google.protobuf.CodedInputStream paramG, ExtensionRegistryLite paramAX) throws IOException
  {
    return parseFromStream(paramG, paramAX);
  }

  @Override
  protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return MetricsDescriptors.entryFieldAccessorTable;
  }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasCode() {
        return (bitField & 0x1) != 0;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Resets to the proto default 0 so a later buildPartial copies 0 with the bit cleared.
     */
    public final EntryBuilder clearCode() {
        bitField &= ~0x1;
        code = 0;
        onChanged();
        return this;
    }

    public final boolean hasLabel() {
        return (bitField & 0x2) != 0;
    }

    /**
     * Decodes stored bytes as UTF-8 once and replaces them with the String, so later calls return
     * the cached value.
     */
    public final String getLabel() {
        Object ref = label;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.label = s;
        return s;
    }

    public final EntryBuilder clearLabel() {
        bitField &= ~0x2;
        label = "";
        onChanged();
        return this;
    }
}
