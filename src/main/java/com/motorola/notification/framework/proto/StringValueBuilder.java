/*
 * Mutable builder for StringValue holding one optional string, either as a String set by the
 * caller or as a raw ByteString read by the parser. Bit 0 of bitField0 marks presence. setValue,
 * merging a message that has a value, and parsing tag 10 each set it, and clearValue resets it.
 * buildPartial passes the stored object unchanged to the new message, which converts it lazily.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

public final class StringValueBuilder extends GeneratedMessage.Builder<StringValueBuilder>
        implements StringValueOrBuilder {
    /**
     * Only bit 0 is used; it marks the value as present.
     */
    private int bitField0;
    /**
     * Starts as a String; parsing replaces it with a ByteString until getValue decodes it.
     */
    private Object value = "";

    StringValueBuilder(Object parent, byte ignored) {
        this(parent);
    }

    static StringValueBuilder create() {
        return new StringValueBuilder();
    }

    @Override
    public final StringValueBuilder mergeFrom(Message other) {
        return mergeFromGeneric(other);
    }

    @Override
    public final StringValueBuilder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(input, extensionRegistry);
    }

    @Override
    public final StringValueBuilder clone() {
        // Snapshots the current state through buildPartial and merges it into a new builder with
        // no parent.
        return cloneBuilder();
    }

    @Override
    public final StringValue build() {
        return buildChecked();
    }

    @Override
    public final Message getDefaultInstanceForType() {
    	return StringValue.getDefaultInstance();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.stringValueFieldAccessorTable;
    }

    StringValueBuilder() {
        // only reads the base class flag; there are no nested field builders
        boolean forceFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
    }

    private StringValueBuilder(Object parent) {
		super(BuilderParents.cast(parent));
        boolean forceFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
	}

	private StringValueBuilder cloneBuilder() {
		StringValueBuilder builder = new StringValueBuilder();
        builder.mergeValue(buildPartial());
        return builder;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return StringValue.getDescriptor();
    }

    /**
     * StringValue.isInitialized() always returns true, so this check cannot fail for this type.
     */
    public final StringValue buildChecked() {
        StringValue result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public final StringValue buildPartial() {
        StringValue result = new StringValue(this, (byte) 0);
        // Only the presence bit is carried into the message's flags.
        int from_bitField0_ = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            from_bitField0_ |= 0x00000001;
        }
        result.value = value;
        result.bitField0 = from_bitField0_;
        onBuilt();
        return result;
    }

    private StringValueBuilder mergeFromGeneric(Message other) {
    	StringValueBuilder result;
        // Messages of the same type merge field by field; any other message goes through the base
        // class's descriptor-driven merge.
        if ((other instanceof StringValue)) {
        	result = mergeValue((StringValue)other);
        } else {
            super.mergeFrom(other);
            result = this;
        }
        return result;
    }

    public final StringValueBuilder mergeValue(StringValue other) {
    	// Identity check: merging the default instance changes nothing, not even unknown fields.
    	if (other == StringValue.getDefaultInstance()) {
    		return this;
    	}
        // Merging goes through setValue, so the value arrives as a decoded String and presence is
        // set; a message without the value leaves this builder's field alone.
        if (other.hasValue()) {
            setValue(other.getValue());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    private StringValueBuilder parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    {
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
            // Tag 10 is field 1 as length-delimited bytes, stored undecoded; if the tag repeats,
            // the last one read wins.
            case 10:
                bitField0 |= 0x00000001;
                value = input.readBytes();
                break;
            }
        }
    }

    public final StringValueBuilder setValue(String value) {
        // Null is rejected before any state changes, so a failed call leaves presence and value as
        // they were.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x00000001;
        this.value = value;
        onChanged();
        return this;
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasValue() {
        return (bitField0 & 0x1) != 0;
    }

    public final String getValue() {
        Object ref = value;
        if (ref instanceof String) {
            return (String) ref;
        }
        // The decoded String is written back into value, so a later buildPartial hands the message
        // a String rather than bytes.
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.value = s;
        return s;
    }

    public final StringValueBuilder clearValue() {
        // Resetting the value along with the bit makes getValue match a fresh builder.
        bitField0 &= ~0x1;
        value = "";
        onChanged();
        return this;
    }
}
