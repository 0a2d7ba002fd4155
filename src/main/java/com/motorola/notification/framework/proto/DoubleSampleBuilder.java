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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder whose build methods produce Series messages. Bit 1 of bitField0 marks value as set. Bit
 * 2 marks values as a private, mutable copy that this builder may append to.
 */
public final class DoubleSampleBuilder extends bc implements DoubleSampleOrBuilder {
    private int bitField0;
    private double value;
    private List<Double> values = Collections.emptyList();

    DoubleSampleBuilder(be beVar, byte b) {
        this(beVar);
    }

    DoubleSampleBuilder() {
        boolean z = Series.b;
    }

    private DoubleSampleBuilder(be beVar) {
        super(beVar);
        boolean z = Series.b;
    }

    static DoubleSampleBuilder create() {
        return new DoubleSampleBuilder();
    }

    private DoubleSampleBuilder cloneBuilder() {
        return new DoubleSampleBuilder().mergeFromDoubleSample(buildPartial());
    }

    @Override
    public final c b() {
        return cloneBuilder();
    }

    @Override
    public final e c() {
        return cloneBuilder();
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    @Override
    public final bc g() {
        return cloneBuilder();
    }

    @Override
    public final bx s() {
        return Series.getDefaultInstance();
    }

    @Override
    public final aD c_() {
        return Series.descriptor();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.seriesAccessorTable;
    }

    /**
     * This is a copy-on-write guard. The list may be shared with a built Series or with another
     * message, so it is copied once before the first append. Bit 2 then skips any further copies.
     */
    private void ensureValuesMutable() {
        if ((this.bitField0 & 2) != 2) {
            this.values = new ArrayList<>(this.values);
            this.bitField0 |= 2;
        }
    }

    private Series build() {
        Series buildPartial = buildPartial();
        if (buildPartial.a()) {
            return buildPartial;
        }
        throw b(buildPartial);
    }

    @Override
    public final bx i() {
        return build();
    }

    @Override
    public final bz j() {
        return build();
    }

    public final Series buildPartial() {
        int i = 1;
        Series series = new Series(this, (byte) 0);
        if ((this.bitField0 & 1) != 1) {
            i = 0;
        }
        series.value = this.value;
        // Freezes the list and clears bit 2 (-3 is ~2 in two's complement). The Series and this
        // builder now share the list, so the next append here copies it first and the Series stays
        // unchanged.
        if ((this.bitField0 & 2) == 2) {
            this.values = Collections.unmodifiableList(this.values);
            this.bitField0 &= -3;
        }
        series.values = this.values;
        series.bits = i;
        n();
        return series;
    }

    @Override
    public final bx h() {
        return buildPartial();
    }

    private DoubleSampleBuilder mergeFromMessage(bx msg) {
        if (msg instanceof Series) {
            return mergeFromDoubleSample((Series) msg);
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

    @Override
    public final boolean a() {
        return true;
    }

    public final DoubleSampleBuilder mergeFromDoubleSample(Series other) {
        // This is an identity check, so merging the default instance changes nothing.
        if (other != Series.getDefaultInstance()) {
            if (other.hasValue()) {
                double value = other.getValue();
                this.bitField0 |= 1;
                this.value = value;
                q();
            }
            if (!other.values.isEmpty()) {
                // When this builder's list is empty, the other list is taken over by reference and
                // bit 2 is cleared. A later append then copies it rather than writing into the
                // other message's list.
                if (this.values.isEmpty()) {
                    this.values = other.values;
                    this.bitField0 &= -3;
                } else {
                    ensureValuesMutable();
                    this.values.addAll(other.values);
                }
                q();
            }
            d(other.e_());
        }
        return this;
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

    private DoubleSampleBuilder mergeFromStream(g input, aX extensionRegistry) {
        bY unknownFields = bX.a(b);
        while (true) {
            int tag = input.a();
            switch (tag) {
                // Tag 0 ends the input. Unknown fields gathered so far are applied before
                // returning.
                case 0:
                    c(unknownFields.b());
                    q();
                    return this;
                // Tag 9 is field 1 with wire type 1: (1 << 3) | 1, a fixed 64-bit value
                // reinterpreted as double bits.
                case 9:
                    this.bitField0 |= 1;
                    this.value = Double.longBitsToDouble(input.m());
                    break;
                // Tag 17 is field 2 in unpacked form: (2 << 3) | 1, one double per tag.
                case 17:
                    ensureValuesMutable();
                    this.values.add(Double.valueOf(Double.longBitsToDouble(input.m())));
                    break;
                // Tag 18 is field 2, length-delimited: (2 << 3) | 2. A 24-byte payload yields
                // three doubles. The saved limit is restored afterwards, so reading resumes just
                // past the payload.
                case 18: {
                    // packed encoding of the repeated values
                    int limit = input.c(input.j());
                    while (input.n() > 0) {
                        double d = Double.longBitsToDouble(input.m());
                        ensureValuesMutable();
                        this.values.add(Double.valueOf(d));
                        q();
                    }
                    input.d(limit);
                    break;
                }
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
}
