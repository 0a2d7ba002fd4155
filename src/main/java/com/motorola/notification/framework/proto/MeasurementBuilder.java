package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.aX;
import com.google.a.bA;
import com.google.a.bX;
import com.google.a.bY;
import com.google.a.bc;
import com.google.a.be;
import com.google.a.bj;
import com.google.a.bx;
import com.google.a.by;
import com.google.a.bz;
import com.google.a.c;
import com.google.a.e;
import com.google.a.f;
import com.google.a.g;

/**
 * Builder for Measurement, using the same presence bits: 1 value, 2 accuracy, 4 source, 8 name.
 * Fields start at the same values as the default instance.
 */
public final class MeasurementBuilder extends bc implements MeasurementOrBuilder {
    private double accuracy;
    private int bitField0;
    private f source = f.a;
    private Object name = "";
    private double value;

    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final c a(g input, aX extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final e b(g input, aX extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final bA c(g input, aX extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    private MeasurementBuilder mergeFromStream(g input, aX extensionRegistry) {
        bY unknownFields = bX.a(b);
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    c(unknownFields.b());
                    q();
                    return this;
                // Tags are (field << 3) | wire type. Tags 9 and 17 are fields 1 and 2 as fixed
                // 64-bit doubles. Tags 26 and 34 are fields 3 and 4, length-delimited.
                case 9:
                    this.bitField0 |= 1;
                    this.value = Double.longBitsToDouble(input.m());
                    break;
                case 17:
                    this.bitField0 |= 2;
                    this.accuracy = Double.longBitsToDouble(input.m());
                    break;
                case 26:
                    this.bitField0 |= 4;
                    this.source = input.e();
                    break;
                case 34:
                    this.bitField0 |= 8;
                    // The name is kept as raw bytes. Conversion to a String is left to
                    // Measurement.getName.
                    this.name = input.e();
                    break;
                // Unlisted tags go to unknownFields. When a(...) returns false, the merge ends as
                // it does at tag 0.
                default:
                    if (!a(input, unknownFields, extensionRegistry, tag)) {
                        c(unknownFields.b());
                        q();
                        return this;
                    }
                    break;
            }
        }
    }

    MeasurementBuilder(be beVar, byte b) {
        this(beVar);
    }

    static MeasurementBuilder create() {
        return new MeasurementBuilder();
    }

    MeasurementBuilder() {
        boolean z = Measurement.b;
    }

    private MeasurementBuilder(be beVar) {
        super(beVar);
        boolean z = Measurement.b;
    }

    private MeasurementBuilder newBuilderInternal() {
        return new MeasurementBuilder().mergeFromMeasurement(buildPartial());
    }

    @Override
    public final c b() {
        return newBuilderInternal();
    }

    @Override
    public final e c() {
        return newBuilderInternal();
    }

    @Override
    public final Object clone() {
        return newBuilderInternal();
    }

    @Override
    public final bc g() {
        return newBuilderInternal();
    }

    @Override
    public final bx s() {
        return Measurement.getDefaultInstance();
    }

    @Override
    public final aD c_() {
        return Measurement.getDescriptor();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.measurementAccessorTable;
    }

    public final Measurement build() {
        Measurement result = buildPartial();
        if (result.a()) {
            return result;
        }
        throw b(result);
    }

    @Override
    public final bx i() {
        return build();
    }

    @Override
    public final bz j() {
        return build();
    }

    /**
     * All four values are copied whether set or not, and only the presence bits decide what the
     * message reports and writes. For example, bits 0b1011 give value, accuracy and name present.
     */
    public final Measurement buildPartial() {
        Measurement result = new Measurement(this, (byte) 0);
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
        // The name is shared in its current form, String or bytes.
        result.name = this.name;
        result.bitField0 = to_bitField0;
        n();
        return result;
    }

    @Override
    public final bx h() {
        return buildPartial();
    }

    private MeasurementBuilder mergeFromMessage(bx msg) {
        if (msg instanceof Measurement) {
            return mergeFromMeasurement((Measurement) msg);
        }
        super.a(msg);
        return this;
    }

    @Override
    public final c a(bx msg) {
        return mergeFromMessage(msg);
    }

    @Override
    public final by c(bx msg) {
        return mergeFromMessage(msg);
    }

    public final MeasurementBuilder mergeFromMeasurement(Measurement other) {
        // Merging the default instance is skipped by identity. Only set fields overwrite this
        // builder, and absent ones leave current values untouched.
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
                setName(other.getName());
            }
            d(other.e_());
        }
        return this;
    }

    /**
     * Setting 0.0 still marks the field present, so it is written even though it equals the
     * default.
     */
    public final MeasurementBuilder setValue(double value) {
        this.bitField0 |= 1;
        this.value = value;
        q();
        return this;
    }

    public final MeasurementBuilder setAccuracy(double value) {
        this.bitField0 |= 2;
        this.accuracy = value;
        q();
        return this;
    }

    /**
     * A null source throws NullPointerException and leaves the builder unchanged.
     */
    public final MeasurementBuilder setSource(f value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0 |= 4;
        this.source = value;
        q();
        return this;
    }

    /**
     * A null name throws NullPointerException, and neither the bit nor the value changes.
     */
    public final MeasurementBuilder setName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0 |= 8;
        this.name = value;
        q();
        return this;
    }
}
