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
import com.google.a.g;

import java.io.IOException;

/**
 * Presence bits match Sample: 1 value, 2 count, 4 text.
 */
public final class SampleBuilder extends bc
        implements SampleOrBuilder {

    private int bits;

    private double value;

    private int count;

    private Object text = "";

    SampleBuilder(be parent, byte b) {
        this(parent);
    }

    static SampleBuilder access$200() {
        return new SampleBuilder();
    }

    @Override
    public final c a(bx other) {
        return mergeFrom(other);
    }

    @Override
    public final c a(g input, aX extensionRegistry) throws IOException {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public final c b() {
        return copy();
    }

    @Override
    public final e b(g input, aX extensionRegistry) throws IOException {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public final bA c(g input, aX extensionRegistry) throws IOException {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public final by c(bx other) {
        return mergeFrom(other);
    }

    @Override
    public final e c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final bc g() {
        return copy();
    }

    @Override
    public final bx h() {
        return buildPartial();
    }

    @Override
    public final bx i() {
        return build();
    }

    @Override
    public final bz j() {
        return build();
    }

    @Override
    public final bx s() {
        return Sample.getDefaultInstance();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.sampleAccessors;
    }

    SampleBuilder() {
        boolean forceFieldBuilders = Sample.b;
    }

    private SampleBuilder(be parent) {
        super(parent);
        boolean forceFieldBuilders = Sample.b;
    }

    private SampleBuilder copy() {
        return new SampleBuilder().mergeFrom(buildPartial());
    }

    @Override
    public final aD c_() {
        return Sample.descriptor();
    }

    /**
     * Sample.a() always returns true, so this returns the partial result unchanged.
     */
    private Sample build() {
        Sample result = buildPartial();
        if (!result.a()) {
            throw b(result);
        }
        return result;
    }

    /**
     * Values are copied whatever their bits; only the bits decide which fields report present.
     */
    public final Sample buildPartial() {
        Sample result = new Sample(this, (byte) 0);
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
        result.text = text;
        result.bits = to_bitField;
        n();
        return result;
    }

    private SampleBuilder mergeFrom(bx other) {
        if (other instanceof Sample) {
            return mergeFrom((Sample)other);
        } else {
            super.a(other);
            return this;
        }
    }

    public final SampleBuilder mergeFrom(Sample other) {
        // Merging the default instance changes nothing, so it returns at once.
        if (other == Sample.getDefaultInstance()) return this;
        // Only fields present in other overwrite this builder; absent ones keep their current
        // values.
        if (other.hasValue()) {
            double otherValue = other.getValue();
            bits |= 1;
            value = otherValue;
            q();
        }
        if (other.hasCount()) {
            int otherCount = other.getCount();
            bits |= 2;
            count = otherCount;
            q();
        }
        if (other.hasText()) {
            String otherText = other.getText();
            // The check runs before the bit is set, so a null leaves the text bit and value
            // untouched.
            if (otherText == null) {
                throw new NullPointerException();
            }
            bits |= 4;
            text = otherText;
            q();
        }
        d(other.e_());
        return this;
    }

    @Override
    public final boolean a() {
        return true;
    }

    private SampleBuilder mergeFrom(g input, aX extensionRegistry)
            throws IOException {
        // Unknown fields gathered here are installed on both exit paths. A tag of 0 is never a
        // valid field tag, so it ends parsing.
        bY unknownFields =
                bX.a(this.b);
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    this.c(unknownFields.b());
                    q();
                    return this;
                default: {
                    if (!a(input, unknownFields,
                            extensionRegistry, tag)) {
                        this.c(unknownFields.b());
                        q();
                        return this;
                    }
                    break;
                }
                // Tag 9 is field 1, fixed 64-bit (1 << 3 | 1), turned into a double from its raw
                // bits.
                case 9: {
                    bits |= 1;
                    value = Double.longBitsToDouble(input.m());
                    break;
                }
                // Tag 16 is field 2 as a varint; tag 26 is field 3, length-delimited, stored as
                // raw bytes.
                case 16: {
                    bits |= 2;
                    count = input.j();
                    break;
                }
                case 26: {
                    bits |= 4;
                    text = input.e();
                    break;
                }
            }
        }
    }
}
