/*
 * Accumulates the three optional fields of ValueMessage with their presence bits and copies them
 * into a new message in buildPartial, which build wraps with an initialization check. Fields
 * arrive through the setters, through mergeFrom of another ValueMessage, which copies only fields
 * that are set, or through mergeFromStream. That parser reads wire tags until the input ends and
 * keeps unrecognized ones as unknown fields. The clear methods drop a presence bit and restore the
 * field's empty default, and every change calls onChanged.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

public final class ValueMessageBuilder extends GeneratedMessage.Builder<ValueMessageBuilder> implements ValueMessageOrBuilder {

    private double value;
    /**
     * A String from setLabel or getLabel, or the raw ByteString read by mergeFromStream; never
     * null.
     */
    private Object label;
    private com.google.protobuf.ByteString data;
    private int bitField0;

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final ValueMessageBuilder mergeFrom(Message other) {
        return mergeFromMessage(other);
    }

    @Override
    public final ValueMessageBuilder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return ValueMessage.getDefaultInstance();
    }

    @Override
    public final ValueMessageBuilder clone() {
        return buildPartialCopy();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.valueMessageAccessors;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return ValueMessage.getDescriptor();
    }

    ValueMessageBuilder(Object builderParent, byte b) {
        this(builderParent);
    }

    /**
     * Both constructors start label and data at empty values, so the getters and buildPartial
     * never see null.
     */
    ValueMessageBuilder() {
        this.label = "";
        this.data = com.google.protobuf.ByteString.EMPTY;
    }

    private ValueMessageBuilder(Object builderParent) {
        super(BuilderParents.cast(builderParent));
        this.label = "";
        this.data = com.google.protobuf.ByteString.EMPTY;
    }

    private ValueMessageBuilder buildPartialCopy() {
        return new ValueMessageBuilder().mergeFrom(buildPartial());
    }

    public final ValueMessage build() {
        ValueMessage message = buildPartial();
        if (!message.isInitialized()) {
            throw newUninitializedMessageException(message);
        }
        return message;
    }

    public final ValueMessage buildPartial() {
        ValueMessage message = new ValueMessage(this, (byte) 0);
        int from_bitField0 = bitField0;
        int to_bitField0 = 0;
        // Bits are copied one at a time, and the values are copied whether set or not. String and
        // ByteString are immutable, so later setters here replace references without altering the
        // built message.
        if ((from_bitField0 & 1) == 1) {
            to_bitField0 |= 1;
        }
        message.value = value;
        if ((from_bitField0 & 2) == 2) {
            to_bitField0 |= 2;
        }
        message.label = label;
        if ((from_bitField0 & 4) == 4) {
            to_bitField0 |= 4;
        }
        message.data = data;
        message.bitField0 = to_bitField0;
        onBuilt();
        return message;
    }

    private ValueMessageBuilder mergeFromMessage(Message other) {
        if (other instanceof ValueMessage) {
            return mergeFrom((ValueMessage) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    /**
     * The label is copied through other.getLabel(), so this builder holds a String even when the
     * message held bytes.
     */
    public final ValueMessageBuilder mergeFrom(ValueMessage other) {
        if (other == ValueMessage.getDefaultInstance()) {
            return this;
        }
        if (other.hasValue()) {
            setValue(other.getValue());
        }
        if (other.hasLabel()) {
            setLabel(other.getLabel());
        }
        if (other.hasData()) {
            setData(other.getData());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    private ValueMessageBuilder mergeFromStream(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Starts from the unknown fields already held, so repeated parses add to them.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        boolean done = false;
        while (!done) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    done = true;
                    break;
                case 9:
                    // field 1, fixed64 double
                    this.bitField0 |= 1;
                    value = Double.longBitsToDouble(input.readRawLittleEndian64());
                    break;
                // Tag 18 is (2 << 3) | 2 and tag 26 below is (3 << 3) | 2: fields 2 and 3 with the
                // length-delimited wire type, while tag 9 is field 1 with the 64-bit type.
                case 18:
                    // field 2, length-delimited
                    this.bitField0 |= 2;
                	// Keeps the raw bytes without a UTF-8 check; decoding waits until getLabel is
                	// called.
                	label = input.readBytes();
                    break;
                case 26:
                    // field 3, length-delimited
                    this.bitField0 |= 4;
                    this.data = input.readBytes();
                    break;
                default: {
                    // Returns false only on an end-group tag, which ends the loop; other
                    // unrecognized fields go into unknownFields.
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

    public final ValueMessageBuilder setValue(double value) {
        this.bitField0 |= 1;
        this.value = value;
        onChanged();
        return this;
    }

    /**
     * A null label throws NullPointerException and leaves both the bit and the old label
     * unchanged.
     */
    public final ValueMessageBuilder setLabel(String value) {
        if (value != null) {
            this.bitField0 |= 2;
            this.label = value;
            onChanged();
            return this;
        }
        throw new NullPointerException();
    }

    /**
     * Follows the same null rule as setLabel; ByteString.EMPTY is accepted and still marks data as
     * set.
     */
    public final ValueMessageBuilder setData(com.google.protobuf.ByteString data) {
        if (data != null) {
        	this.bitField0 |= 4;
        	this.data = data;
            onChanged();
            return this;
        }
        throw new NullPointerException();
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasValue() {
        return (bitField0 & 0x1) != 0;
    }

    public final double getValue() {
        return value;
    }

    public final ValueMessageBuilder clearValue() {
        bitField0 &= ~0x1;
        value = 0.0D;
        onChanged();
        return this;
    }

    public final boolean hasLabel() {
        return (bitField0 & 0x2) != 0;
    }

    /**
     * Unlike ValueMessage.getLabel, this replaces the bytes with decoded text even when they are
     * not valid UTF-8, so malformed sequences are then built and written as replacement
     * characters.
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

    /**
     * Resets the label to the empty string and clears bit 2, so hasLabel is false and the label is
     * not written.
     */
    public final ValueMessageBuilder clearLabel() {
        bitField0 &= ~0x2;
        label = "";
        onChanged();
        return this;
    }

    public final boolean hasData() {
        return (bitField0 & 0x4) != 0;
    }

    public final com.google.protobuf.ByteString getData() {
        return data;
    }

    public final ValueMessageBuilder clearData() {
        bitField0 &= ~0x4;
        data = com.google.protobuf.ByteString.EMPTY;
        onChanged();
        return this;
    }
}
