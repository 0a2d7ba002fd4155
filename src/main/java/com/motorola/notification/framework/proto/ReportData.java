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
import java.util.Collections;
import java.util.List;

/**
 * Six optional scalar fields tracked by bitField bits 0x1 to 0x20, plus two lists, entries and
 * details. The lists have no bit: every element is written and counted, and an empty list writes
 * nothing.
 */
public final class ReportData extends bb
    implements ExtraOrBuilder
{
    private static final ReportData defaultInstance;
    int bitField;
    double ratio;
    long count;
    Object label;
    f summary;
    Object title;
    List<RecordMessage> entries;
    List<EntryMessage> details;
    double weight;
    private byte memoizedInitialized = -1;
    private int memoizedSize = -1;
    
    /**
     * All bits are clear here, so ratio is missing and this default instance itself fails a().
     */
    static
    {
        defaultInstance = new ReportData();
        defaultInstance.ratio = 0.0D;
        defaultInstance.count = 0L;
        defaultInstance.label = "";
        defaultInstance.summary = f.a;
        defaultInstance.title = "";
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
    public final bx s() {
        return defaultInstance;
    }
    
    public static final aD getDescriptor() {
        return MetricsDescriptors.extraDescriptorK;
    }
    
    @Override
    protected final bj b_() {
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
    
    /**
     * Like the other string fields, the decoded String replaces the bytes only when br.a accepts
     * them.
     */
    public final String getLabel() {
        Object ref = this.label;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        f bs = (f) ref;
        
        String s = bs.b();
        if (br.a(bs)) {
            this.label = s;
        }
        return s;
    }
    
    private f getLabelBytes() {
        Object ref = this.label;
        if ((ref instanceof String)) {
            f b = f.a((String) ref);
            this.label = b;
            return b;
        }
        return (f) ref;
    }
    
    public final boolean hasSummary() {
        return (this.bitField & 0x8) == 8;
    }
    
    /**
     * summary is kept only in byte form, unlike label and title, which switch between String and
     * bytes.
     */
    public final f getSummary() {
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
        f bs = (f) ref;
        
        String s = bs.b();
        if (br.a(bs)) {
            this.title = s;
        }
        return s;
    }
    
    private f getTitleBytes() {
        Object ref = this.title;
        if ((ref instanceof String)) {
            f b = f.a((String) ref);
            this.title = b;
            return b;
        }
        return (f) ref;
    }
    
    public final boolean hasWeight() {
        return (this.bitField & 0x20) == 32;
    }
    
    public final double getWeight() {
        return this.weight;
    }
    
    /**
     * Memoized as 1 for true and 0 for false; -1 means not yet computed.
     */
    @Override
    public final boolean a() {
        byte isInitialized = this.memoizedInitialized;
        if (isInitialized != -1) return isInitialized == 1;
        // the ratio field is required
        if (!hasRatio()) {
            this.memoizedInitialized = 0;
            return false;
        }

        this.memoizedInitialized = 1;
        return true;
    }
    
    @Override
    public final void a(h output)
            throws IOException {
        // Fills memoizedSize before writing; the return value is not used.
        b();
        if ((this.bitField & 0x1) == 1) {
            output.a(1, this.ratio);
        }
        if ((this.bitField & 0x2) == 2) {
            output.b(2, this.count);
        }
        if ((this.bitField & 0x4) == 4) {
            output.a(3, getLabelBytes());
        }
        if ((this.bitField & 0x8) == 8) {
            output.a(4, this.summary);
        }
        if ((this.bitField & 0x10) == 16) {
            output.a(5, getTitleBytes());
        }
        // Fields are written in field-number order, so weight (field 8, bit 0x20) comes after both
        // lists.
        for (int i = 0; i < this.entries.size(); i++) {
            output.b(6, this.entries.get(i));
        }
        for (int i = 0; i < this.details.size(); i++) {
            output.b(7, this.details.get(i));
        }
        if ((this.bitField & 0x20) == 32) {
            output.a(8, this.weight);
        }
        this.a.a(output);
    }
    
    /**
     * Cached on the first call; later changes to fields, bits or either list are not reflected.
     */
    @Override
    public final int b() {
        int size = this.memoizedSize;
        if (size != -1) return size;
        size = 0;
        if ((this.bitField & 0x1) == 1) {
            // tag plus a fixed 8-byte double
            size += h.e(1) + 8;
        }
        if ((this.bitField & 0x2) == 2) {
            size += h.d(2, this.count);
        }
        if ((this.bitField & 0x4) == 4) {
            size += h.b(3, getLabelBytes());
        }
        if ((this.bitField & 0x8) == 8) {
            size += h.b(4, this.summary);
        }
        if ((this.bitField & 0x10) == 16) {
            size += h.b(5, getTitleBytes());
        }
        for (int i = 0; i < this.entries.size(); i++) {
            size += h.d(6, this.entries.get(i));
        }
        for (int i = 0; i < this.details.size(); i++) {
            size += h.d(7, this.details.get(i));
        }
        if ((this.bitField & 0x20) == 32) {
            size += h.e(8) + 8;
        }
        size += this.a.b();
        this.memoizedSize = size;
        return size;
    }
    
    public static NotificationBuilder newBuilder() {
        return NotificationBuilder.newBuilderInstance();
    }
    
    @Override
    public final by q() {
        return newBuilder();
    }
    
    @Override
    public final bA r() {
        // Returns a new builder prefilled from this message through mergeFrom.
        return newBuilder().mergeFrom(this);
    }
    
    ReportData(NotificationBuilder builder, byte b) { this(builder); }
    
    @Override
    protected final by a(be parent)
    {
        NotificationBuilder builder = new NotificationBuilder(parent, (byte) 0);
        return builder;
    }
}
