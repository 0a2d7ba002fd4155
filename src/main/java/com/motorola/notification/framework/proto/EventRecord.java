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
 * Message with five optional fields. Bits 0x1 to 0x10 of bitField mark name, tag, count, timestamp
 * and score as set. Only set fields are written or counted in the size.
 */
public final class EventRecord extends bb
    implements EventRecordOrBuilder
{
    private static final EventRecord defaultInstance;
    int bitField;
    Object name;
    Object tag;
    int count;
    long timestamp;
    double score;
    private byte memoizedInitialized = -1;
    private int memoizedSize = -1;
    
    /**
     * The shared default has every bit clear, so every has*() returns false. The values here are
     * only what the getters report.
     */
    static
    {
        defaultInstance = new EventRecord();
        defaultInstance.name = "";
        defaultInstance.tag = "";
        defaultInstance.count = 0;
        defaultInstance.timestamp = 0L;
        defaultInstance.score = 0.0D;
    }
    
    private EventRecord(EventRecordBuilder builder)
    {
        super(builder);
    }
    
    private EventRecord() {
            }
    
    public static EventRecord getDefaultInstance() {
        return defaultInstance;
    }
    
    @Override
    public final bx s() {
        return defaultInstance;
    }
    
    public static final aD getDescriptor() {
        return MetricsDescriptors.extraDescriptorQ;
    }
    
    @Override
    protected final bj b_() {
        return MetricsDescriptors.extraAccessorsR;
    }
    
    public final boolean hasName() {
        return (this.bitField & 0x1) == 1;
    }
    
    /**
     * name holds either a String or the byte form. The decoded String replaces the bytes only when
     * br.a accepts them; otherwise every call decodes again.
     */
    public final String getName() {
        Object ref = this.name;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        f bs = (f) ref;
        
        String s = bs.b();
        if (br.a(bs)) {
            this.name = s;
        }
        return s;
    }
    
    /**
     * Stores the byte form so later writes reuse it. Switching between the two forms does not
     * change the encoded size.
     */
    private f getNameBytes() {
        Object ref = this.name;
        if ((ref instanceof String)) {
            f b = f.a((String) ref);
            this.name = b;
            return b;
        }
        return (f) ref;
    }
    
    public final boolean hasTag() {
        return (this.bitField & 0x2) == 2;
    }
    
    public final String getTag() {
        Object ref = this.tag;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        f bs = (f) ref;
        
        String s = bs.b();
        if (br.a(bs)) {
            this.tag = s;
        }
        return s;
    }
    
    private f getTagBytes() {
        Object ref = this.tag;
        if ((ref instanceof String)) {
            f b = f.a((String) ref);
            this.tag = b;
            return b;
        }
        return (f) ref;
    }
    
    public final boolean hasCount() {
        return (this.bitField & 0x4) == 4;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final boolean hasTimestamp() {
        return (this.bitField & 0x8) == 8;
    }
    
    public final long getTimestamp() {
        return this.timestamp;
    }
    
    public final boolean hasScore() {
        return (this.bitField & 0x10) == 16;
    }
    
    public final double getScore() {
        return this.score;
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
        // Runs first so memoizedSize is filled before any field is written; its return value is
        // not used.
        b();
        if ((this.bitField & 0x1) == 1) {
            output.a(1, getNameBytes());
        }
        if ((this.bitField & 0x2) == 2) {
            output.a(2, getTagBytes());
        }
        if ((this.bitField & 0x4) == 4) {
            output.a(3, this.count);
        }
        if ((this.bitField & 0x8) == 8) {
            output.b(4, this.timestamp);
        }
        if ((this.bitField & 0x10) == 16) {
            output.a(5, this.score);
        }
        this.a.a(output);
    }
    
    /**
     * The size is cached on the first call, and later changes to fields or bitField are not
     * reflected. The message must not be modified once its size has been taken.
     */
    @Override
    public final int b() {
        int size = this.memoizedSize;
        if (size != -1) return size;
        
        size = 0;
        if ((this.bitField & 0x1) == 1) {
            size += h.b(1, getNameBytes());
        }
        if ((this.bitField & 0x2) == 2) {
            size += h.b(2, getTagBytes());
        }
        if ((this.bitField & 0x4) == 4) {
            size += h.c(3, this.count);
        }
        if ((this.bitField & 0x8) == 8) {
            size += h.d(4, this.timestamp);
        }
        if ((this.bitField & 0x10) == 16) {
            // tag plus a fixed 8-byte double
            size += h.e(5) + 8;
        }
        size += this.a.b();
        this.memoizedSize = size;
        return size;
    }
    
    public static EventRecordBuilder newBuilder() {
        return EventRecordBuilder.newBuilderInstance();
    }
    
    @Override
    public final by q() {
        return newBuilder();
    }
    
    @Override
    public final bA r() {
        return newBuilder(this);
    }
    
    public static EventRecordBuilder newBuilder(EventRecord prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    
    EventRecord(EventRecordBuilder builder, byte b) { this(builder); }
    
    @Override
    protected final by a(be parent)
    {
        EventRecordBuilder builder = new EventRecordBuilder(parent, (byte) 0);
        return builder;
    }
}
