/*
 * Collects the single optional double of DoubleMessage with its presence bit, then copies both
 * into a new message in buildPartial, which build wraps with an initialization check. State
 * arrives through setValue, through mergeFrom of another message, which copies only fields that
 * are set, or through mergeFromStream, which reads wire tags until the input ends. Every change
 * calls onChanged, and clone goes through a built snapshot merged into a fresh builder.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

public final class DoubleMessageBuilder extends GeneratedMessage.Builder<DoubleMessageBuilder> implements DoubleMessageOrBuilder {

    private double value;
    private int bitField0;

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final DoubleMessageBuilder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final DoubleMessageBuilder mergeFrom(Message other) {
        return mergeFromMessage(other);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DoubleMessage.getDefaultInstance();
    }

    @Override
    public final DoubleMessageBuilder clone() {
        return buildPartialCopy();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.doubleMessageAccessors;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return DoubleMessage.getDescriptor();
    }

    DoubleMessageBuilder(Object builderParent, byte b) {
        this(builderParent);
    }

    DoubleMessageBuilder() {
    }

    private DoubleMessageBuilder(Object builderParent) {
        super(BuilderParents.cast(builderParent));
    }

    private DoubleMessageBuilder buildPartialCopy() {
        return new DoubleMessageBuilder().mergeFrom(buildPartial());
    }

    public final DoubleMessage build() {
        // No field is required, so this check passes for every message buildPartial makes.
        DoubleMessage message = buildPartial();
        if (!message.isInitialized()) {
            throw newUninitializedMessageException(message);
        }
        return message;
    }

    public final DoubleMessage buildPartial() {
        DoubleMessage message = new DoubleMessage(this, (byte) 0);
        int from_bitField0 = bitField0;
        int to_bitField0 = 0;
        // Only the presence bit needs mapping; value is copied even when unset, and an unset value
        // is 0.0 because clearValue resets it.
        if ((from_bitField0 & 1) == 1) {
            to_bitField0 |= 1;
        }
        message.value = value;
        message.bitField0 = to_bitField0;
        onBuilt();
        return message;
    }

    private DoubleMessageBuilder mergeFromMessage(Message other) {
        // A DoubleMessage takes the direct field copy; any other Message falls back to the
        // superclass, which merges by descriptor.
        if (other instanceof DoubleMessage) {
            return mergeFrom((DoubleMessage) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final DoubleMessageBuilder mergeFrom(DoubleMessage other) {
        // The default instance has nothing set, so merging it would change nothing.
        if (other == DoubleMessage.getDefaultInstance()) {
            return this;
        }
        // Unset fields in other leave this builder alone: a builder holding 2.5 keeps 2.5 when
        // other has no value.
        if (other.hasValue()) {
            setValue(other.getValue());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    private DoubleMessageBuilder mergeFromStream(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Starts from the unknown fields already held, so successive parses add to them rather
        // than replace them.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        boolean done = false;
        while (!done) {
            // readTag returns 0 at end of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    done = true;
                    break;
                // Tag 9 is (1 << 3) | 1, that is field 1 with the 64-bit wire type.
                case 9:
                    // field 1, fixed64 double
                    this.bitField0 |= 1;
                    value = Double.longBitsToDouble(input.readRawLittleEndian64());
                    break;
                default: {
                    // parseUnknownField stores the field in unknownFields and returns false only
                    // for an end-group tag, which also stops the loop.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        }
        setUnknownFields(unknownFields.build());
        onChanged();
        return this;
    }

    public final DoubleMessageBuilder setValue(double value) {
        // The bit is set for any value, so setValue(0.0) still makes hasValue true and the zero
        // gets written.
        this.bitField0 |= 1;
        this.value = value;
        onChanged();
        return this;
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasValue() {
        return (bitField0 & 0x1) != 0;
    }

    public final double getValue() {
        return value;
    }

    public final DoubleMessageBuilder clearValue() {
        bitField0 &= ~0x1;
        value = 0.0D;
        onChanged();
        return this;
    }
}
