package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.bA;
import com.google.a.bb;
import com.google.a.be;
import com.google.a.bj;
import com.google.a.br;
import com.google.a.bx;
import com.google.a.by;

import java.io.IOException;

public final class ValueMessage extends bb implements ValueMessageOrBuilder {

    private static final ValueMessage DEFAULT_INSTANCE;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    double value;
    // Holds either a String or the raw bytes it was read from
    Object label;
    com.google.a.f data;
    int bitField0;

    ValueMessage(ValueMessageBuilder builder, byte b) {
        this(builder);
    }

    @Override
    protected final by a(be builderParent) {
        return new ValueMessageBuilder(builderParent, (byte) 0);
    }

    @Override
    public final by q() {
        return new ValueMessageBuilder();
    }

    @Override
    public final bA r() {
        return new ValueMessageBuilder().mergeFrom(this);
    }

    @Override
    public final bx s() {
        return DEFAULT_INSTANCE;
    }

    private ValueMessage(ValueMessageBuilder b) {
        super(b);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    private ValueMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    public final boolean hasValue() {
        return (this.bitField0 & 1) == 1;
    }

    public final double getValue() {
        return this.value;
    }

    public final boolean hasLabel() {
        return (this.bitField0 & 2) == 2;
    }

    public final String getLabel() {
        Object o = this.label;
        if (o instanceof String) {
            return (String) o;
        }
        com.google.a.f bytes = (com.google.a.f) o;
        String b = bytes.b();
        if (br.a(bytes)) {
            this.label = b;
        }
        return b;
    }

    private com.google.a.f getLabelBytes() {
        Object o = this.label;
        if (o instanceof String) {
            com.google.a.f bytes = com.google.a.f.a((String) o);
            this.label = bytes;
            return bytes;
        }
        return (com.google.a.f) o;
    }

    public final boolean hasData() {
        return (this.bitField0 & 4) == 4;
    }

    public final com.google.a.f getData() {
        return this.data;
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
        if ((this.bitField0 & 2) == 2) {
            hVar.a(2, getLabelBytes());
        }
        if ((this.bitField0 & 4) == 4) {
            hVar.a(3, this.data);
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
            if ((this.bitField0 & 2) == 2) {
                n += com.google.a.h.b(2, getLabelBytes());
            }
            if ((this.bitField0 & 4) == 4) {
                n += com.google.a.h.b(3, this.data);
            }
            n += this.a.b();
            this.memoizedSerializedSize = n;
        }
        return n;
    }

    public static ValueMessageBuilder newBuilder() {
        return new ValueMessageBuilder();
    }

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final bj b_() {
        return MetricsDescriptors.valueMessageAccessors;
    }

    public static final aD getDescriptor() {
        return MetricsDescriptors.valueMessageDescriptor;
    }

    static {
        DEFAULT_INSTANCE = new ValueMessage();
        ValueMessage.DEFAULT_INSTANCE.value = 0.0;
        ValueMessage.DEFAULT_INSTANCE.label = "";
        ValueMessage.DEFAULT_INSTANCE.data = com.google.a.f.a;
    }

}
