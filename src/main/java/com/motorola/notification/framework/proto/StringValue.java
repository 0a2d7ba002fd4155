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

/**
 * Immutable message with one optional string field. value holds either a String or an encoded form
 * and may switch between the two.
 */
public final class StringValue extends bb
        implements StringValueOrBuilder {
    private static final StringValue DEFAULT_INSTANCE = new StringValue();
    int bitField0;
    Object value;
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed. The cache stays valid only because fields do not change after
     * building.
     */
    private int memoizedSize = -1;

    static {
        // The empty string makes getValue on the default instance return "" rather than fail on
        // null.
        DEFAULT_INSTANCE.value = "";
    }

    StringValue(StringValueBuilder builder, byte ignored) {
        this(builder);
    }

    @Override
    protected final by a(be parent) {
		return new StringValueBuilder(parent, (byte) 0);
    }

    @Override
    public final by q() {
        return StringValueBuilder.access$200();
    }

    @Override
    public final bA r() {
        return StringValueBuilder.access$200().mergeValue(this);
    }

    @Override
    public final bx s() {
        return DEFAULT_INSTANCE;
    }

    private StringValue(StringValueBuilder builder) {
        super(builder);
    }

    private StringValue() {}

    public static StringValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final aD getDescriptor() {
        return MetricsDescriptors.stringValueDescriptor;
    }

    @Override
    protected final bj b_() {
        return MetricsDescriptors.stringValueFieldAccessorTable;
    }

    public final boolean hasValue() {
        return (bitField0 & 0x00000001) == 0x00000001;
    }

    /**
     * Decodes lazily. The decoded String replaces the stored form only when the check passes;
     * otherwise every call decodes again.
     */
    public final String getValue() {
        Object ref = value;
        if ((ref instanceof String)) {
            return (String)ref;
        }
        com.google.a.f bs = (com.google.a.f)ref;
        String s = bs.b();
        if (br.a(bs)) {
            value = s;
        }
        return s;
    }

    /**
     * Stores the encoded form back into value, so repeated size and write calls encode only once.
     */
    private com.google.a.f getValueBytes() {
        Object ref = value;
        com.google.a.f result;
        if ((ref instanceof String)) {
            result = com.google.a.f.a((String)ref);
            value = result;
        } else {
            result = (com.google.a.f)ref;
        }
        return result;
    }

    @Override
	public final boolean a() {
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
        // Fills memoizedSize before anything is written.
        b();
        // Written only when the presence bit is set, so a set empty string is still emitted.
        if ((bitField0 & 0x00000001) == 0x00000001) {
            output.a(1, getValueBytes());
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
            size_ += com.google.a.h.b(1, getValueBytes());
        }
        size_ += a.b();
        memoizedSize = size_;
        return size_;
    }

    public static StringValueBuilder newBuilder() {
        return StringValueBuilder.access$200();
    }

    public static StringValueBuilder newBuilder(StringValue prototype) {
        return StringValueBuilder.access$200().mergeValue(prototype);
    }
}
