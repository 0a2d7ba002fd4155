package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.aX;
import com.google.a.bA;
import com.google.a.bX;
import com.google.a.bY;
import com.google.a.bc;
import com.google.a.be;
import com.google.a.bj;
import com.google.a.bx;
import com.google.a.by;
import com.google.a.bz;
import com.google.a.g;

/**
 * Builder for EventRecord. Each setter records the field's bit, so a field set to its default
 * value is still marked present and is written.
 */
public final class EventRecordBuilder extends bc
    implements EventRecordOrBuilder
{
    private int bitField;
    /**
     * Starts as "". buildPartial copies this value when name was never set.
     */
    private Object name = "";
    private Object tag = "";
    private int count;
    private long timestamp;
    private double score;
    
    EventRecordBuilder()
    {
        boolean z = EventRecord.b;
    }
    
    private EventRecordBuilder(be parent)
    {
        super(parent);
        boolean z = EventRecord.b;
    }
    
    @Override
    public final bx s() {
        return EventRecord.getDefaultInstance();
    }
    
    @Override
    protected final bj d_() {
        return MetricsDescriptors.extraAccessorsR;
    }
    
    @Override
    public final aD c_() {
        return EventRecord.getDescriptor();
    }
    
    private EventRecordBuilder copyBuilder() {
        return new EventRecordBuilder().mergeFrom(buildPartial());
    }
    
    private EventRecordBuilder mergeFromMessage(bx other) {
        if ((other instanceof EventRecord)) {
            return mergeFrom((EventRecord) other);
        }
        super.a(other);
        return this;
    }
    
    public final EventRecordBuilder mergeFrom(EventRecord other) {
        // The default instance has no bits set, so merging it would change nothing.
        if (other == EventRecord.getDefaultInstance()) return this;
        if (other.hasName()) {
            setName(other.getName());
        }
        if (other.hasTag()) {
            setTag(other.getTag());
        }
        if (other.hasCount()) {
            setCount(other.getCount());
        }
        // Same effect as a setter for timestamp: sets bit 0x8 and stores the value.
        if (other.hasTimestamp()) {
            long value = other.getTimestamp();
            this.bitField |= 8;
            this.timestamp = value;
            q();
        }
        if (other.hasScore()) {
            setScore(other.getScore());
        }
        d(other.e_());
        return this;
    }
    
    @Override
    public final boolean a() {
        return true;
    }
    
    /**
     * Reads tags until it gets 0. A tag is field number * 8 + wire type: 10 and 18 are fields 1
     * and 2, length-delimited; 24 and 32 are fields 3 and 4 as varints; 41 = 5 * 8 + 1 is field 5
     * as a fixed 64-bit value. A field seen twice keeps the last value.
     */
    private EventRecordBuilder mergeFromInput(g input, aX extensionRegistry) {
        bY unknownFields = bX.a(this.b);
        while (true) {
            int tag = input.a();
            
            switch (tag) {
                // tag 0 ends the input
                case 0:
                    c(unknownFields.b());
                    q();
                    return this;
                default:
                    // Tags not listed go to a(). If it declines, parsing stops as it does for tag
                    // 0, and fields read so far are kept.
                    if (!a(input, unknownFields, extensionRegistry, tag)) {
                        c(unknownFields.b());
                        q();
                        return this;
                    }
                    break;
                case 10:
                    this.bitField |= 1;
                    this.name = input.e();
                    break;
                case 18:
                    this.bitField |= 2;
                    this.tag = input.e();
                    break;
                case 24:
                    this.bitField |= 4;
                    this.count = input.j();
                    break;
                case 32:
                    this.bitField |= 8;
                    this.timestamp = input.k();
                    break;
                case 41:
                    this.bitField |= 16;
                    // The 64-bit pattern is reinterpreted as a double, not converted numerically.
                    this.score = Double.longBitsToDouble(input.m());
                }
            
        }
    }
    
    /**
     * Null is rejected before any state changes, so the bit and the old value stay as they were.
     */
    public final EventRecordBuilder setName(String value)
    {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 1;
        this.name = value;
        q();
        return this;
    }
    
    public final EventRecordBuilder setTag(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 2;
        this.tag = value;
        q();
        return this;
    }
    
    public final EventRecordBuilder setCount(int value) {
        this.bitField |= 4;
        this.count = value;
        q();
        return this;
    }
    
    public final EventRecordBuilder setScore(double value) {
        this.bitField |= 16;
        this.score = value;
        q();
        return this;
    }
    
    @Override
    public final com.google.a.c a(bx other) {
        return mergeFromMessage(other);
    }
    
    @Override
    public final by c(bx other) {
        return mergeFromMessage(other);
    }
    
    public final EventRecord build() {
        EventRecord result = buildPartial();
        // EventRecord.a() always returns true, so this throw is never taken for this type.
        if (!result.a()) {
            throw b(result);
        }
        return result;
    }
    
    @Override
    public final com.google.a.e c() {
        return copyBuilder();
    }
    
    @Override
    public final bx i() {
        return build();
    }
    
    @Override
    public final bz j() {
        return build();
    }
    
    /**
     * Values are copied whether or not their bit is set. Only the bits decide has*() and what is
     * written, so unset fields carry the builder's defaults.
     */
    public final EventRecord buildPartial() {
        EventRecord result = new EventRecord(this, (byte) 0);
        int from_bitField = this.bitField;
        int to_bitField = 0;
        if ((from_bitField & 1) == 1) {
            to_bitField |= 1;
        }
        result.name = this.name;
        if ((from_bitField & 0x2) == 2) {
            to_bitField |= 2;
        }
        result.tag = this.tag;
        if ((from_bitField & 0x4) == 4) {
            to_bitField |= 4;
        }
        result.count = this.count;
        if ((from_bitField & 0x8) == 8) {
            to_bitField |= 8;
        }
        result.timestamp = this.timestamp;
        if ((from_bitField & 0x10) == 16) {
            to_bitField |= 16;
        }
        result.score = this.score;
        result.bitField = to_bitField;
        n();
        return result;
    }
    
    @Override
    public final bx h() {
        return buildPartial();
    }
    
    @Override
    public final com.google.a.c b() {
        return copyBuilder();
    }
    
    @Override
    public final bc g() {
        return copyBuilder();
    }
    
    @Override
    public final Object clone() {
        return copyBuilder();
    }
    
    @Override
    public final com.google.a.e b(g input, aX extensionRegistry) {
        return mergeFromInput(input, extensionRegistry);
    }
    
    @Override
    public final bA c(g input, aX extensionRegistry) {
        return mergeFromInput(input, extensionRegistry);
    }
    
    static EventRecordBuilder newBuilderInstance() {
        return new EventRecordBuilder();
    }
    
    EventRecordBuilder(be parent, byte b) { this(parent); }
    
    @Override
    public final com.google.a.c a(g input, aX extensionRegistry) {
        return mergeFromInput(input, extensionRegistry);
    }

}
