/*
 * Mutable builder for Reading. Its four optional fields (value, accuracy, name, enabled) are set
 * through setters, copied from another Reading by mergeFromReading, or parsed from protobuf wire
 * data, then snapshotted with buildPartial. bitField0 uses the same bits as Reading (1, 2, 4, 8).
 * buildPartial carries over those bits together with every field value, so an unset field reaches
 * the message as 0.0, "" or false. clone and Reading.toBuilder both reuse mergeFromReading, so all
 * copying between builder and message passes through it.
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

public final class ReadingBuilder extends GeneratedMessage.Builder<ReadingBuilder> implements ReadingOrBuilder {
    private double accuracy;
    private boolean enabled;
    private int bitField0;
    /**
     * Holds a String when set or merged, and a ByteString after parsing until getName decodes it.
     */
    private Object name = "";
    private double value;

    /**
     * The byte argument is not read; it only separates this constructor's signature from the
     * private one.
     */
    ReadingBuilder(Object beVar, byte b) {
        this(beVar);
    }

    static ReadingBuilder create() {
        return new ReadingBuilder();
    }

    ReadingBuilder() {
        boolean z = BuilderParents.alwaysUseFieldBuilders();
    }

    private ReadingBuilder(Object beVar) {
        super(BuilderParents.cast(beVar));
        boolean z = BuilderParents.alwaysUseFieldBuilders();
    }

    private ReadingBuilder cloneBuilder() {
        // Snapshots the current fields and unknown fields into a fresh builder; buildPartial also
        // calls onBuilt on this builder.
        return new ReadingBuilder().mergeFromReading(buildPartial());
    }

    @Override
    public final ReadingBuilder clone() {
        return cloneBuilder();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Reading.getDefaultInstance();
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return Reading.getDescriptor();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.readingAccessorTable;
    }

    public final Reading build() {
        Reading buildPartial = buildPartial();
        // Reading.isInitialized is true for every instance, so the partial result is returned.
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw newUninitializedMessageException(buildPartial);
    }

    public final Reading buildPartial() {
        // i starts with bit 1 and is cleared when value is unset. Example: bitField0 0b1010
        // (accuracy and enabled) yields 0, then 2, then 10 as the message's bit field.
        int i = 1;
        Reading reading = new Reading(this, (byte) 0);
        int i2 = this.bitField0;
        if ((i2 & 1) != 1) {
            i = 0;
        }
        reading.value = this.value;
        if ((i2 & 2) == 2) {
            i |= 2;
        }
        reading.accuracy = this.accuracy;
        if ((i2 & 4) == 4) {
            i |= 4;
        }
        reading.name = this.name;
        if ((i2 & 8) == 8) {
            i |= 8;
        }
        reading.enabled = this.enabled;
        reading.bitField0 = i;
        onBuilt();
        return reading;
    }

    private ReadingBuilder mergeFromMessage(Message msg) {
        // A Reading is merged field by field; any other message uses the base builder's
        // descriptor-driven merge.
        if (msg instanceof Reading) {
            return mergeFromReading((Reading) msg);
        }
        super.mergeFrom(msg);
        return this;
    }

    @Override
    public final ReadingBuilder mergeFrom(Message msg) {
        return mergeFromMessage(msg);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    public final ReadingBuilder mergeFromReading(Reading other) {
        // The identity check skips the default instance, which has nothing set.
        if (other != Reading.getDefaultInstance()) {
            if (other.hasValue()) {
                double value = other.getValue();
                this.bitField0 |= 1;
                this.value = value;
                onChanged();
            }
            if (other.hasAccuracy()) {
                double accuracy = other.getAccuracy();
                this.bitField0 |= 2;
                this.accuracy = accuracy;
                onChanged();
            }
            if (other.hasName()) {
                // getName may decode bytes held by the other message. The String is stored here,
                // and the null check runs before any bit changes.
                String name = other.getName();
                if (name == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 4;
                this.name = name;
                onChanged();
            }
            if (other.hasEnabled()) {
                boolean enabled = other.isEnabled();
                this.bitField0 |= 8;
                this.enabled = enabled;
                onChanged();
            }
            // Unknown fields are merged after the known ones and kept alongside this builder's
            // own.
            mergeUnknownFields(other.getUnknownFields());
        }
        return this;
    }

    @Override
    public final ReadingBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
    }

    private ReadingBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Seeded with the existing unknown fields so that unknown tags parsed now add to them.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // A tag is field number << 3 | wire type. 9 and 17 are fixed64 doubles, 26 is a
            // length-delimited name, 32 is a varint boolean, and 0 means end of input.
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
                    // The name is kept as raw bytes; no UTF-8 check happens here.
                    this.name = input.readBytes();
                    break;
                case 32:
                    this.bitField0 |= 8;
                    this.enabled = input.readBool();
                    break;
                default:
                    // Unknown tags are stored; a false return from parseUnknownField ends parsing
                    // like end of input.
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

    public final ReadingBuilder setValue(double value) {
        // Marks the field present even for 0.0, so hasValue can tell an explicit zero from unset.
        bitField0 |= 0x1;
        this.value = value;
        onChanged();
        return this;
    }

    public final ReadingBuilder clearValue() {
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

    public final ReadingBuilder setAccuracy(double value) {
        bitField0 |= 0x2;
        this.accuracy = value;
        onChanged();
        return this;
    }

    public final ReadingBuilder clearAccuracy() {
        bitField0 &= ~0x2;
        accuracy = 0.0D;
        onChanged();
        return this;
    }

    public final boolean hasName() {
        return (bitField0 & 0x4) != 0;
    }

    public final String getName() {
        // Decodes and caches unconditionally, replacing the parsed bytes with their String form.
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.name = s;
        return s;
    }

    public final ReadingBuilder setName(String value) {
        // Null is rejected before the bit or the field changes.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x4;
        this.name = value;
        onChanged();
        return this;
    }

    public final ReadingBuilder clearName() {
        bitField0 &= ~0x4;
        // Resets to "" so buildPartial never hands a null name to the message.
        name = "";
        onChanged();
        return this;
    }

    public final boolean hasEnabled() {
        return (bitField0 & 0x8) != 0;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final ReadingBuilder setEnabled(boolean value) {
        bitField0 |= 0x8;
        this.enabled = value;
        onChanged();
        return this;
    }

    public final ReadingBuilder clearEnabled() {
        bitField0 &= ~0x8;
        // false is both the cleared value and the default, so only hasEnabled tells them apart.
        enabled = false;
        onChanged();
        return this;
    }
}
