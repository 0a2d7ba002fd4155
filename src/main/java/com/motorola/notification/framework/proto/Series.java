/*
 * Immutable protobuf message with an optional double (field 1) and a repeated double list (field
 * 2), built by DoubleSampleBuilder. Bit 1 of bits records whether the single value is set; the
 * list has no flag and is written element by element in list order. getSerializedSize caches its
 * total in memoizedSize, and writeTo computes it before writing.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Series extends GeneratedMessage
        implements DoubleSampleOrBuilder {

    Series(DoubleSampleBuilder builder, byte b) {
        this(builder);
    }

    private Series(DoubleSampleBuilder builder) {
        super(builder);
    }

    private Series() {
    }

    private static final Series defaultInstance;

    static {
        // The default instance has no value set and an empty list, so getValuesCount returns 0.
        defaultInstance = new Series();
        defaultInstance.initFields();
    }

    public static Series getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor descriptor() {
        return MetricsDescriptors.seriesDescriptor;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {

        return MetricsDescriptors.seriesAccessors;
    }

    int bits;

    double value;

    /**
     * Holds the repeated field; getValuesList returns this list itself, not a copy.
     */
    List<Double> values;

    private void initFields() {
        value = 0D;
        values = Collections.emptyList();
    }

    public final boolean hasValue() {
        return ((bits & 1) == 1);
    }

    public final double getValue() {
        return value;
    }

    public final List<Double> getValuesList() {
        return values;
    }

    public final int getValuesCount() {
        return values.size();
    }

    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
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
        getSerializedSize();
        if (((bits & 1) == 1)) {
            output.writeDouble(1, value);
        }
        // Each element becomes its own field-2 record, tag byte 17 (2*8 + 1) followed by 8 bytes,
        // so an empty list writes nothing for this field.
        for (int i = 0; i < values.size(); ++i) {
            output.writeDouble(2, values.get(i).doubleValue());
        }
        getUnknownFields().writeTo(output);
    }

    private int memoizedSize = -1;

    @Override
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        // Example: value set and three list entries give 9 + 3*8 + 3 = 36 bytes, plus any unknown
        // fields.
        size = 0;
        if (((bits & 1) == 1)) {
            // tag plus a fixed 8-byte double
            size += CodedOutputStream
                    .computeTagSize(1) + 8;
        }
        // each repeated double: 8 bytes of data and a one-byte tag
        size += values.size() * 8;
        size += values.size() * 1;
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new DoubleSampleBuilder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DoubleSampleBuilder.create();
    }

    @Override
    public final Message.Builder toBuilder() {
        return DoubleSampleBuilder.create().mergeFromDoubleSample(this);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return getDefaultInstance();
    }

    public static DoubleSampleBuilder newBuilder() {
        return DoubleSampleBuilder.create();
    }

    public static DoubleSampleBuilder newBuilder(
            Series prototype) {
        return DoubleSampleBuilder.create().mergeFromDoubleSample(prototype);
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final double getValues(int index) {
        // Unboxes the element; an index outside 0..count-1 throws IndexOutOfBoundsException from
        // the list.
        return values.get(index);
    }
}
