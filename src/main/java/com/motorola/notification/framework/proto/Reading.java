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
 * Message with optional value, accuracy, name and enabled, marked by bits 1, 2, 4 and 8 of
 * bitField0. Here name is field 3 and enabled is field 4.
 */
public final class Reading extends bb implements ReadingOrBuilder {
    private static final Reading DEFAULT_INSTANCE = new Reading();
    double accuracy;
    boolean enabled;
    int bitField0;
    /**
     * Holds either a String or an f, switched by getName and getNameBytes.
     */
    Object name;
    double value;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    Reading(ReadingBuilder readingBuilder, byte b) {
        this(readingBuilder);
    }

    @Override
    protected final by a(be parent) {
        return new ReadingBuilder(parent, (byte) 0);
    }

    @Override
    public final by q() {
        return ReadingBuilder.create();
    }

    @Override
    public final bA r() {
        return ReadingBuilder.create().mergeFromReading(this);
    }

    @Override
    public final bx s() {
        return DEFAULT_INSTANCE;
    }

    private Reading(ReadingBuilder builderParam) {
        super(builderParam);
    }

    private Reading() {
    }

    public static Reading getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final aD getDescriptor() {
        return MetricsDescriptors.readingDescriptor;
    }

    @Override
    protected final bj b_() {
        return MetricsDescriptors.readingAccessorTable;
    }

    public final boolean hasValue() {
        return (this.bitField0 & 1) == 1;
    }

    public final double getValue() {
        return this.value;
    }

    public final boolean hasAccuracy() {
        return (this.bitField0 & 2) == 2;
    }

    public final double getAccuracy() {
        return this.accuracy;
    }

    public final boolean hasName() {
        return (this.bitField0 & 4) == 4;
    }

    /**
     * The decoded String replaces the bytes only when br.a(bs) returns true. Otherwise every call
     * decodes again.
     */
    public final String getName() {
        String s;
        Object ref = this.name;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            f bs = (f) ref;
            s = bs.b();
            if (br.a(bs)) {
                this.name = s;
            }
        }
        return s;
    }

    /**
     * Caches the encoded bytes in place of the String for later writes and size counts.
     */
    private f getNameBytes() {
        Object ref = this.name;
        if (!(ref instanceof String)) {
            return (f) ref;
        }
        f bytes = f.a((String) ref);
        this.name = bytes;
        return bytes;
    }

    public final boolean hasEnabled() {
        return (this.bitField0 & 8) == 8;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    static {
        DEFAULT_INSTANCE.value = 0.0;
        DEFAULT_INSTANCE.accuracy = 0.0;
        DEFAULT_INSTANCE.name = "";
        DEFAULT_INSTANCE.enabled = false;
    }

    /**
     * No field is required, so this always returns true after caching 1.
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
        // Fills the size cache before writing.
        b();
        if ((this.bitField0 & 1) == 1) {
            output.a(1, this.value);
        }
        if ((this.bitField0 & 2) == 2) {
            output.a(2, this.accuracy);
        }
        if ((this.bitField0 & 4) == 4) {
            output.a(3, getNameBytes());
        }
        if ((this.bitField0 & 8) == 8) {
            output.a(4, this.enabled);
        }
        this.a.a(output);
    }

    /**
     * The size is cached under -1. A set boolean adds h.e(4) + 1, one byte for the value.
     */
    @Override
    public final int b() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 1) == 1) {
            size = 0 + (h.e(1) + 8);
        }
        if ((this.bitField0 & 2) == 2) {
            size += h.e(2) + 8;
        }
        if ((this.bitField0 & 4) == 4) {
            size += h.b(3, getNameBytes());
        }
        if ((this.bitField0 & 8) == 8) {
            size += h.e(4) + 1;
        }
        this.memoizedSerializedSize = size + this.a.b();
        return this.memoizedSerializedSize;
    }

    public static ReadingBuilder newBuilder() {
        return ReadingBuilder.create();
    }

    public static ReadingBuilder newBuilderFrom(Reading prototype) {
        return ReadingBuilder.create().mergeFromReading(prototype);
    }
}
