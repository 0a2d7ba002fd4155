/*
 * Protobuf message with one required double (field 1, ratio), optional count, label, summary,
 * title and weight (fields 2, 3, 4, 5 and 8), and two repeated message lists (fields 6 and 7).
 * Presence bits 0x1 to 0x20 in bitField cover the six singular fields; the lists have no bit and
 * are written element by element. Its builder type is NotificationBuilder. isInitialized() fails
 * while ratio is absent, and writeTo() calls getSerializedSize() first so the sizes are cached.
 * label and title use the String-or-ByteString caching scheme.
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
import java.util.Collections;
import java.util.List;

public final class ReportData extends GeneratedMessage
    implements ExtraOrBuilder
{
    private static final ReportData defaultInstance;
    /**
     * Bits follow field order, except that weight, field 8, takes bit 0x20; the lists at fields 6
     * and 7 use no bit.
     */
    int bitField;
    double ratio;
    long count;
    /**
     * String or ByteString; getLabel() and getLabelBytes() swap the stored form as they are
     * called.
     */
    Object label;
    /**
     * Kept as raw bytes; this field never goes through UTF-8 decoding or checks.
     */
    ByteString summary;
    Object title;
    /**
     * Field 6; each element is written as its own tagged message, and an empty list writes
     * nothing.
     */
    List<RecordMessage> entries;
    /**
     * Field 7, handled the same way as entries.
     */
    List<EntryMessage> details;
    double weight;
    private byte memoizedInitialized = -1;
    private int memoizedSize = -1;
    
    /**
     * All bits are clear here, so ratio is missing and this default instance itself fails isInitialized().
     */
    static
    {
        defaultInstance = new ReportData();
        defaultInstance.ratio = 0.0D;
        defaultInstance.count = 0L;
        defaultInstance.label = "";
        defaultInstance.summary = ByteString.EMPTY;
        defaultInstance.title = "";
        // Shared immutable empty list, so the default instance writes and counts no elements.
        defaultInstance.entries = Collections.emptyList();
        defaultInstance.details = Collections.emptyList();
        defaultInstance.weight = 0.0D;
    }
    
    private ReportData(NotificationBuilder builder)
    {
        super(builder);
    }
    
    private ReportData() {
            }
    
    public static ReportData getDefaultInstance() {
        return defaultInstance;
    }
    
    @Override
    public final Message getDefaultInstanceForType() {
        return defaultInstance;
    }
    
    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.extraDescriptorK;
    }
    
    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.extraAccessorsL;
    }
    
    public final boolean hasRatio() {
        return (this.bitField & 0x1) == 1;
    }
    
    public final double getRatio() {
        return this.ratio;
    }
    
    public final boolean hasCount() {
        return (this.bitField & 0x2) == 2;
    }
    
    public final long getCount() {
        return this.count;
    }
    
    public final boolean hasLabel() {
        return (this.bitField & 0x4) == 4;
    }
    
    public final String getLabel() {
        Object ref = this.label;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        
        String s = bs.toStringUtf8();
        // Valid UTF-8 replaces the stored ByteString with the String. Invalid bytes are decoded on
        // every call and kept as bytes for writing.
        if (Internal.isValidUtf8(bs)) {
            this.label = s;
        }
        return s;
    }
    
    private ByteString getLabelBytes() {
        Object ref = this.label;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.label = b;
            return b;
        }
        return (ByteString) ref;
    }
    
    public final boolean hasSummary() {
        return (this.bitField & 0x8) == 8;
    }
    
    /**
     * Returned as stored, with no decoding.
     */
    public final ByteString getSummary() {
        return this.summary;
    }
    
    public final boolean hasTitle() {
        return (this.bitField & 0x10) == 16;
    }
    
    public final String getTitle() {
        Object ref = this.title;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
            this.title = s;
        }
        return s;
    }
    
    private ByteString getTitleBytes() {
        Object ref = this.title;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.title = b;
            return b;
        }
        return (ByteString) ref;
    }
    
    public final boolean hasWeight() {
        // 0x20 is 32, the sixth presence bit, used by field 8.
        return (this.bitField & 0x20) == 32;
    }
    
    public final double getWeight() {
        return this.weight;
    }
    
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedInitialized;
        // A cached 0 or 1 skips the check; the first call decides the answer and stores it.
        if (isInitialized != -1) return isInitialized == 1;
        // the ratio field is required
        if (!hasRatio()) {
            // Example: a message with only count set caches 0 here and reports false on every
            // later call.
            this.memoizedInitialized = 0;
            return false;
        }

        this.memoizedInitialized = 1;
        return true;
    }
    
    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills memoizedSize before writing; the returned size is not used here.
        getSerializedSize();
        if ((this.bitField & 0x1) == 1) {
            output.writeDouble(1, this.ratio);
        }
        if ((this.bitField & 0x2) == 2) {
            output.writeInt64(2, this.count);
        }
        if ((this.bitField & 0x4) == 4) {
            output.writeBytes(3, getLabelBytes());
        }
        if ((this.bitField & 0x8) == 8) {
            output.writeBytes(4, this.summary);
        }
        if ((this.bitField & 0x10) == 16) {
            output.writeBytes(5, getTitleBytes());
        }
        // List fields need no presence bit: each element is written as its own tagged,
        // length-prefixed message, so an empty list emits nothing.
        for (int i = 0; i < this.entries.size(); i++) {
            output.writeMessage(6, this.entries.get(i));
        }
        for (int i = 0; i < this.details.size(); i++) {
            output.writeMessage(7, this.details.get(i));
        }
        // Field 8 is written after the lists, which keeps the output in field-number order.
        if ((this.bitField & 0x20) == 32) {
            output.writeDouble(8, this.weight);
        }
        getUnknownFields().writeTo(output);
    }
    
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) return size;
        size = 0;
        if ((this.bitField & 0x1) == 1) {
            // tag plus a fixed 8-byte double
            size += CodedOutputStream.computeTagSize(1) + 8;
        }
        if ((this.bitField & 0x2) == 2) {
            // Example: count 1 adds 1 tag byte plus 1 varint byte, 2 in all.
            size += CodedOutputStream.computeInt64Size(2, this.count);
        }
        if ((this.bitField & 0x4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, getLabelBytes());
        }
        if ((this.bitField & 0x8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, this.summary);
        }
        if ((this.bitField & 0x10) == 16) {
            size += CodedOutputStream.computeBytesSize(5, getTitleBytes());
        }
        for (int i = 0; i < this.entries.size(); i++) {
            // Each element costs its tag, a length varint and its own serialized size.
            size += CodedOutputStream.computeMessageSize(6, this.entries.get(i));
        }
        for (int i = 0; i < this.details.size(); i++) {
            size += CodedOutputStream.computeMessageSize(7, this.details.get(i));
        }
        if ((this.bitField & 0x20) == 32) {
            // Same fixed cost as ratio: one tag byte plus 8, so field 8 adds 9 bytes.
            size += CodedOutputStream.computeTagSize(8) + 8;
        }
        size += getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
    }
    
    public static NotificationBuilder newBuilder() {
        return NotificationBuilder.newInstance();
    }
    
    @Override
    public final Message.Builder newBuilderForType() {
        return newBuilder();
    }
    
    @Override
    public final Message.Builder toBuilder() {
        return newBuilder().mergeFrom(this);
    }
    
    /**
     * The byte parameter only selects this package-visible overload.
     */
    ReportData(NotificationBuilder builder, byte b) { this(builder); }
    
    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
        NotificationBuilder builder = new NotificationBuilder(parent, (byte) 0);
        return builder;
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final java.util.List<RecordMessage> getRecordList() {
        // Returns the stored list itself; for the default instance this is the shared empty list.
        return entries;
    }

    public final int getRecordCount() {
        return entries.size();
    }

    public final RecordMessage getRecord(int index) {
        return entries.get(index);
    }

    public final java.util.List<EntryMessage> getEntryList() {
        return details;
    }

    public final int getEntryCount() {
        return details.size();
    }

    public final EntryMessage getEntry(int index) {
        return details.get(index);
    }

    /**
     * Rating reads the same field as weight (field 8), so both its presence and its value come
     * from weight.
     */
    public final boolean hasRating() {
        return hasWeight();
    }

    public final double getRating() {
        return weight;
    }
}
