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

/**
 * Builder for Reading, with presence bits 1 value, 2 accuracy, 4 name, 8 enabled.
 */
public final class ReadingBuilder extends bc implements ReadingOrBuilder {
    private double accuracy;
    private boolean enabled;
    private int bitField0;
    private Object name = "";
    private double value;

    ReadingBuilder(be beVar, byte b) {
        this(beVar);
    }

    static ReadingBuilder create() {
        return new ReadingBuilder();
    }

    ReadingBuilder() {
        boolean z = Reading.b;
    }

    private ReadingBuilder(be beVar) {
        super(beVar);
        boolean z = Reading.b;
    }

    private ReadingBuilder cloneBuilder() {
        return new ReadingBuilder().mergeFromReading(buildPartial());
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
        return Reading.getDefaultInstance();
    }

    @Override
    public final aD c_() {
        return Reading.getDescriptor();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.readingAccessorTable;
    }

    private Reading build() {
        Reading buildPartial = buildPartial();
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

    /**
     * i starts at 1 and drops to 0 when value is unset, then the other bits are ORed in. Bits
     * 0b1100 give a message where only name and enabled are present.
     */
    public final Reading buildPartial() {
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
        n();
        return reading;
    }

    @Override
    public final bx h() {
        return buildPartial();
    }

    private ReadingBuilder mergeFromMessage(bx msg) {
        if (msg instanceof Reading) {
            return mergeFromReading((Reading) msg);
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

    public final ReadingBuilder mergeFromReading(Reading other) {
        // Identity check on the default instance. Only set fields of other are copied, and absent
        // ones leave this builder as is.
        if (other != Reading.getDefaultInstance()) {
            if (other.hasValue()) {
                double value = other.getValue();
                this.bitField0 |= 1;
                this.value = value;
                q();
            }
            if (other.hasAccuracy()) {
                double accuracy = other.getAccuracy();
                this.bitField0 |= 2;
                this.accuracy = accuracy;
                q();
            }
            if (other.hasName()) {
                String name = other.getName();
                if (name == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 4;
                this.name = name;
                q();
            }
            if (other.hasEnabled()) {
                boolean enabled = other.isEnabled();
                this.bitField0 |= 8;
                this.enabled = enabled;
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

    private ReadingBuilder mergeFromStream(g input, aX extensionRegistry) {
        bY unknownFields = bX.a(b);
        while (true) {
            int tag = input.a();
            // Tag 9 is value and 17 is accuracy, both fixed 64-bit. Tag 26 is name ((3 << 3) | 2),
            // and tag 32 is enabled ((4 << 3) | 0, a varint).
            switch (tag) {
                case 0:
                    c(unknownFields.b());
                    q();
                    return this;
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
                    this.name = input.e();
                    break;
                case 32:
                    this.bitField0 |= 8;
                    this.enabled = input.d();
                    break;
                // Unlisted tags go to unknownFields. A false result from a(...) ends the merge
                // like tag 0.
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
