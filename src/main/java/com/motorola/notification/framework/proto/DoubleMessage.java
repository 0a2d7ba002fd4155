/*
 * Represents a protocol buffer message holding one optional double in field number 1, whose
 * presence is bit 0 of bitField0. DoubleMessageBuilder.buildPartial writes the package-private
 * value and bitField0 fields directly. writeTo and getSerializedSize emit the double only when its
 * bit is set, then append any unknown fields kept from parsing, and the size is counted once and
 * cached.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.io.IOException;

public final class DoubleMessage extends GeneratedMessage implements DoubleMessageOrBuilder {

    /**
     * Shared empty message with no presence bit set; builders compare against it by identity and
     * skip merging it.
     */
    private static final DoubleMessage DEFAULT_INSTANCE;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    double value;
    /**
     * Bit 0 (mask 1) set means value was given, so an explicit 0.0 is still serialized while an
     * unset value is not.
     */
    int bitField0;

    DoubleMessage(DoubleMessageBuilder builder, byte b) {
        this(builder);
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
        return new DoubleMessageBuilder(builderParent, (byte) 0);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return new DoubleMessageBuilder();
    }

    @Override
    public final Message.Builder toBuilder() {
        return new DoubleMessageBuilder().mergeFrom(this);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private DoubleMessage(DoubleMessageBuilder b) {
        super(b);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    private DoubleMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    public final boolean hasValue() {
        return (this.bitField0 & 1) == 1;
    }

    public final double getValue() {
        return this.value;
    }

    @Override
    public final boolean isInitialized() {
        // With no required fields the answer is true on every path: the first call turns -1 into
        // 1, and later calls find 1.
        boolean b = true;
        byte b2 = this.memoizedIsInitialized;
        if (b2 == -1) {
            this.memoizedIsInitialized = 1;
        } else if (b2 != 1) {
            b = false;
        }
        return b;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream hVar) throws IOException {
        getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            hVar.writeDouble(1, this.value);
        }
        // Fields the parser did not recognize are written back after the known one, so they
        // survive a parse and re-serialize.
        getUnknownFields().writeTo(hVar);
    }

    @Override
    public final int getSerializedSize() {
        int n = this.memoizedSerializedSize;
        if (n == -1) {
            n = 0;
            // Field 1 has a one-byte tag, so a set value adds 1 + 8 = 9 bytes and an unset one
            // adds nothing.
            if ((this.bitField0 & 1) == 1) {
                // tag size plus a fixed 8-byte double
                n += com.google.protobuf.CodedOutputStream.computeTagSize(1) + 8;
            }
            n += getUnknownFields().getSerializedSize();
            // Cached for good and never reset here, so the fields must not change once the size
            // has been asked for.
            this.memoizedSerializedSize = n;
        }
        return n;
    }

    public static DoubleMessageBuilder newBuilder() {
        return new DoubleMessageBuilder();
    }

    public static DoubleMessageBuilder newBuilder(DoubleMessage prototype) {
        return new DoubleMessageBuilder().mergeFrom(prototype);
    }

    public static DoubleMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.doubleMessageAccessors;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.doubleMessageDescriptor;
    }

    static {
        DEFAULT_INSTANCE = new DoubleMessage();
        DoubleMessage.DEFAULT_INSTANCE.value = 0.0;
    }

}
