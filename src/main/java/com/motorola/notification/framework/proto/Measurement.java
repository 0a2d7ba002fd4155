/*
 * Protobuf message with four optional fields: a double value (1), a double accuracy (2), raw bytes
 * source (3) and a string name (4), each tracked by one bit of bitField0 (1, 2, 4, 8). It is
 * filled by MeasurementBuilder.buildPartial, which sets the package-visible fields directly.
 * writeTo serializes it using the size that getSerializedSize computes and caches. The name is
 * held as a String or as UTF-8 bytes and converted lazily either way.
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

public final class Measurement extends GeneratedMessage implements MeasurementOrBuilder {
    private static final Measurement DEFAULT_INSTANCE = new Measurement();
    double accuracy;
    /**
     * Presence bits are 1 value, 2 accuracy, 4 source and 8 name. A field is written only when its
     * bit is set, even if it holds its default value.
     */
    int bitField0;
    ByteString source;
    /**
     * Holds a String or a ByteString; see getName and getNameBytes.
     */
    Object name;
    double value;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    Measurement(MeasurementBuilder measurementBuilder, byte b) {
        this(measurementBuilder);
    }

    private Measurement(MeasurementBuilder builderParam) {
        super(builderParam);
    }

    private Measurement() {
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new MeasurementBuilder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return MeasurementBuilder.create();
    }

    @Override
    public final Message.Builder toBuilder() {
        // Produces a builder that carries this message's set fields and unknown fields through
        // mergeFromMeasurement.
        return MeasurementBuilder.create().mergeFromMeasurement(this);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static Measurement getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.measurementDescriptor;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.measurementAccessorTable;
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

    public final boolean hasSource() {
        return (this.bitField0 & 4) == 4;
    }

    public final ByteString getSource() {
        return this.source;
    }

    public final boolean hasName() {
        return (this.bitField0 & 8) == 8;
    }

    /**
     * The decoded String is cached only for valid UTF-8, so invalid bytes round-trip unchanged
     * through getNameBytes.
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

    private ByteString getNameBytes() {
        Object ref = this.name;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString bytes = ByteString.copyFromUtf8((String) ref);
        this.name = bytes;
        return bytes;
    }

    static {
        // These defaults keep getName and getSource non-null on the default instance; a null name
        // would make getName throw.
        DEFAULT_INSTANCE.value = 0.0;
        DEFAULT_INSTANCE.accuracy = 0.0;
        DEFAULT_INSTANCE.source = ByteString.EMPTY;
        DEFAULT_INSTANCE.name = "";
    }

    @Override
    public final boolean isInitialized() {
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
        // Fills the size cache and turns a String name into cached bytes before anything is
        // written.
        getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeDouble(1, this.value);
        }
        if ((this.bitField0 & 2) == 2) {
            output.writeDouble(2, this.accuracy);
        }
        if ((this.bitField0 & 4) == 4) {
            output.writeBytes(3, this.source);
        }
        if ((this.bitField0 & 8) == 8) {
            output.writeBytes(4, getNameBytes());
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
            // Each double is fixed64: one tag byte plus 8 data bytes. Example: value set and name
            // "ab" give 9 + (1 + 1 + 2) = 13 bytes, plus unknown fields.
            size = 0 + (CodedOutputStream.computeTagSize(1) + 8);
        }
        if ((this.bitField0 & 2) == 2) {
            size += CodedOutputStream.computeTagSize(2) + 8;
        }
        if ((this.bitField0 & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, this.source);
        }
        if ((this.bitField0 & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, getNameBytes());
        }
        // Stored so that later calls, including the one inside writeTo, return at once.
        this.memoizedSerializedSize = size + getUnknownFields().getSerializedSize();
        return this.memoizedSerializedSize;
    }

    public static MeasurementBuilder newBuilder() {
        return MeasurementBuilder.create();
    }

    public static MeasurementBuilder newBuilder(Measurement prototype) {
        return MeasurementBuilder.create().mergeFromMeasurement(prototype);
    }
}
