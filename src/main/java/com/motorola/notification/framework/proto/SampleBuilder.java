/*
 * Mutable counterpart of Sample. It collects the double, count and text fields through setters,
 * through mergeFrom of a Sample or any other Message, or by parsing wire data, and buildPartial
 * copies them into a new Sample. The int bits tracks set fields with the same 1, 2 and 4 flags the
 * message uses, and buildPartial passes them on. Every change calls onChanged so an enclosing
 * builder is notified.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public final class SampleBuilder extends GeneratedMessage.Builder<SampleBuilder>
        implements SampleOrBuilder {

    /**
     * A field whose flag is clear still holds its default, since every path that stores a value
     * also sets its flag and each clear method resets the value.
     */
    private int bits;

    private double value;

    private int count;

    /**
     * A String from setText or mergeFrom, or a ByteString stored by the parser until getText
     * decodes it.
     */
    private Object text = "";

    /**
     * The byte argument is ignored and only distinguishes this constructor, which
     * Sample.newBuilderForType uses to attach a parent.
     */
    SampleBuilder(Object parent, byte b) {
        this(parent);
    }

    static SampleBuilder create() {
        return new SampleBuilder();
    }

    @Override
    public final SampleBuilder clone() {
        return copy();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return Sample.getDefaultInstance();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.sampleAccessors;
    }

    SampleBuilder() {
        boolean forceFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
    }

    private SampleBuilder(Object parent) {
        super(BuilderParents.cast(parent));
        boolean forceFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
    }

    /**
     * Round-trips through buildPartial, so the clone shares only immutable values with this
     * builder.
     */
    private SampleBuilder copy() {
        return new SampleBuilder().mergeFrom(buildPartial());
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return Sample.descriptor();
    }

    /**
     * Sample.isInitialized() always returns true, so this returns the partial result unchanged.
     */
    public final Sample build() {
        Sample result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public final Sample buildPartial() {
        Sample result = new Sample(this, (byte) 0);
        // Values are copied unconditionally and only the flags are filtered, so to_bitField equals
        // bits; for example, bits 5 (value and text set) gives a Sample with hasCount false and
        // count 0.
        int from_bitField = bits;
        int to_bitField = 0;
        if ((from_bitField & 1) == 1) {
            to_bitField |= 1;
        }
        result.value = value;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }
        result.count = count;
        if ((from_bitField & 4) == 4) {
            to_bitField |= 4;
        }
        // text is passed on as stored, so a ByteString from parsing reaches the message undecoded.
        result.text = text;
        result.bits = to_bitField;
        onBuilt();
        return result;
    }

    /**
     * Another Sample takes the typed path; any other Message is merged by the superclass through
     * its descriptor-based reflection.
     */
    public final SampleBuilder mergeFrom(Message other) {
        if (other instanceof Sample) {
            return mergeFrom((Sample)other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final SampleBuilder mergeFrom(Sample other) {
        // Each field set on other overwrites the local one, unset fields leave local values alone,
        // and unknown fields are merged rather than replaced; merging a Sample with only count 7
        // into a builder holding value 1.5 gives value 1.5 and count 7.
        if (other == Sample.getDefaultInstance()) return this;
        if (other.hasValue()) {
            double otherValue = other.getValue();
            bits |= 1;
            value = otherValue;
            onChanged();
        }
        if (other.hasCount()) {
            int otherCount = other.getCount();
            bits |= 2;
            count = otherCount;
            onChanged();
        }
        if (other.hasText()) {
            // getText decodes the other message's bytes, so text is stored here as a String.
            String otherText = other.getText();
            if (otherText == null) {
                throw new NullPointerException();
            }
            bits |= 4;
            text = otherText;
            onChanged();
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Loops until tag 0 (end of input) or until an end-group tag makes parseUnknownField return
     * false; other unrecognised tags are skipped into an unknown-field set that starts from the
     * existing unknown fields and is installed on either exit.
     */
    public final SampleBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    this.setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default: {
                    if (!parseUnknownField(input, unknownFields,
                            extensionRegistry, tag)) {
                        this.setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                }
                // Tags are field number * 8 + wire type: 9 = 1*8 + 1 (fixed 64-bit double), 16 =
                // 2*8 + 0 (varint count), 26 = 3*8 + 2 (length-delimited text); a repeated
                // occurrence overwrites the earlier value.
                case 9: {
                    bits |= 1;
                    value = Double.longBitsToDouble(input.readRawLittleEndian64());
                    break;
                }
                case 16: {
                    bits |= 2;
                    count = input.readRawVarint32();
                    break;
                }
                case 26: {
                    bits |= 4;
                    text = input.readBytes();
                    break;
                }
            }
        }
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasValue() {
        return (bits & 0x1) != 0;
    }

    public final double getValue() {
        return value;
    }

    public final SampleBuilder setValue(double value) {
        bits |= 0x1;
        this.value = value;
        onChanged();
        return this;
    }

    public final SampleBuilder clearValue() {
        bits &= ~0x1;
        value = 0.0D;
        onChanged();
        return this;
    }

    public final boolean hasCount() {
        return (bits & 0x2) != 0;
    }

    public final int getCount() {
        return count;
    }

    public final SampleBuilder setCount(int value) {
        bits |= 0x2;
        this.count = value;
        onChanged();
        return this;
    }

    public final SampleBuilder clearCount() {
        bits &= ~0x2;
        count = 0;
        onChanged();
        return this;
    }

    public final boolean hasText() {
        return (bits & 0x4) != 0;
    }

    /**
     * Unlike Sample.getText, this caches the decoded String whether or not the bytes were valid
     * UTF-8.
     */
    public final String getText() {
        Object ref = text;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.text = s;
        return s;
    }

    /**
     * A null is rejected before the flag is touched.
     */
    public final SampleBuilder setText(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 0x4;
        this.text = value;
        onChanged();
        return this;
    }

    public final SampleBuilder clearText() {
        bits &= ~0x4;
        text = "";
        onChanged();
        return this;
    }
}
