package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.bA;
import com.google.a.bb;
import com.google.a.be;
import com.google.a.bj;
import com.google.a.br;
import com.google.a.bx;
import com.google.a.by;
import com.google.a.f;
import com.google.a.h;

import java.io.IOException;

/**
 * Message with four optional fields. Bits 1, 2, 4 and 8 of bitField0 record whether value,
 * accuracy, source and name were set. Unset fields keep their defaults but are neither written nor
 * counted in the size.
 */
public final class Measurement extends bb implements MeasurementOrBuilder {
    private static final Measurement DEFAULT_INSTANCE = new Measurement();
    double accuracy;
    int bitField0;
    f source;
    /**
     * Holds either a String or an f. getName and getNameBytes switch it to whichever form was last
     * requested.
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
    protected final by a(be parent) {
        return new MeasurementBuilder(parent, (byte) 0);
    }

    @Override
    public final by q() {
        return MeasurementBuilder.create();
    }

    @Override
    public final bA r() {
        return MeasurementBuilder.create().mergeFromMeasurement(this);
    }

    @Override
    public final bx s() {
        return DEFAULT_INSTANCE;
    }

    public static Measurement getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final aD getDescriptor() {
        return MetricsDescriptors.measurementDescriptor;
    }

    @Override
    protected final bj b_() {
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

    public final f getSource() {
        return this.source;
    }

    public final boolean hasName() {
        return (this.bitField0 & 8) == 8;
    }

    /**
     * Decodes the bytes on each call until br.a(bs) returns true. Only then does the decoded
     * String replace the bytes.
     */
    public final String getName() {
        String s;
        Object ref = this.name;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            f bs = (f) ref;
            s = bs.b();
            if (br.a(bs)) {
                this.name = s;
            }
        }
        return s;
    }

    /**
     * Encodes the String once and keeps the bytes, so later writes and size counts reuse them.
     */
    private f getNameBytes() {
        Object ref = this.name;
        if (!(ref instanceof String)) {
            return (f) ref;
        }
        f bytes = f.a((String) ref);
        this.name = bytes;
        return bytes;
    }

    static {
        DEFAULT_INSTANCE.value = 0.0;
        DEFAULT_INSTANCE.accuracy = 0.0;
        DEFAULT_INSTANCE.source = f.a;
        DEFAULT_INSTANCE.name = "";
    }

    /**
     * No field is required, so the first check caches 1 and every call returns true.
     */
    @Override
    public final boolean a() {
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
    public final void a(h output) throws IOException {
        // The size is computed and cached before any field is written.
        b();
        if ((this.bitField0 & 1) == 1) {
            output.a(1, this.value);
        }
        if ((this.bitField0 & 2) == 2) {
            output.a(2, this.accuracy);
        }
        if ((this.bitField0 & 4) == 4) {
            output.a(3, this.source);
        }
        if ((this.bitField0 & 8) == 8) {
            output.a(4, getNameBytes());
        }
        this.a.a(output);
    }

    /**
     * The size is cached under the -1 sentinel, which holds only while fields stay unchanged. Each
     * set double adds h.e(field) plus 8 bytes for the 64-bit value.
     */
    @Override
    public final int b() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 1) == 1) {
            size = 0 + (h.e(1) + 8);
        }
        if ((this.bitField0 & 2) == 2) {
            size += h.e(2) + 8;
        }
        if ((this.bitField0 & 4) == 4) {
            size += h.b(3, this.source);
        }
        if ((this.bitField0 & 8) == 8) {
            size += h.b(4, getNameBytes());
        }
        this.memoizedSerializedSize = size + this.a.b();
        return this.memoizedSerializedSize;
    }

    public static MeasurementBuilder newBuilder() {
        return MeasurementBuilder.create();
    }

    public static MeasurementBuilder newBuilderFrom(Measurement prototype) {
        return MeasurementBuilder.create().mergeFromMeasurement(prototype);
    }
}
