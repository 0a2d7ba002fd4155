package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.bA;
import com.google.a.bb;
import com.google.a.be;
import com.google.a.bj;
import com.google.a.bx;
import com.google.a.by;

import java.io.IOException;

/**
 * Immutable message with one optional double. Presence is tracked in bitField0 apart from the
 * value, so 0.0 can still count as set.
 */
public final class DoubleValue extends bb
        implements DoubleValueOrBuilder {
    private static final DoubleValue DEFAULT_INSTANCE = new DoubleValue();
    int bitField0;
    double value;
    private byte memoizedIsInitialized = -1;
    private int memoizedSize = -1;

    static {
        DEFAULT_INSTANCE.value = 0.0D;
    }

    DoubleValue(DoubleValueBuilder builder, byte ignored) {
        this(builder);
    }

    @Override
    protected final by a(be parent) {
    	return new DoubleValueBuilder(parent, (byte) 0);
    }

    @Override
    public final by q() {
        return DoubleValueBuilder.access$200();
    }

    @Override
    public final bA r() {
        return DoubleValueBuilder.access$200().mergeValue(this);
    }

    @Override
    public final bx s() {
        return DEFAULT_INSTANCE;
    }

    private DoubleValue(DoubleValueBuilder builder) {
        super(builder);
    }

    private DoubleValue() {}

    public static DoubleValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final aD getDescriptor() {
        return MetricsDescriptors.doubleValueDescriptor;
    }

    @Override
    protected final bj b_() {
        return MetricsDescriptors.doubleValueFieldAccessorTable;
    }

    public final boolean hasValue() {
        return (bitField0 & 0x00000001) == 0x00000001;
    }

    public final double getValue() {
        return value;
    }

    @Override
    public final boolean a() {
        // Always reports initialized and caches 1 on the first call.
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized != -1) {
            return memoizedIsInitialized == 1;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void a(com.google.a.h output)
            throws IOException {
        b();
        // Written only when the bit is set, so an explicitly set 0.0 is still emitted.
        if ((bitField0 & 0x00000001) == 0x00000001) {
            output.a(1, value);
        }
        a.a(output);
    }

    @Override
    public final int b() {
        int size_ = memoizedSize;
        if (size_ != -1) {
            return size_;
        }
        size_ = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            double value = this.value;
            // A fixed 8-byte payload plus the tag size for field 1; the value itself never changes
            // the size.
            size_ += 8 + com.google.a.h.e(1);
        }
        size_ += a.b();
        memoizedSize = size_;
        return size_;
    }

    public static DoubleValueBuilder newBuilder() {
        return DoubleValueBuilder.access$200();
    }

    public static DoubleValueBuilder newBuilder(DoubleValue prototype) {
        return DoubleValueBuilder.access$200().mergeValue(prototype);
    }
}
