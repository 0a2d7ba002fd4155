/*
 * Builder for Label messages carrying one optional string as field 1. The field is held as an
 * Object, either a String from setLabel or a merge, or a ByteString read raw from the wire.
 * getLabel decodes the bytes as UTF-8 on first read and keeps the resulting String. Bit 0 of flags
 * records presence, and buildPartial copies that bit and the stored object into a new Label.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

public final class NamedValueBuilder extends GeneratedMessage.Builder<NamedValueBuilder>
        implements NamedValueOrBuilder {
    /**
     * Only bit 0 is used; it marks the label as present.
     */
    private int flags;
    /**
     * Holds either a String or a ByteString; it starts as a String so getLabel on a fresh builder
     * needs no decoding.
     */
    private Object value = "";

    NamedValueBuilder(Object parent, byte ignored) {
        this(parent);
    }

    static NamedValueBuilder create() {
        return new NamedValueBuilder();
    }

    @Override
    public final NamedValueBuilder mergeFrom(Message other) {
        return mergeFromGeneric(other);
    }

    @Override
    public final NamedValueBuilder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(input, extensionRegistry);
    }

    @Override
    public final NamedValueBuilder clone() {
        return cloneBuilder();
    }

    @Override
    public final Label build() {
        return buildChecked();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Label.getDefaultInstance();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.labelAccessorTable;
    }

    NamedValueBuilder() {
        // only reads the base class flag; there are no nested field builders
        boolean forceFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
    }

    private NamedValueBuilder(Object parent) {
        super(BuilderParents.cast(parent));
        boolean forceFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
    }

	private NamedValueBuilder cloneBuilder() {
		NamedValueBuilder builder = new NamedValueBuilder();
        // Snapshots the current state through buildPartial and merges it into a new builder with
        // no parent.
        builder.mergeValue(buildPartial());
        return builder;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return Label.getDescriptor();
    }

    private Label buildChecked() {
        Label result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public final Label buildPartial() {
    	// The Label receives the stored object as it is, so a label parsed but never read is
    	// passed on still as bytes.
    	Label result = new Label(this, (byte) 0);
        int from_bitField0_ = 0;
        // Only the presence bit is carried into the Label's flags.
        if ((flags & 0x00000001) == 0x00000001) {
            from_bitField0_ |= 0x00000001;
        }
        result.label = value;
        result.bitField0 = from_bitField0_;
        onBuilt();
        return result;
    }

    private NamedValueBuilder mergeFromGeneric(Message other) {
    	NamedValueBuilder result;
        // Label messages merge field by field; any other message goes through the base class's
        // descriptor-driven merge.
        if ((other instanceof Label)) {
        	result = mergeValue((Label)other);
        } else {
            super.mergeFrom(other);
            result = this;
        }
        return result;
    }

    public final NamedValueBuilder mergeValue(Label other) {
    	// Identity check: merging the default Label changes nothing, not even unknown fields.
    	if (other == Label.getDefaultInstance()) {
    		return this;
    	}
    	NamedValueBuilder result;
        // Only a present label overwrites; the merged value is stored as a String, so later reads
        // need no decoding.
        if (other.hasLabel()) {
          String label = other.getLabel();
          if (label == null) {
              throw new NullPointerException();
          }
          flags |= 0x00000001;
          value = label;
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

    private NamedValueBuilder parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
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
            // Tag 10 is field 1 as length-delimited bytes, kept undecoded until getLabel; a later
            // tag 10 replaces an earlier one.
            case 10:
                flags |= 0x00000001;
                value = input.readBytes();
                break;
            }
        }
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasLabel() {
        return (flags & 0x1) != 0;
    }

    public final String getLabel() {
        Object ref = value;
        if (ref instanceof String) {
            return (String) ref;
        }
        // The decoded String is written back into value, so later calls and buildPartial use it
        // instead of the bytes.
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.value = s;
        return s;
    }

    public final NamedValueBuilder setLabel(String value) {
        // Null is rejected before any state changes, so a failed call leaves presence and value as
        // they were.
        if (value == null) {
            throw new NullPointerException();
        }
        flags |= 0x1;
        this.value = value;
        onChanged();
        return this;
    }

    public final NamedValueBuilder clearLabel() {
        // Resetting the value along with the bit makes getLabel match a fresh builder.
        flags &= ~0x1;
        value = "";
        onChanged();
        return this;
    }
}
