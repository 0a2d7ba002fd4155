/*
 * Protobuf message with four optional fields: a double value (1), a double accuracy (2), a string
 * name (3) and a boolean enabled (4), each with a presence bit in bitField0 (1, 2, 4, 8).
 * ReadingBuilder.buildPartial fills the package-visible fields directly. writeTo emits only the
 * fields whose bit is set, after getSerializedSize has computed and cached the total length. The
 * name switches lazily between a String and UTF-8 bytes, caching whichever form was last needed.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class Reading extends GeneratedMessage implements ReadingOrBuilder {
    private static final Reading DEFAULT_INSTANCE = new Reading();
    double accuracy;
    boolean enabled;
    /**
     * Presence bits are 1 value, 2 accuracy, 4 name and 8 enabled. isEnabled alone cannot tell
     * false from unset, but hasEnabled can.
     */
    int bitField0;
    /**
     * Holds either a String or a ByteString, switched by getName and getNameBytes.
     */
    Object name;
    double value;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    Reading(ReadingBuilder readingBuilder, byte b) {
        this(readingBuilder);
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new ReadingBuilder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return ReadingBuilder.create();
    }

    @Override
    public final Message.Builder toBuilder() {
        // Yields a builder that holds this message's set fields and unknown fields, via
        // mergeFromReading.
        return ReadingBuilder.create().mergeFromReading(this);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private Reading(ReadingBuilder builderParam) {
        super(builderParam);
    }

    private Reading() {
    }

    public static Reading getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.readingDescriptor;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.readingAccessorTable;
    }

    public final boolean hasValue() {
        return (this.bitField0 & 1) == 1;
    }

    public final double getValue() {
        return this.value;
    }

    public final boolean hasAccuracy() {
        return (this.bitField0 & 2) == 2;
    }

    public final double getAccuracy() {
        return this.accuracy;
    }

    public final boolean hasName() {
        return (this.bitField0 & 4) == 4;
    }

    /**
     * Bytes are decoded on every call until they prove to be valid UTF-8; from then on the String
     * replaces them.
     */
    public final String getName() {
        String s;
        Object ref = this.name;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.name = s;
            }
        }
        return s;
    }

    /**
     * Encoding a String name caches the bytes, so the size pass and the write share one encoding.
     */
    private ByteString getNameBytes() {
        Object ref = this.name;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString bytes = ByteString.copyFromUtf8((String) ref);
        this.name = bytes;
        return bytes;
    }

    public final boolean hasEnabled() {
        return (this.bitField0 & 8) == 8;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    static {
        // Gives the default instance a non-null name; getName on a null field would throw
        // NullPointerException.
        DEFAULT_INSTANCE.value = 0.0;
        DEFAULT_INSTANCE.accuracy = 0.0;
        DEFAULT_INSTANCE.name = "";
        DEFAULT_INSTANCE.enabled = false;
    }

    @Override
    public final boolean isInitialized() {
        // Starts at -1 and is only ever set to 1, since no field is required.
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == 1) {
            return true;
        }
        if (memoizedIsInitialized != -1) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Run first for its side effect of caching the size and the name's bytes.
        getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeDouble(1, this.value);
        }
        if ((this.bitField0 & 2) == 2) {
            output.writeDouble(2, this.accuracy);
        }
        if ((this.bitField0 & 4) == 4) {
            output.writeBytes(3, getNameBytes());
        }
        if ((this.bitField0 & 8) == 8) {
            // A boolean is a varint, written as a single byte 0 or 1.
            output.writeBool(4, this.enabled);
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 1) == 1) {
            // Example: all four fields set with name "x" give 9 + 9 + (1 + 1 + 1) + (1 + 1) = 23
            // bytes before unknown fields.
            size = 0 + (CodedOutputStream.computeTagSize(1) + 8);
        }
        if ((this.bitField0 & 2) == 2) {
            size += CodedOutputStream.computeTagSize(2) + 8;
        }
        if ((this.bitField0 & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, getNameBytes());
        }
        if ((this.bitField0 & 8) == 8) {
            // One tag byte plus one byte for the boolean.
            size += CodedOutputStream.computeTagSize(4) + 1;
        }
        this.memoizedSerializedSize = size + getUnknownFields().getSerializedSize();
        return this.memoizedSerializedSize;
    }

    public static ReadingBuilder newBuilder() {
        return ReadingBuilder.create();
    }

    public static ReadingBuilder newBuilder(Reading prototype) {
        return ReadingBuilder.create().mergeFromReading(prototype);
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean getEnabled() {
        // Reads the same field as isEnabled, under the getter name that the accessor table looks
        // up.
        return enabled;
    }
}
