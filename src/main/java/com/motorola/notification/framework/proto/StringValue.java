/*
 * Immutable message wrapping one optional string as field 1, made by StringValueBuilder. The field
 * is stored as an Object that may be a String or a ByteString and is converted lazily in either
 * direction. getValue decodes bytes and caches the String only when the bytes are valid UTF-8,
 * while getValueBytes encodes a String and caches the bytes for serialization. Bit 0 of bitField0
 * marks presence, and getSerializedSize caches the size that writeTo computes before writing the
 * field and unknown fields.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;

import java.io.IOException;

public final class StringValue extends GeneratedMessage
        implements StringValueOrBuilder {
    private static final StringValue DEFAULT_INSTANCE = new StringValue();
    /**
     * Assigned by StringValueBuilder.buildPartial; only bit 0, the presence of value, is used.
     */
    int bitField0;
    /**
     * Either a String or a ByteString, taken unchanged from the builder and swapped between the
     * two forms by getValue and getValueBytes.
     */
    Object value;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static {
        // The default instance has no presence bit, so hasValue is false and nothing is written
        // for the field.
        DEFAULT_INSTANCE.value = "";
    }

    StringValue(StringValueBuilder builder, byte ignored) {
        this(builder);
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
		return new StringValueBuilder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return StringValueBuilder.create();
    }

    @Override
    public final Message.Builder toBuilder() {
        return StringValueBuilder.create().mergeValue(this);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private StringValue(StringValueBuilder builder) {
        super(builder);
    }

    private StringValue() {}

    public static StringValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.stringValueDescriptor;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.stringValueFieldAccessorTable;
    }

    public final boolean hasValue() {
        return (bitField0 & 0x00000001) == 0x00000001;
    }

    public final String getValue() {
        Object ref = value;
        if ((ref instanceof String)) {
            return (String)ref;
        }
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        // Only valid UTF-8 replaces the stored bytes, so invalid input keeps its original bytes
        // for writing back, and each getValue call decodes them again with replacement characters.
        if (Internal.isValidUtf8(bs)) {
            value = s;
        }
        return s;
    }

    private com.google.protobuf.ByteString getValueBytes() {
        Object ref = value;
        com.google.protobuf.ByteString result;
        if ((ref instanceof String)) {
            // Encoding once and keeping the ByteString lets getSerializedSize and writeTo use the
            // same bytes; a later getValue decodes them again.
            result = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            value = result;
        } else {
            result = (com.google.protobuf.ByteString)ref;
        }
        return result;
    }

    @Override
	public final boolean isInitialized() {
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized != -1) {
            return memoizedIsInitialized == 1;
        }
        // There are no required fields, so the first call caches 1 and every call returns true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        getSerializedSize();
        // Only a present value is written, as tag 10, a length varint and the UTF-8 bytes.
        if ((bitField0 & 0x00000001) == 0x00000001) {
            output.writeBytes(1, getValueBytes());
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size_ = memoizedSize;
        if (size_ != -1) {
            return size_;
        }
        size_ = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            // Example: a present value "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5
            // in all.
            size_ += com.google.protobuf.CodedOutputStream.computeBytesSize(1, getValueBytes());
        }
        size_ += getUnknownFields().getSerializedSize();
        memoizedSize = size_;
        return size_;
    }

    public static StringValueBuilder newBuilder() {
        return StringValueBuilder.create();
    }

    public static StringValueBuilder newBuilder(StringValue prototype) {
        // Merges the prototype into a fresh builder; its value carries over only if present.
        return StringValueBuilder.create().mergeValue(prototype);
    }
}
