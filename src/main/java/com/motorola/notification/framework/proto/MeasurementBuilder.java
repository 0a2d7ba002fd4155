/*
 * Mutable builder that collects the four optional Measurement fields through setters, message
 * merges or wire-format parsing, and snapshots them into a Measurement with buildPartial.
 * bitField0 uses the same bits as Measurement (1 value, 2 accuracy, 4 source, 8 name).
 * buildPartial copies the set bits together with every field value, so an unset field reaches the
 * message as its builder default. Merging another Measurement goes through the setters, so each
 * merge overwrites only the fields the other message has set.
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
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;

public final class MeasurementBuilder extends GeneratedMessage.Builder<MeasurementBuilder> implements MeasurementOrBuilder {
    private double accuracy;
    private int bitField0;
    /**
     * These defaults match the default Measurement, so unset fields copied by buildPartial hold
     * empty values rather than null.
     */
    private ByteString source = ByteString.EMPTY;
    /**
     * Holds a String once set or merged, and a ByteString after parsing until getName decodes it.
     */
    private Object name = "";
    private double value;

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final MeasurementBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
    }

    private MeasurementBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Seeded with the current unknown fields so that tags parsed now are added to them.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // Tags are field number << 3 | wire type. 9 and 17 are fields 1 and 2 as fixed64
            // doubles, 26 and 34 are fields 3 and 4 as length-delimited bytes, and 0 marks end of
            // input.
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
                    this.bitField0 |= 2;
                    this.accuracy = Double.longBitsToDouble(input.readRawLittleEndian64());
                    break;
                case 26:
                    this.bitField0 |= 4;
                    this.source = input.readBytes();
                    break;
                case 34:
                    this.bitField0 |= 8;
                    // The name is kept as raw bytes here; decoding to a String waits until
                    // getName.
                    this.name = input.readBytes();
                    break;
                default:
                    // Unknown tags are kept; a false return from parseUnknownField stops parsing
                    // as end of input does.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
            }
        }
    }

    MeasurementBuilder(Object beVar, byte b) {
        // The byte argument is not read; it only separates this constructor's signature from the
        // private one.
        this(beVar);
    }

    static MeasurementBuilder create() {
        return new MeasurementBuilder();
    }

    MeasurementBuilder() {
        boolean z = BuilderParents.alwaysUseFieldBuilders();
    }

    private MeasurementBuilder(Object beVar) {
        super(BuilderParents.cast(beVar));
        boolean z = BuilderParents.alwaysUseFieldBuilders();
    }

    private MeasurementBuilder newBuilderInternal() {
        // Snapshotting with buildPartial and merging back copies the set fields and unknown
        // fields; buildPartial also calls onBuilt on this builder.
        return new MeasurementBuilder().mergeFromMeasurement(buildPartial());
    }

    @Override
    public final MeasurementBuilder clone() {
        return newBuilderInternal();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Measurement.getDefaultInstance();
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return Measurement.getDescriptor();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.measurementAccessorTable;
    }

    public final Measurement build() {
        Measurement result = buildPartial();
        // Measurement.isInitialized returns true for every instance, so the partial result is
        // returned.
        if (result.isInitialized()) {
            return result;
        }
        throw newUninitializedMessageException(result);
    }

    public final Measurement buildPartial() {
        Measurement result = new Measurement(this, (byte) 0);
        // Only presence bits are translated, while values are copied unconditionally. Example:
        // bits 0b0101 (value and source) give the message bit field 5, while accuracy is still
        // copied as 0.0 and name as "".
        int from_bitField0 = this.bitField0;
        int to_bitField0 = 0;
        if ((from_bitField0 & 1) == 1) {
            to_bitField0 = 0 | 1;
        }
        result.value = this.value;
        if ((from_bitField0 & 2) == 2) {
            to_bitField0 |= 2;
        }
        result.accuracy = this.accuracy;
        if ((from_bitField0 & 4) == 4) {
            to_bitField0 |= 4;
        }
        result.source = this.source;
        if ((from_bitField0 & 8) == 8) {
            to_bitField0 |= 8;
        }
        result.name = this.name;
        result.bitField0 = to_bitField0;
        onBuilt();
        return result;
    }

    private MeasurementBuilder mergeFromMessage(Message msg) {
        // A Measurement is merged field by field; any other message falls back to the base
        // builder's descriptor-driven merge.
        if (msg instanceof Measurement) {
            return mergeFromMeasurement((Measurement) msg);
        }
        super.mergeFrom(msg);
        return this;
    }

    @Override
    public final MeasurementBuilder mergeFrom(Message msg) {
        return mergeFromMessage(msg);
    }

    public final MeasurementBuilder mergeFromMeasurement(Measurement other) {
        // The shared default has nothing set, so merging it is skipped by identity. Unknown fields
        // are merged after the known ones.
        if (other != Measurement.getDefaultInstance()) {
            if (other.hasValue()) {
                setValue(other.getValue());
            }
            if (other.hasAccuracy()) {
                setAccuracy(other.getAccuracy());
            }
            if (other.hasSource()) {
                setSource(other.getSource());
            }
            if (other.hasName()) {
                // other.getName() decodes a name held as bytes, so the builder stores a String
                // here.
                setName(other.getName());
            }
            mergeUnknownFields(other.getUnknownFields());
        }
        return this;
    }

    public final MeasurementBuilder setValue(double value) {
        this.bitField0 |= 1;
        this.value = value;
        onChanged();
        return this;
    }

    public final MeasurementBuilder setAccuracy(double value) {
        this.bitField0 |= 2;
        this.accuracy = value;
        onChanged();
        return this;
    }

    public final MeasurementBuilder setSource(ByteString value) {
        // Null is rejected before the bit is set, so a failed call leaves the builder unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0 |= 4;
        this.source = value;
        onChanged();
        return this;
    }

    public final MeasurementBuilder setName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0 |= 8;
        this.name = value;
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

    public final MeasurementBuilder clearValue() {
        bitField0 &= ~0x1;
        value = 0.0D;
        onChanged();
        return this;
    }

    public final boolean hasAccuracy() {
        return (bitField0 & 0x2) != 0;
    }

    public final double getAccuracy() {
        return accuracy;
    }

    public final MeasurementBuilder clearAccuracy() {
        bitField0 &= ~0x2;
        accuracy = 0.0D;
        onChanged();
        return this;
    }

    public final boolean hasSource() {
        return (bitField0 & 0x4) != 0;
    }

    public final com.google.protobuf.ByteString getSource() {
        return source;
    }

    public final MeasurementBuilder clearSource() {
        bitField0 &= ~0x4;
        source = com.google.protobuf.ByteString.EMPTY;
        onChanged();
        return this;
    }

    public final boolean hasName() {
        return (bitField0 & 0x8) != 0;
    }

    /**
     * Decodes and caches the String unconditionally, so after this call the bytes read from the
     * wire are replaced by their decoded text.
     */
    public final String getName() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.name = s;
        return s;
    }

    public final MeasurementBuilder clearName() {
        bitField0 &= ~0x8;
        // Resets to "" rather than null, so buildPartial never copies a null name.
        name = "";
        onChanged();
        return this;
    }
}
