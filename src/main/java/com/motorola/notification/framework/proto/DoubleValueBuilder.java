/*
 * Mutable builder for DoubleValue holding one double and a presence bit. setValue, parsing tag 9
 * and merging a message that has the value all set bit 0, and clearValue resets both the bit and
 * the value. buildPartial copies the bit and the double into a new DoubleValue, so later edits to
 * the builder leave messages already built unchanged. build adds an initialization check on the
 * result before returning it.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

public final class DoubleValueBuilder extends GeneratedMessage.Builder<DoubleValueBuilder>
        implements DoubleValueOrBuilder {
    /**
     * Only bit 0 is used; it marks the value as explicitly set.
     */
    private int bitField0;
    private double value;

    DoubleValueBuilder(Object parent, byte ignored) {
        this(parent);
    }

    static DoubleValueBuilder create() {
        return new DoubleValueBuilder();
    }

    @Override
    public final DoubleValueBuilder mergeFrom(Message other) {
        return mergeFromGeneric(other);
    }

    @Override
    public final DoubleValueBuilder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(input, extensionRegistry);
    }

    @Override
    public final DoubleValueBuilder clone() {
        // Snapshots the current state through buildPartial and merges it into a new builder with
        // no parent.
        return cloneBuilder();
    }

    @Override
    public final DoubleValue build() {
        return buildChecked();
    }

    @Override
    public final Message getDefaultInstanceForType() {
    	return DoubleValue.getDefaultInstance();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.doubleValueFieldAccessorTable;
    }

    DoubleValueBuilder() {
        // only reads the base class flag; there are no nested field builders
        boolean forceFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
    }

    private DoubleValueBuilder(Object parent) {
		super(BuilderParents.cast(parent));
        boolean forceFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
	}

	private DoubleValueBuilder cloneBuilder() {
		DoubleValueBuilder builder = new DoubleValueBuilder();
        builder.mergeValue(buildPartial());
        return builder;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return DoubleValue.getDescriptor();
    }

    private DoubleValue buildChecked() {
        DoubleValue result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public final DoubleValue buildPartial() {
        DoubleValue result = new DoubleValue(this, (byte) 0);
        // Only the presence bit is carried into the message's flags, so no other bits of this
        // builder reach the result.
        int from_bitField0_ = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            from_bitField0_ |= 0x00000001;
        }
        result.value = value;
        result.bitField0 = from_bitField0_;
        onBuilt();
        return result;
    }

    private DoubleValueBuilder mergeFromGeneric(Message other) {
    	DoubleValueBuilder result;
        if ((other instanceof DoubleValue)) {
        	result = mergeValue((DoubleValue)other);
        } else {
            super.mergeFrom(other);
            result = this;
        }
        return result;
    }

    public final DoubleValueBuilder mergeValue(DoubleValue other) {
    	// Identity check: merging the default instance changes nothing, not even unknown fields.
    	if (other == DoubleValue.getDefaultInstance()) {
    		return this;
    	}
        DoubleValueBuilder result;
        // Only a present value overwrites. Example: a builder holding 2.5 merged with an unset
        // message stays 2.5, while merging one with 0.0 set gives 0.0.
        if (other.hasValue()) {
            double otherValue = other.getValue();
            bitField0 |= 0x00000001;
            value = otherValue;
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        result = this;
        return result;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    private DoubleValueBuilder parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Starts from the unknown fields already held, so earlier unrecognised data is kept.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            int tag = input.readTag();
            switch (tag) {
            case 0:
                setUnknownFields(unknownFields.build());
                onChanged();
                return this;
            default:
            	// Unrecognised tags are stored as unknown fields; a false return means an
            	// end-group tag, which ends this message.
            	if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                }
                break;
            // Tag 9 is field 1 with the fixed 64-bit wire type; if the tag repeats, the last value
            // read wins.
            case 9:
                bitField0 |= 0x00000001;
                value = Double.longBitsToDouble(input.readRawLittleEndian64());
                break;
            }
        }
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasValue() {
        return (bitField0 & 0x1) != 0;
    }

    public final double getValue() {
        return value;
    }

    public final DoubleValueBuilder setValue(double value) {
        bitField0 |= 0x1;
        this.value = value;
        onChanged();
        return this;
    }

    public final DoubleValueBuilder clearValue() {
        // Resetting the number to 0.0 along with the bit makes getValue match a fresh builder.
        bitField0 &= ~0x1;
        value = 0.0D;
        onChanged();
        return this;
    }
}
