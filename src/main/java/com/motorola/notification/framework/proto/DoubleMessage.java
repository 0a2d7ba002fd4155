package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.bA;
import com.google.a.bb;
import com.google.a.be;
import com.google.a.bj;
import com.google.a.bx;
import com.google.a.by;

import java.io.IOException;

public final class DoubleMessage extends bb implements DoubleMessageOrBuilder {

    private static final DoubleMessage DEFAULT_INSTANCE;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    double value;
    int bitField0;

    DoubleMessage(DoubleMessageBuilder builder, byte b) {
        this(builder);
    }

    @Override
    protected final by a(be builderParent) {
        return new DoubleMessageBuilder(builderParent, (byte) 0);
    }

    @Override
    public final by q() {
        return new DoubleMessageBuilder();
    }

    @Override
    public final bA r() {
        return new DoubleMessageBuilder().mergeFrom(this);
    }

    @Override
    public final bx s() {
        return DEFAULT_INSTANCE;
    }

    private DoubleMessage(DoubleMessageBuilder b) {
        super(b);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    private DoubleMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    public final boolean hasValue() {
        return (this.bitField0 & 1) == 1;
    }

    public final double getValue() {
        return this.value;
    }

    @Override
    public final boolean a() {
        boolean b = true;
        byte b2 = this.memoizedIsInitialized;
        if (b2 == -1) {
            this.memoizedIsInitialized = 1;
        } else if (b2 != 1) {
            b = false;
        }
        return b;
    }

    @Override
    public final void a(com.google.a.h hVar) throws IOException {
        b();
        if ((this.bitField0 & 1) == 1) {
            hVar.a(1, this.value);
        }
        this.a.a(hVar);
    }

    @Override
    public final int b() {
        int n = this.memoizedSerializedSize;
        if (n == -1) {
            n = 0;
            if ((this.bitField0 & 1) == 1) {
                // tag size plus a fixed 8-byte double
                n += com.google.a.h.e(1) + 8;
            }
            n += this.a.b();
            this.memoizedSerializedSize = n;
        }
        return n;
    }

    public static DoubleMessageBuilder newBuilder() {
        return new DoubleMessageBuilder();
    }

    public static DoubleMessageBuilder newBuilder(DoubleMessage prototype) {
        return new DoubleMessageBuilder().mergeFrom(prototype);
    }

    public static DoubleMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final bj b_() {
        return MetricsDescriptors.doubleMessageAccessors;
    }

    public static final aD getDescriptor() {
        return MetricsDescriptors.doubleMessageDescriptor;
    }

    static {
        DEFAULT_INSTANCE = new DoubleMessage();
        DoubleMessage.DEFAULT_INSTANCE.value = 0.0;
    }

}
