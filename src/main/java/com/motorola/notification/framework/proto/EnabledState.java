package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.bA;
import com.google.a.bb;
import com.google.a.be;
import com.google.a.bj;
import com.google.a.bx;
import com.google.a.by;
import com.google.a.h;

import java.io.IOException;

/**
 * Message with one optional boolean. Bit 0x1 of bitField marks it as set regardless of its value,
 * so an explicit false is still written.
 */
public final class EnabledState extends bb
        implements EnabledStateOrBuilder {
    private static final EnabledState defaultInstance = new EnabledState();
    int bitField;
    boolean enabled;
    private byte memoizedInitialized = -1;
    private int memoizedSize = -1;

    static {
        // The default's bit is clear, so hasEnabled() is false and getEnabled() reports false.
        defaultInstance.enabled = false;
    }

    private EnabledState(EnabledStateBuilder builder) {
        super(builder);
    }

    private EnabledState() {
    }

    public static EnabledState getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final bx s() {
        return defaultInstance;
    }

    public static final aD getDescriptor() {
        return MetricsDescriptors.extraDescriptorI2;
    }

    @Override
    protected final bj b_() {
        return MetricsDescriptors.extraAccessorsJ;
    }

    public final boolean hasEnabled() {
        return (this.bitField & 0x1) == 1;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    /**
     * No field is required, so this always memoizes 1 and returns true.
     */
    @Override
    public final boolean a() {
        byte isInitialized = this.memoizedInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        this.memoizedInitialized = 1;
        return true;
    }

    @Override
    public final void a(h output)
            throws IOException {
        // Fills memoizedSize before writing; the return value is not used.
        b();
        if ((this.bitField & 0x1) == 1) {
            output.a(1, this.enabled);
        }
        this.a.a(output);
    }

    /**
     * Cached on the first call, so the message must not change after its size has been taken.
     */
    @Override
    public final int b() {
        int size = this.memoizedSize;
        if (size != -1) return size;

        size = 0;
        if ((this.bitField & 0x1) == 1) {
            // tag plus a single byte for the boolean
            size += h.e(1) + 1;
        }
        size += this.a.b();
        this.memoizedSize = size;
        return size;
    }

    public static EnabledStateBuilder newBuilder() {
        return EnabledStateBuilder.newBuilderInstance();
    }

    @Override
    public final by q() {
        return newBuilder();
    }

    @Override
    public final bA r() {
        return newBuilder(this);
    }

    public static EnabledStateBuilder newBuilder(EnabledState prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    EnabledState(EnabledStateBuilder builder, byte b) {
        this(builder);
    }

    @Override
    protected final by a(be parent) {
        EnabledStateBuilder builder = new EnabledStateBuilder(parent, (byte) 0);
        return builder;
    }
}
