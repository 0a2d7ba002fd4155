/*
 * Immutable message wrapping one optional double as field 1, built by DoubleValueBuilder. Bit 0 of
 * bitField0 records whether the value was set. A set 0.0 is therefore written, while an unset
 * field is left out even though getValue returns 0.0 in both cases. The size is computed once and
 * cached, and writeTo computes it before writing the field and any unknown fields carried over
 * from parsing.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.io.IOException;

public final class DoubleValue extends GeneratedMessage
        implements DoubleValueOrBuilder {
    private static final DoubleValue DEFAULT_INSTANCE = new DoubleValue();
    /**
     * Assigned by DoubleValueBuilder.buildPartial; only bit 0, the presence of value, is used.
     */
    int bitField0;
    double value;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static {
        // The default instance has no presence bit, so hasValue is false and getValue returns 0.0.
        DEFAULT_INSTANCE.value = 0.0D;
    }

    DoubleValue(DoubleValueBuilder builder, byte ignored) {
        this(builder);
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
    	return new DoubleValueBuilder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DoubleValueBuilder.create();
    }

    @Override
    public final Message.Builder toBuilder() {
        return DoubleValueBuilder.create().mergeValue(this);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private DoubleValue(DoubleValueBuilder builder) {
        super(builder);
    }

    private DoubleValue() {}

    public static DoubleValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.doubleValueDescriptor;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.doubleValueFieldAccessorTable;
    }

    /**
     * Presence is kept apart from the number, so an explicit 0.0 reads as present while a missing
     * field does not.
     */
    public final boolean hasValue() {
        return (bitField0 & 0x00000001) == 0x00000001;
    }

    public final double getValue() {
        return value;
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
        // Only a present value is written, as tag 9 followed by 8 bytes.
        if ((bitField0 & 0x00000001) == 0x00000001) {
            output.writeDouble(1, value);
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
            double value = this.value;
            // Example: a present value costs 8 bytes plus a 1-byte tag for field 1, so 9 bytes; an
            // absent one costs 0 before unknown fields are added.
            size_ += 8 + com.google.protobuf.CodedOutputStream.computeTagSize(1);
        }
        size_ += getUnknownFields().getSerializedSize();
        memoizedSize = size_;
        return size_;
    }

    public static DoubleValueBuilder newBuilder() {
        return DoubleValueBuilder.create();
    }

    public static DoubleValueBuilder newBuilder(DoubleValue prototype) {
        // Merges the prototype into a fresh builder; its value carries over only if present.
        return DoubleValueBuilder.create().mergeValue(prototype);
    }
}
