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

public final class ValueMessageBuilder extends bc implements ValueMessageOrBuilder {

    private double value;
    private Object label;
    private com.google.a.f data;
    private int bitField0;

    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final com.google.a.c a(bx other) {
        return mergeFromMessage(other);
    }

    @Override
    public final com.google.a.c a(com.google.a.g input, aX extensionRegistry) {
        return mergeFromStream2(input, extensionRegistry);
    }

    @Override
    public final bx s() {
        return ValueMessage.getDefaultInstance();
    }

    @Override
    public final by c(bx other) {
        return mergeFromMessage(other);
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
    public final bx h() {
        return buildPartial();
    }

    @Override
    public final com.google.a.e b(com.google.a.g input, aX extensionRegistry) {
        return mergeFromStream2(input, extensionRegistry);
    }

    @Override
    public final Object clone() {
        return buildPartialCopy();
    }

    @Override
    public final bc g() {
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
    public final bz j() {
        return build();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.valueMessageAccessors;
    }

    @Override
    public final aD c_() {
        return ValueMessage.getDescriptor();
    }

    ValueMessageBuilder(be builderParent, byte b) {
        this(builderParent);
    }

    ValueMessageBuilder() {
        this.label = "";
        this.data = com.google.a.f.a;
    }

    private ValueMessageBuilder(be builderParent) {
        super(builderParent);
        this.label = "";
        this.data = com.google.a.f.a;
    }

    private ValueMessageBuilder buildPartialCopy() {
        return new ValueMessageBuilder().mergeFrom(buildPartial());
    }

    public final ValueMessage build() {
        ValueMessage message = buildPartial();
        if (!message.a()) {
            throw b(message);
        }
        return message;
    }

    public final ValueMessage buildPartial() {
        ValueMessage message = new ValueMessage(this, (byte) 0);
        int from_bitField0 = bitField0;
        int to_bitField0 = 0;
        if ((from_bitField0 & 1) == 1) {
            to_bitField0 |= 1;
        }
        message.value = value;
        if ((from_bitField0 & 2) == 2) {
            to_bitField0 |= 2;
        }
        message.label = label;
        if ((from_bitField0 & 4) == 4) {
            to_bitField0 |= 4;
        }
        message.data = data;
        message.bitField0 = to_bitField0;
        n();
        return message;
    }

    private ValueMessageBuilder mergeFromMessage(bx other) {
        if (other instanceof ValueMessage) {
            return mergeFrom((ValueMessage) other);
        } else {
            super.a(other);
            return this;
        }
    }

    public final ValueMessageBuilder mergeFrom(ValueMessage other) {
        if (other == ValueMessage.getDefaultInstance()) {
            return this;
        }
        if (other.hasValue()) {
            setValue(other.getValue());
        }
        if (other.hasLabel()) {
            setLabel(other.getLabel());
        }
        if (other.hasData()) {
            setData(other.getData());
        }
        d(other.e_());
        return this;
    }

    private ValueMessageBuilder mergeFromStream2(com.google.a.g input, aX extensionRegistry) {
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
                case 18:
                    // field 2, length-delimited
                    this.bitField0 |= 2;
                	label = input.e();
                    break;
                case 26:
                    // field 3, length-delimited
                    this.bitField0 |= 4;
                    this.data = input.e();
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

    public final ValueMessageBuilder setValue(double value) {
        this.bitField0 |= 1;
        this.value = value;
        q();
        return this;
    }

    public final ValueMessageBuilder setLabel(String value) {
        if (value != null) {
            this.bitField0 |= 2;
            this.label = value;
            q();
            return this;
        }
        throw new NullPointerException();
    }

    public final ValueMessageBuilder setData(com.google.a.f data) {
        if (data != null) {
        	this.bitField0 |= 4;
        	this.data = data;
            q();
            return this;
        }
        throw new NullPointerException();
    }

}
