/*
 * Protobuf message with one optional boolean at field number 1, whose presence is tracked by bit
 * 0x1 of bitField. Instances come from EnabledStateBuilder.buildPartial(), which copies the
 * builder's value and presence bit into the package-private fields. The shared default instance
 * has no bit set. Serializing takes two steps: getSerializedSize() computes and caches the byte
 * count, and writeTo() calls it first and then writes the field only when its bit is set, followed
 * by any unknown fields kept from parsing.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class EnabledState extends GeneratedMessage
        implements EnabledStateOrBuilder {
    private static final EnabledState defaultInstance = new EnabledState();
    /**
     * Presence bits, set by the builder; only 0x1 (enabled) is used. This lets hasEnabled() tell
     * an explicit false from an absent field.
     */
    int bitField;
    boolean enabled;
    /**
     * -1 means not yet computed. The first isInitialized() call stores 1, since this message has
     * no required fields.
     */
    private byte memoizedInitialized = -1;
    /**
     * -1 means not yet computed; the first getSerializedSize() call stores the total, and later
     * calls return it without reading the fields again.
     */
    private int memoizedSize = -1;

    static {
        defaultInstance.enabled = false;
    }

    private EnabledState(EnabledStateBuilder builder) {
        super(builder);
    }

    private EnabledState() {
    }

    public static EnabledState getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.extraDescriptorI2;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.extraAccessorsJ;
    }

    public final boolean hasEnabled() {
        return (this.bitField & 0x1) == 1;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        this.memoizedInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Called so that memoizedSize is filled before writing; its return value is not used here.
        getSerializedSize();
        if ((this.bitField & 0x1) == 1) {
            output.writeBool(1, this.enabled);
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) return size;

        size = 0;
        // With the bit set, field 1's tag (value 8) takes one varint byte, so the field adds 2
        // bytes in all; unknown fields then add their own size.
        if ((this.bitField & 0x1) == 1) {
            // tag plus a single byte for the boolean
            size += CodedOutputStream.computeTagSize(1) + 1;
        }
        size += getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    public static EnabledStateBuilder newBuilder() {
        return EnabledStateBuilder.newBuilderInstance();
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public final Message.Builder toBuilder() {
        return newBuilder(this);
    }

    public static EnabledStateBuilder newBuilder(EnabledState prototype) {
        // Copies the prototype's set field into a fresh builder, so later setter calls change the
        // builder and not this message.
        return newBuilder().mergeFrom(prototype);
    }

    EnabledState(EnabledStateBuilder builder, byte b) {
        this(builder);
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        // The byte argument only selects the package-visible constructor overload; it is not read.
        EnabledStateBuilder builder = new EnabledStateBuilder(parent, (byte) 0);
        return builder;
    }
}
