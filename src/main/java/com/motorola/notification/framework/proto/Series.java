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
import java.util.Collections;
import java.util.List;

/**
 * Only field 1 has a presence bit. The repeated values have none: an empty list means absent.
 */
public final class Series extends bb
        implements DoubleSampleOrBuilder {

    Series(DoubleSampleBuilder builder, byte b) {
        this(builder);
    }

    private Series(DoubleSampleBuilder builder) {
        super(builder);
    }

    private Series() {
    }

    private static final Series defaultInstance;

    static {
        defaultInstance = new Series();
        defaultInstance.initFields();
    }

    public static Series getDefaultInstance() {
        return defaultInstance;
    }

    public static final aD descriptor() {
        return MetricsDescriptors.seriesDescriptor;
    }

    @Override
    protected final bj b_() {

        return MetricsDescriptors.seriesAccessors;
    }

    int bits;

    double value;

    /**
     * The default instance holds an empty list, so this is never null there.
     */
    List<Double> values;

    private void initFields() {
        value = 0D;
        values = Collections.emptyList();
    }

    public final boolean hasValue() {
        return ((bits & 1) == 1);
    }

    public final double getValue() {
        return value;
    }

    public final List<Double> getValuesList() {
        return values;
    }

    public final int getValuesCount() {
        return values.size();
    }

    private byte memoizedIsInitialized = -1;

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
        if (((bits & 1) == 1)) {
            output.a(1, value);
        }
        // Each element is written as its own field-2 entry, one tag each; an empty list writes
        // nothing.
        for (int i = 0; i < values.size(); ++i) {
            output.a(2, values.get(i).doubleValue());
        }
        a.a(output);
    }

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
        // each repeated double: 8 bytes of data and a one-byte tag
        size += values.size() * 8;
        size += values.size() * 1;
        // For example, three values add 3 * 8 + 3 * 1 = 27 bytes. The one-byte tag holds because
        // field 2 with wire type 1 encodes as 17.
        size += a.b();
        memoizedSize = size;
        return size;
    }

    @Override
    protected final by a(be parent) {
        return new DoubleSampleBuilder(parent, (byte) 0);
    }

    @Override
    public final by q() {
        return DoubleSampleBuilder.access$200();
    }

    @Override
    public final bA r() {
        return DoubleSampleBuilder.access$200().mergeFromDoubleSample(this);
    }

    @Override
    public final bx s() {
        return getDefaultInstance();
    }

    public static DoubleSampleBuilder newBuilder() {
        return DoubleSampleBuilder.access$200();
    }

    public static DoubleSampleBuilder newBuilder(
            Series prototype) {
        return DoubleSampleBuilder.access$200().mergeFromDoubleSample(prototype);
    }
}
