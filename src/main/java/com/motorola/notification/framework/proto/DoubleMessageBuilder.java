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

public final class DoubleMessageBuilder extends bc implements DoubleMessageOrBuilder {

    private double value;
    private int bitField0;

    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final com.google.a.c a(com.google.a.g input, aX extensionRegistry) {
        return mergeFromStream2(input, extensionRegistry);
    }

    @Override
    public final com.google.a.e b(com.google.a.g input, aX extensionRegistry) {
        return mergeFromStream2(input, extensionRegistry);
    }

    @Override
    public final com.google.a.c a(bx other) {
        return mergeFromMessage(other);
    }

    @Override
    public final bx s() {
        return DoubleMessage.getDefaultInstance();
    }

    @Override
    public final by c(bx other) {
        return mergeFromMessage(other);
    }

    @Override
    public final bc g() {
        return buildPartialCopy();
    }

    @Override
    public final bx h() {
        return buildPartial();
    }

    @Override
    public final com.google.a.e c() {
        return buildPartialCopy();
    }

    @Override
    public final com.google.a.c b() {
        return buildPartialCopy();
    }

    @Override
    public final bx i() {
        return build();
    }

    @Override
    public final bA c(com.google.a.g input, aX extensionRegistry) {
        return mergeFromStream2(input, extensionRegistry);
    }

    @Override
    public final Object clone() {
        return buildPartialCopy();
    }

    @Override
    public final bz j() {
        return build();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.doubleMessageAccessors;
    }

    @Override
    public final aD c_() {
        return DoubleMessage.getDescriptor();
    }

    DoubleMessageBuilder(be builderParent, byte b) {
        this(builderParent);
    }

    DoubleMessageBuilder() {
    }

    private DoubleMessageBuilder(be builderParent) {
        super(builderParent);
    }

    private DoubleMessageBuilder buildPartialCopy() {
        return new DoubleMessageBuilder().mergeFrom(buildPartial());
    }

    public final DoubleMessage build() {
        DoubleMessage message = buildPartial();
        if (!message.a()) {
            throw b(message);
        }
        return message;
    }

    public final DoubleMessage buildPartial() {
        DoubleMessage message = new DoubleMessage(this, (byte) 0);
        int from_bitField0 = bitField0;
        int to_bitField0 = 0;
        if ((from_bitField0 & 1) == 1) {
            to_bitField0 |= 1;
        }
        message.value = value;
        message.bitField0 = to_bitField0;
        n();
        return message;
    }

    private DoubleMessageBuilder mergeFromMessage(bx other) {
        if (other instanceof DoubleMessage) {
            return mergeFrom((DoubleMessage) other);
        } else {
            super.a(other);
            return this;
        }
    }

    public final DoubleMessageBuilder mergeFrom(DoubleMessage other) {
        if (other == DoubleMessage.getDefaultInstance()) {
            return this;
        }
        if (other.hasValue()) {
            setValue(other.getValue());
        }
        d(other.e_());
        return this;
    }

    private DoubleMessageBuilder mergeFromStream2(com.google.a.g input, aX extensionRegistry) {
        bY unknownFields = bX.a(this.b);
        boolean done = false;
        while (!done) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    done = true;
                    break;
                case 9:
                    // field 1, fixed64 double
                    this.bitField0 |= 1;
                    value = Double.longBitsToDouble(input.m());
                    break;
                default: {
                    if (!a(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        }
        c(unknownFields.b());
        q();
        return this;
    }

    public final DoubleMessageBuilder setValue(double value) {
        this.bitField0 |= 1;
        this.value = value;
        q();
        return this;
    }

}
