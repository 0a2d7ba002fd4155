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
 * Single-field message built by NamedValueBuilder. Bit 1 of bitField0 marks label as set.
 */
public final class Label extends bb implements NamedValueOrBuilder {
    private static final Label DEFAULT_INSTANCE = new Label();
    int bitField0;
    /**
     * Holds a String or an f, switched by getLabel and getLabelBytes.
     */
    Object label;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    Label(NamedValueBuilder namedValueBuilder, byte b) {
        this(namedValueBuilder);
    }

    @Override
    protected final by a(be parent) {
        return new NamedValueBuilder(parent, (byte) 0);
    }

    @Override
    public final by q() {
        return NamedValueBuilder.create();
    }

    @Override
    public final bA r() {
        return NamedValueBuilder.create().mergeValue(this);
    }

    @Override
    public final bx s() {
        return DEFAULT_INSTANCE;
    }

    private Label(NamedValueBuilder builderParam) {
        super(builderParam);
    }

    private Label() {
    }

    public static Label getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final aD getDescriptor() {
        return MetricsDescriptors.labelDescriptor;
    }

    @Override
    protected final bj b_() {
        return MetricsDescriptors.labelAccessorTable;
    }

    public final boolean hasLabel() {
        return (this.bitField0 & 1) == 1;
    }

    /**
     * The decoded String replaces the stored bytes only when br.a(bs) returns true.
     */
    public final String getLabel() {
        String s;
        Object ref = this.label;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            f bs = (f) ref;
            s = bs.b();
            if (br.a(bs)) {
                this.label = s;
            }
        }
        return s;
    }

    /**
     * Encodes once and keeps the bytes for later writes and size counts.
     */
    private f getLabelBytes() {
        Object ref = this.label;
        if (!(ref instanceof String)) {
            return (f) ref;
        }
        f bytes = f.a((String) ref);
        this.label = bytes;
        return bytes;
    }

    static {
        DEFAULT_INSTANCE.label = "";
    }

    /**
     * Nothing is required, so this always returns true.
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
        b();
        if ((this.bitField0 & 1) == 1) {
            output.a(1, getLabelBytes());
        }
        this.a.a(output);
    }

    /**
     * Only the label contributes fields. When it is unset, the size is just this.a.b().
     */
    @Override
    public final int b() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 1) == 1) {
            size = 0 + h.b(1, getLabelBytes());
        }
        this.memoizedSerializedSize = size + this.a.b();
        return this.memoizedSerializedSize;
    }

    public static NamedValueBuilder newBuilder() {
        return NamedValueBuilder.create();
    }

    public static NamedValueBuilder newBuilderFrom(Label prototype) {
        return NamedValueBuilder.create().mergeValue(prototype);
    }
}
