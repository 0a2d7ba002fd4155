/*
 * Protobuf message with five optional fields: two strings (field numbers 1 and 2), an int32 count
 * (3), an int64 timestamp (4) and a double score (5). Each field has a presence bit in bitField,
 * from 0x1 up to 0x10. EventRecordBuilder.buildPartial() fills the package-private fields. The
 * string fields may hold either a String or the raw ByteString read from the wire, and the getters
 * convert between the two lazily, caching the result in the same field. writeTo() emits only
 * fields whose bit is set, in field-number order, after getSerializedSize() has cached the total.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class EventRecord extends GeneratedMessage
    implements EventRecordOrBuilder
{
    private static final EventRecord defaultInstance;
    int bitField;
    /**
     * Holds a String or a ByteString. getName() replaces a ByteString with its decoded String only
     * when the bytes are valid UTF-8; getNameBytes() replaces a String with its UTF-8 encoding.
     */
    Object name;
    /**
     * Same String-or-ByteString convention as name, for field 2.
     */
    Object tag;
    int count;
    long timestamp;
    double score;
    private byte memoizedInitialized = -1;
    private int memoizedSize = -1;
    
    static
    {
        // Every field is at its zero value and no presence bit is set, so each hasX() on the
        // default returns false.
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
    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }
    
    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.extraDescriptorQ;
    }
    
    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.extraAccessorsR;
    }
    
    public final boolean hasName() {
        return (this.bitField & 0x1) == 1;
    }
    
    /**
     * Bytes that are not valid UTF-8 are decoded, with replacement characters, on every call but
     * stay stored as bytes, so writeTo() still emits the original bytes.
     */
    public final String getName() {
        Object ref = this.name;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.name = s;
        }
        return s;
    }
    
    /**
     * Caches the encoded form, so getSerializedSize() and the later writeTo() reuse one ByteString
     * instead of encoding twice.
     */
    private ByteString getNameBytes() {
        Object ref = this.name;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.name = b;
            return b;
        }
        return (ByteString) ref;
    }
    
    public final boolean hasTag() {
        return (this.bitField & 0x2) == 2;
    }
    
    public final String getTag() {
        Object ref = this.tag;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.tag = s;
        }
        return s;
    }
    
    private ByteString getTagBytes() {
        Object ref = this.tag;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.tag = b;
            return b;
        }
        return (ByteString) ref;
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
        // 0x10 is 16, the fifth presence bit, matching field 5.
        return (this.bitField & 0x10) == 16;
    }
    
    public final double getScore() {
        return this.score;
    }
    
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedInitialized;
        // There are no required fields, so the first call stores 1 and every call returns true.
        if (isInitialized != -1) return isInitialized == 1;
        
        this.memoizedInitialized = 1;
        return true;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills memoizedSize before writing; the returned size is not used here.
        getSerializedSize();
        if ((this.bitField & 0x1) == 1) {
            output.writeBytes(1, getNameBytes());
        }
        if ((this.bitField & 0x2) == 2) {
            output.writeBytes(2, getTagBytes());
        }
        if ((this.bitField & 0x4) == 4) {
            // writeInt32 sign-extends negative values, so a negative count takes ten varint bytes
            // on the wire.
            output.writeInt32(3, this.count);
        }
        if ((this.bitField & 0x8) == 8) {
            output.writeInt64(4, this.timestamp);
        }
        if ((this.bitField & 0x10) == 16) {
            output.writeDouble(5, this.score);
        }
        getUnknownFields().writeTo(output);
    }
    
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) return size;
        
        size = 0;
        if ((this.bitField & 0x1) == 1) {
            // Example: name "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 bytes in
            // all.
            size += CodedOutputStream.computeBytesSize(1, getNameBytes());
        }
        if ((this.bitField & 0x2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getTagBytes());
        }
        if ((this.bitField & 0x4) == 4) {
            size += CodedOutputStream.computeInt32Size(3, this.count);
        }
        if ((this.bitField & 0x8) == 8) {
            // Example: timestamp 300 encodes as the varint bytes 0xAC 0x02, so together with its
            // one-byte tag it adds 3.
            size += CodedOutputStream.computeInt64Size(4, this.timestamp);
        }
        if ((this.bitField & 0x10) == 16) {
            // tag plus a fixed 8-byte double
            size += CodedOutputStream.computeTagSize(5) + 8;
        }
        size += getUnknownFields().getSerializedSize();
        // Later calls return this cached total without reading the fields again.
        this.memoizedSize = size;
        return size;
    }
    
    public static EventRecordBuilder newBuilder() {
        return EventRecordBuilder.newBuilderInstance();
    }
    
    @Override
    public final Message.Builder newBuilderForType() {
        return newBuilder();
    }
    
    @Override
    public final Message.Builder toBuilder() {
        return newBuilder(this);
    }
    
    public static EventRecordBuilder newBuilder(EventRecord prototype) {
        // Copies the prototype's present fields into a new builder, so edits on the builder leave
        // this message unchanged.
        return newBuilder().mergeFrom(prototype);
    }
    
    /**
     * The byte parameter only selects this package-visible overload; it is not read.
     */
    EventRecord(EventRecordBuilder builder, byte b) { this(builder); }
    
    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
        EventRecordBuilder builder = new EventRecordBuilder(parent, (byte) 0);
        return builder;
    }
}
