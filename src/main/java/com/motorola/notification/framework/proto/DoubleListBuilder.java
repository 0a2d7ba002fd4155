/*
 * Mutable builder for DoubleList that collects doubles by parsing wire data, merging other lists,
 * or through add, set and clear. Bit 0 of bitField0 records whether values is an ArrayList this
 * builder created and may change. While the bit is clear, values may be the shared empty list or a
 * list borrowed from a message, and ensureValuesIsMutable copies it before any write. buildPartial
 * hands the current list to the new message and clears the bit, so a later edit copies again
 * instead of altering the built message.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DoubleListBuilder extends GeneratedMessage.Builder<DoubleListBuilder>
        implements DoubleListOrBuilder {
    /**
     * Only bit 0 is used; it is set while values is this builder's own mutable ArrayList.
     */
    private int bitField0;
    /**
     * Starts as the immutable empty list, so the first add must go through ensureValuesIsMutable.
     */
    private List<Double> values = Collections.emptyList();

    DoubleListBuilder(Object parent, byte ignored) {
        this(parent);
    }

    static DoubleListBuilder create() {
        return new DoubleListBuilder();
    }

    @Override
    public final DoubleListBuilder mergeFrom(Message other) {
        return mergeFromGeneric(other);
    }

    @Override
    public final DoubleListBuilder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Parsing appends to values already present rather than replacing them.
        return parseFrom(input, extensionRegistry);
    }

    @Override
    public final DoubleListBuilder clone() {
        // Snapshots the current state through buildPartial and merges it into a new builder with
        // no parent; the snapshot also clears the mutable bit here, so this builder copies on its
        // next edit.
        return cloneBuilder();
    }

    @Override
    public final DoubleList build() {
        return buildChecked();
    }

    @Override
    public final Message getDefaultInstanceForType() {
    	return DoubleList.getDefaultInstance();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.doubleListFieldAccessorTable;
    }

    DoubleListBuilder() {
        // only reads the base class flag; there are no nested field builders
        boolean forceFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
    }

    private DoubleListBuilder(Object parent) {
		super(BuilderParents.cast(parent));
        boolean forceFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
	}

	private DoubleListBuilder cloneBuilder() {
		DoubleListBuilder builder = new DoubleListBuilder();
        builder.mergeValue(buildPartial());
        return builder;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return DoubleList.getDescriptor();
    }

    private DoubleList buildChecked() {
        DoubleList result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public final DoubleList buildPartial() {
        DoubleList result = new DoubleList(this, (byte) 0);
        int from_bitField0_ = bitField0;
        // Wrapping and clearing the bit leaves the builder and the result sharing one read-only
        // list that the next mutation copies. Example: add 1.0, build, add 2.0, and the message
        // keeps [1.0] while the builder holds [1.0, 2.0].
        if ((bitField0 & 0x00000001) == 0x00000001) {
        	values = Collections.unmodifiableList(values);
            bitField0 &= 0xFFFFFFFE;
        }
        result.values = values;
        onBuilt();
        return result;
    }

    private DoubleListBuilder mergeFromGeneric(Message other) {
    	DoubleListBuilder result;
        // Messages of the same type merge field by field; any other message goes through the base
        // class's descriptor-driven merge.
        if ((other instanceof DoubleList)) {
        	result = mergeValue((DoubleList)other);
        } else {
            super.mergeFrom(other);
            result = this;
        }
        return result;
    }

    public final DoubleListBuilder mergeValue(DoubleList other) {
    	// Identity check: merging the default instance changes nothing, not even unknown fields.
    	if (other == DoubleList.getDefaultInstance()) {
    		return this;
    	}
        DoubleListBuilder result;
        if (!other.values.isEmpty()) {
            // An empty builder borrows the other message's list instead of copying it, and the
            // cleared bit makes the next write copy first. Example: merging [1.0, 2.0] into an
            // empty builder copies nothing, and a following addValues(3.0) copies into a new
            // ArrayList and then appends.
            if (values.isEmpty()) {
                values = other.values;
                bitField0 &= 0xFFFFFFFE;
            } else {
            	ensureValuesIsMutable();
            	// Otherwise the other values go after the existing ones, so merging [1.0] into
            	// [5.0] gives [5.0, 1.0].
            	values.addAll(other.values);
            }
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

    private DoubleListBuilder parseFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    {
        // Starts from the unknown fields already held, so unrecognised data from earlier parses or
        // merges is kept.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            int tag = input.readTag();
            switch (tag) {
            // Tag 0 marks the end of input or of the current limit, so the collected unknown
            // fields are stored and parsing stops.
            case 0:
                setUnknownFields(unknownFields.build());
                onChanged();
                return this;
            default:
            	// Unrecognised tags are stored as unknown fields; a false return means an
            	// end-group tag, which also ends this message.
            	if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                }
                break;
            // Tag 9 is field 1 with the fixed 64-bit wire type: one little-endian double per tag,
            // as writeTo emits.
            case 9:
                ensureValuesIsMutable();
                values.add(Double.valueOf(Double.longBitsToDouble(input.readRawLittleEndian64())));
                break;
            case 10:
                // packed encoding of field 1
                int length = input.readRawVarint32();
                // The length bounds reading through a pushed limit, so a 24-byte payload yields
                // three doubles; popLimit then restores the outer limit.
                int limit = input.pushLimit(length);
                while (input.getBytesUntilLimit() > 0) {
                    double v = Double.longBitsToDouble(input.readRawLittleEndian64());
					ensureValuesIsMutable();
                    values.add(Double.valueOf(v));
                    onChanged();
                }
                input.popLimit(limit);
                break;
            }
        }
    }

    private void ensureValuesIsMutable() {
        // Copies only while bit 0 is clear, so every add after the first reuses the same
        // ArrayList.
        if ((bitField0 & 0x00000001) != 0x00000001) {
            values = new ArrayList<Double>(values);
            bitField0 |= 0x00000001;
         }
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final java.util.List<Double> getValuesList() {
        // A read-only view keeps callers from changing the list without the copy that
        // ensureValuesIsMutable provides.
        return java.util.Collections.unmodifiableList(values);
    }

    public final int getValuesCount() {
        return values.size();
    }

    public final double getValues(int index) {
        return values.get(index);
    }

    /**
     * The index must already exist; set replaces an element and never grows the list.
     */
    public final DoubleListBuilder setValues(int index, double value) {
        ensureValuesIsMutable();
        values.set(index, value);
        onChanged();
        return this;
    }

    public final DoubleListBuilder addValues(double value) {
        ensureValuesIsMutable();
        values.add(value);
        onChanged();
        return this;
    }

    public final DoubleListBuilder clearValues() {
        // Drops the reference instead of clearing in place, because the list may be shared with a
        // built message.
        values = java.util.Collections.emptyList();
        bitField0 &= ~0x1;
        onChanged();
        return this;
    }
}
