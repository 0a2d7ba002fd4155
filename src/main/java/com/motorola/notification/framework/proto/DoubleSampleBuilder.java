/*
 * Mutable builder for Series messages that hold one optional double and a repeated list of
 * doubles. It is filled by setters, by merging another Series, or by parsing protobuf wire data,
 * and it is turned into a Series by build or buildPartial. The list is shared copy-on-write.
 * buildPartial hands the list to the Series as an unmodifiable view and clears bit 2, and the next
 * change copies it again through ensureValuesMutable. As a result, a built Series never sees later
 * edits to the builder.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DoubleSampleBuilder extends GeneratedMessage.Builder<DoubleSampleBuilder> implements DoubleSampleOrBuilder {
    /**
     * Bit 1 means value has been set. Bit 2 means values is this builder's own mutable ArrayList;
     * it is not a presence flag and is never copied into a Series.
     */
    private int bitField0;
    private double value;
    private List<Double> values = Collections.emptyList();

    /**
     * The byte argument is not read; it only gives this package-visible constructor a signature
     * distinct from the private one.
     */
    DoubleSampleBuilder(Object beVar, byte b) {
        this(beVar);
    }

    DoubleSampleBuilder() {
        boolean z = BuilderParents.alwaysUseFieldBuilders();
    }

    private DoubleSampleBuilder(Object beVar) {
        super(BuilderParents.cast(beVar));
        boolean z = BuilderParents.alwaysUseFieldBuilders();
    }

    static DoubleSampleBuilder create() {
        return new DoubleSampleBuilder();
    }

    private DoubleSampleBuilder cloneBuilder() {
        // Building partially and merging the result copies the set fields and the unknown fields.
        // The list stays shared by both builders until either one changes it.
        return new DoubleSampleBuilder().mergeFromDoubleSample(buildPartial());
    }

    @Override
    public final DoubleSampleBuilder clone() {
        return cloneBuilder();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Series.getDefaultInstance();
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return Series.descriptor();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.seriesAccessors;
    }

    /**
     * When bit 2 is clear, the current list may be shared or immutable, so it is copied into a new
     * ArrayList before the caller mutates it. Example: after buildPartial shares [1.0],
     * addValues(2.0) copies first, so the Series keeps [1.0] and the builder holds [1.0, 2.0].
     */
    private void ensureValuesMutable() {
        if ((this.bitField0 & 2) != 2) {
            this.values = new ArrayList<>(this.values);
            this.bitField0 |= 2;
        }
    }

    public final Series build() {
        Series buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw newUninitializedMessageException(buildPartial);
    }

    public final Series buildPartial() {
        int i = 1;
        Series series = new Series(this, (byte) 0);
        // Only the has-value bit reaches the Series, as 1 or 0. The value itself is copied either
        // way, so an unset value arrives as 0.0.
        if ((this.bitField0 & 1) != 1) {
            i = 0;
        }
        series.value = this.value;
        // Freezing the list and clearing bit 2 lets the Series and this builder share one list,
        // and the builder's next edit copies it instead of changing the Series.
        if ((this.bitField0 & 2) == 2) {
            this.values = Collections.unmodifiableList(this.values);
            this.bitField0 &= -3;
        }
        series.values = this.values;
        series.bits = i;
        onBuilt();
        return series;
    }

    private DoubleSampleBuilder mergeFromMessage(Message msg) {
        if (msg instanceof Series) {
            return mergeFromDoubleSample((Series) msg);
        }
        super.mergeFrom(msg);
        return this;
    }

    @Override
    public final DoubleSampleBuilder mergeFrom(Message msg) {
        return mergeFromMessage(msg);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    public final DoubleSampleBuilder mergeFromDoubleSample(Series other) {
        if (other != Series.getDefaultInstance()) {
            if (other.hasValue()) {
                double value = other.getValue();
                this.bitField0 |= 1;
                this.value = value;
                onChanged();
            }
            if (!other.values.isEmpty()) {
                // An empty list here adopts the other list by reference, with bit 2 cleared so
                // that it is copied only on a later edit. Otherwise the other values are appended,
                // e.g. [1.0] merged with [2.0, 3.0] gives [1.0, 2.0, 3.0].
                if (this.values.isEmpty()) {
                    this.values = other.values;
                    this.bitField0 &= -3;
                } else {
                    ensureValuesMutable();
                    this.values.addAll(other.values);
                }
                onChanged();
            }
            mergeUnknownFields(other.getUnknownFields());
        }
        return this;
    }

    @Override
    public final DoubleSampleBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
    }

    private DoubleSampleBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // A tag is the field number shifted left three bits, ORed with the wire type. So 9 is
            // field 1 and 17 is field 2 as 64-bit values, 18 is field 2 length-delimited, and
            // readTag returns 0 at end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                case 9:
                    this.bitField0 |= 1;
                    this.value = Double.longBitsToDouble(input.readRawLittleEndian64());
                    break;
                case 17:
                    ensureValuesMutable();
                    this.values.add(Double.valueOf(Double.longBitsToDouble(input.readRawLittleEndian64())));
                    break;
                case 18: {
                    // packed encoding of the repeated values
                    int limit = input.pushLimit(input.readRawVarint32());
                    // The varint length caps reading and each element takes 8 bytes, so a length
                    // of 24 yields three doubles before popLimit restores the outer limit.
                    while (input.getBytesUntilLimit() > 0) {
                        double d = Double.longBitsToDouble(input.readRawLittleEndian64());
                        ensureValuesMutable();
                        this.values.add(Double.valueOf(d));
                        onChanged();
                    }
                    input.popLimit(limit);
                    break;
                }
                default:
                    // Unrecognised tags are kept in unknownFields; a false return ends parsing
                    // just as end of input does.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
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

    public final DoubleSampleBuilder setValue(double value) {
        bitField0 |= 0x1;
        this.value = value;
        onChanged();
        return this;
    }

    public final DoubleSampleBuilder clearValue() {
        bitField0 &= ~0x1;
        value = 0.0D;
        onChanged();
        return this;
    }

    /**
     * This is a read-only view, not a copy, so edits made while this builder already owns its list
     * show through it.
     */
    public final java.util.List<Double> getValuesList() {
        return java.util.Collections.unmodifiableList(values);
    }

    public final int getValuesCount() {
        return values.size();
    }

    public final double getValues(int index) {
        return values.get(index);
    }

    public final DoubleSampleBuilder setValues(int index, double value) {
        ensureValuesMutable();
        values.set(index, value);
        onChanged();
        return this;
    }

    public final DoubleSampleBuilder addValues(double value) {
        ensureValuesMutable();
        values.add(value);
        onChanged();
        return this;
    }

    public final DoubleSampleBuilder clearValues() {
        // Going back to the shared empty list with bit 2 clear means the next add starts a fresh
        // ArrayList.
        values = java.util.Collections.emptyList();
        bitField0 &= ~0x2;
        onChanged();
        return this;
    }
}
