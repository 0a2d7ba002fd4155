/*
 * Immutable protobuf message with three optional fields: a double (field 1), an int32 count (field
 * 2) and a string (field 3). SampleBuilder.buildPartial fills the package-private fields and bits
 * directly. The flags in bits (1, 2, 4) decide what writeTo emits. getSerializedSize caches its
 * total in memoizedSize, which stays valid because the field contents do not change after
 * building.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class Sample extends GeneratedMessage 
        implements SampleOrBuilder {

    Sample(SampleBuilder builder, byte b) {
        this(builder);
    }

    private Sample(SampleBuilder builder) {
        super(builder);
    }

    private Sample() {
    }

    private static final Sample defaultInstance;

    static {
        // Built through the private constructor without a builder and then given defaults; bits
        // stays 0, so hasValue, hasCount and hasText are all false.
        defaultInstance = new Sample();
        defaultInstance.initFields();
    }

    public static Sample getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor descriptor() {
        return MetricsDescriptors.sampleDescriptor;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {

        return MetricsDescriptors.sampleAccessors;
    }

    int bits;

    double value;

    int count;

    /**
     * Holds either a String or a ByteString, converted lazily in whichever direction was last needed.
     */
    Object text;

    private void initFields() {
        value = 0D;
        count = 0;
        text = "";
    }

    public final boolean hasValue() {
        return ((bits & 1) == 1);
    }

    public final double getValue() {
        return value;
    }

    public final boolean hasCount() {
        return ((bits & 2) == 2);
    }

    public final int getCount() {
        return count;
    }

    public final boolean hasText() {
        return ((bits & 4) == 4);
    }

    /**
     * Decodes stored bytes as UTF-8 on each call but caches the String only when the bytes are
     * valid UTF-8; invalid bytes stay as the ByteString, so writeTo re-emits them unchanged
     * instead of the replacement characters in the decoded form.
     */
    public final String getText() {
        Object ref = text;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                text = s;
            }
            return s;
        }
    }

    /**
     * Encodes a String as UTF-8 once and caches the bytes, so sizing and writing share one
     * encoding.
     */
    private ByteString getTextBytes() {
        Object ref = text;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            text = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // No field is required, so the first call stores 1 and every call returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        } else {
            memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Computes and caches the size first, which also caches text's bytes when text is set,
        // then writes the fields in field-number order followed by the unknown fields.
        getSerializedSize();
        if (((bits & 1) == 1)) {
            output.writeDouble(1, value);
        }
        if (((bits & 2) == 2)) {
            output.writeInt32(2, count);
        }
        if (((bits & 4) == 4)) {
            output.writeBytes(3, getTextBytes());
        }
        getUnknownFields().writeTo(output);
    }

    private int memoizedSize = -1;

    @Override
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (((bits & 1) == 1)) {
            // tag plus a fixed 8-byte double
            size += CodedOutputStream
                    .computeTagSize(1) + 8;
        }
        // computeInt32Size counts the tag and the varint: count 300 takes 1 + 2 = 3 bytes, while
        // any negative count takes 1 + 10 because int32 values are sign-extended to 64 bits.
        if (((bits & 2) == 2)) {
            size += CodedOutputStream
                    .computeInt32Size(2, count);
        }
        if (((bits & 4) == 4)) {
            // A tag byte, a length varint and the UTF-8 bytes: text "abc" costs 1 + 1 + 3 = 5
            // bytes.
            size += CodedOutputStream
                    .computeBytesSize(3,
                            getTextBytes());
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new SampleBuilder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return SampleBuilder.create();
    }

    @Override
    public final Message.Builder toBuilder() {
        // Only set fields and unknown fields reach the new builder, through
        // SampleBuilder.mergeFrom(Sample).
        return SampleBuilder.create().mergeFrom(this);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static SampleBuilder newBuilder() {
        return SampleBuilder.create();
    }

    public static SampleBuilder newBuilder(Sample prototype) {
        return SampleBuilder.create().mergeFrom(prototype);
    }
}
