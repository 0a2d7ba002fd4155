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
 * Immutable once built. Presence bits are 1 value, 2 count and 4 text; an unset field reads as its
 * default.
 */
public final class Sample extends bb 
        implements SampleOrBuilder {

    Sample(SampleBuilder builder, byte b) {
        this(builder);
    }

    private Sample(SampleBuilder builder) {
        super(builder);
    }

    private Sample() {
    }

    /**
     * The shared default has no presence bits set; SampleBuilder.mergeFrom compares against it by
     * identity.
     */
    private static final Sample defaultInstance;

    static {
        defaultInstance = new Sample();
        defaultInstance.initFields();
    }

    public static Sample getDefaultInstance() {
        return defaultInstance;
    }

    public static final aD descriptor() {
        return MetricsDescriptors.sampleDescriptor;
    }

    @Override
    protected final bj b_() {

        return MetricsDescriptors.sampleAccessors;
    }

    int bits;

    double value;

    int count;

    /**
     * Holds either a String or an f, converted lazily in whichever direction was last needed.
     */
    Object text;

    private void initFields() {
        value = 0D;
        count = 0;
        text = "";
    }

    public final boolean hasValue() {
        return ((bits & 1) == 1);
    }

    public final double getValue() {
        return value;
    }

    public final boolean hasCount() {
        return ((bits & 2) == 2);
    }

    public final int getCount() {
        return count;
    }

    public final boolean hasText() {
        return ((bits & 4) == 4);
    }

    /**
     * The decoded String replaces the stored bytes only when br.a accepts them; otherwise every
     * call decodes again.
     */
    public final String getText() {
        Object ref = text;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            f bs = (f) ref;
            String s = bs.b();
            if (br.a(bs)) {
                text = s;
            }
            return s;
        }
    }

    /**
     * Encodes a String once and keeps the bytes, so writing and sizing do not encode it again.
     */
    private f getTextBytes() {
        Object ref = text;
        if (ref instanceof String) {
            f b = f.a((String) ref);
            text = b;
            return b;
        } else {
            return (f) ref;
        }
    }

    private byte memoizedIsInitialized = -1;

    /**
     * A cached value of -1 means not yet computed. No field is required, so this always returns
     * true.
     */
    @Override
    public final boolean a() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        } else {
            memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public final void a(h output)
            throws IOException {
        b();
        // Fields are written in field-number order, and only those whose presence bit is set.
        if (((bits & 1) == 1)) {
            output.a(1, value);
        }
        if (((bits & 2) == 2)) {
            output.a(2, count);
        }
        if (((bits & 4) == 4)) {
            output.a(3, getTextBytes());
        }
        a.a(output);
    }

    /**
     * The size is cached on first use, so fields must not change after build.
     */
    private int memoizedSize = -1;

    @Override
    public final int b() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (((bits & 1) == 1)) {
            // tag plus a fixed 8-byte double
            size += h
                    .e(1) + 8;
        }
        if (((bits & 2) == 2)) {
            size += h
                    .c(2, count);
        }
        if (((bits & 4) == 4)) {
            size += h
                    .b(3,
                            getTextBytes());
        }
        size += a.b();
        memoizedSize = size;
        return size;
    }

    @Override
    protected final by a(be parent) {
        return new SampleBuilder(parent, (byte) 0);
    }

    @Override
    public final by q() {
        return SampleBuilder.access$200();
    }

    @Override
    public final bA r() {
        return SampleBuilder.access$200().mergeFrom(this);
    }

    @Override
    public final bx s() {
        return defaultInstance;
    }

    public static SampleBuilder newBuilder() {
        return SampleBuilder.access$200();
    }

    public static SampleBuilder newBuilder(Sample prototype) {
        return SampleBuilder.access$200().mergeFrom(prototype);
    }
}
