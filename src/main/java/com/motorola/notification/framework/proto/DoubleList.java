/*
 * Immutable message holding a repeated list of doubles as field 1, made by DoubleListBuilder or
 * taken from the static default instance, whose list is empty. DoubleListBuilder.buildPartial
 * assigns the values list after construction, so an instance is usable only once that assignment
 * has happened. Serialization first computes and caches the byte size. It then writes each element
 * as its own tagged 64-bit double, followed by any unknown fields kept from parsing.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class DoubleList extends GeneratedMessage
        implements DoubleListOrBuilder {
    /**
     * The default instance is created before the static block runs, so its list stays null until
     * that block assigns the empty list.
     */
    private static final DoubleList DEFAULT_INSTANCE = new DoubleList();
    /**
     * Package-private so DoubleListBuilder.buildPartial can assign the builder's list directly;
     * getValuesList hands out this same reference.
     */
    List<Double> values;
    /**
     * -1 means not yet computed; once set to 1 the check is never repeated.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; it is never reset, so the cached size assumes the message no
     * longer changes after the first call.
     */
    private int memoizedSize = -1;

    static {
        DEFAULT_INSTANCE.values = Collections.emptyList();
    }

    /**
     * The byte parameter only sets this package-visible constructor apart from the private one it
     * delegates to.
     */
    DoubleList(DoubleListBuilder builder, byte ignored) {
        this(builder);
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
    	return new DoubleListBuilder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return DoubleListBuilder.create();
    }

    @Override
    public final Message.Builder toBuilder() {
        // Copies this message into a fresh builder by merging; for the default instance mergeValue
        // returns early and the builder stays empty.
        return DoubleListBuilder.create().mergeValue(this);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private DoubleList(DoubleListBuilder builder) {
        super(builder);
    }

    private DoubleList() {}

    public static DoubleList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.doubleListDescriptor;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.doubleListFieldAccessorTable;
    }

    public final List<Double> getValuesList() {
        return values;
    }

    public final int getValuesCount() {
        return values.size();
    }

    @Override
    public final boolean isInitialized() {
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized != -1) {
            return memoizedIsInitialized == 1;
        }
        // There are no required fields, so the first call caches 1 and every later call returns
        // true from the cache.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException {
        // Computes and caches the size before writing; the returned number is not used here.
        getSerializedSize();
        for (int i = 0; i < values.size(); i++) {
            // Each element gets its own tag for field 1 with the fixed 64-bit wire type, so the
            // output is the unpacked form, which the builder's tag 9 case reads back.
            output.writeDouble(1, ((Double)values.get(i)).doubleValue());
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
        // Each element costs 8 payload bytes plus a 1-byte tag. For example, 3 values give 24 + 3
        // = 27 bytes before getUnknownFields().getSerializedSize() is added.
        size_ += 8 * values.size();
        size_ += 1 * values.size();
        // Unknown fields kept from parsing are counted so the size matches what writeTo emits.
        size_ += getUnknownFields().getSerializedSize();
        memoizedSize = size_;
        return size_;
    }

    public static DoubleListBuilder newBuilder() {
        return DoubleListBuilder.create();
    }

    public static DoubleListBuilder newBuilder(DoubleList prototype) {
        return DoubleListBuilder.create().mergeValue(prototype);
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final double getValues(int index) {
        // Unboxes the stored Double; an index outside 0 to count minus one throws from the list.
        return values.get(index);
    }
}
