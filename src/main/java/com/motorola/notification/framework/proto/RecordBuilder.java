package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.aX;
import com.google.a.bA;
import com.google.a.bE;
import com.google.a.bX;
import com.google.a.bY;
import com.google.a.bc;
import com.google.a.be;
import com.google.a.bj;
import com.google.a.bx;
import com.google.a.by;
import com.google.a.bz;
import com.google.a.c;
import com.google.a.e;
import com.google.a.f;
import com.google.a.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordBuilder extends bc implements RecordOrBuilder {

    /**
     * Presence bits: 1 value, 2 longValue, 4 name, 8 bytesValue, 16 intValue, 32 label. Bit 64
     * means items is a mutable ArrayList owned by this builder; when it is clear, items may be
     * shared and must be copied before any change.
     */
    private int bits;

    private double value;

    /**
     * name and label hold either a String from a setter or raw bytes from parsing, which is why
     * they are typed Object.
     */
    private Object name = "";

    private long longValue;

    private f bytesValue = f.a;

    private int intValue;

    private Object label = "";

    private List<EntryMessage> items = Collections.emptyList();

    RecordBuilder(be parent, byte b) {
        this(parent);
    }

    static RecordBuilder access$200() {
        return new RecordBuilder();
    }

    @Override
    public final c a(bx other) {
        return mergeFrom(other);
    }

    @Override
    public final c a(g input, aX extensionRegistry) throws IOException {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public final c b() {
        return copy();
    }

    @Override
    public final e b(g input, aX extensionRegistry) throws IOException {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public final bA c(g input, aX extensionRegistry) throws IOException {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public final by c(bx other) {
        return mergeFrom(other);
    }

    @Override
    public final e c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final bc g() {
        return copy();
    }

    @Override
    public final bx h() {
        return buildPartial();
    }

    @Override
    public final bx i() {
        return build();
    }

    @Override
    public final bz j() {
        return build();
    }

    @Override
    public final bx s() {
        return RecordMessage.getDefaultInstance();
    }

    private RecordBuilder(be parent) {
        super(parent);
        initFields();
    }

    RecordBuilder() {
        initFields();
    }

    /**
     * When RecordMessage.b is set the field builder is created up front, so items is null from the
     * start and only itemsBuilder holds the entries.
     */
    private void initFields() {
        if (RecordMessage.b) {
            getItemsFieldBuilder();
        }
    }

    /**
     * Copies through a built snapshot. The entries list ends up shared with bit 64 clear in both
     * builders, so whichever adds first makes its own copy.
     */
    private RecordBuilder copy() {
        return new RecordBuilder().mergeFrom(buildPartial());
    }

    @Override
    public final aD c_() {
        return RecordMessage.getDescriptor();
    }

    public final RecordMessage build() {
        RecordMessage result = buildPartial();
        if (!result.a()) {
            throw b(result);
        }
        return result;
    }

    public final RecordMessage buildPartial() {
        // Every value is copied whatever its bit; only bits 1 to 32 go to the message, so unset
        // fields carry their defaults and report absent.
        RecordMessage result = new RecordMessage(this, (byte) 0);
        int from_bitField = bits;
        int to_bitField = 0;
        if ((from_bitField & 1) == 1) {
            to_bitField |= 1;
        }
        result.score = value;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }
        result.timestamp = longValue;
        if ((from_bitField & 4) == 4) {
            to_bitField |= 4;
        }
        result.title = name;
        if ((from_bitField & 8) == 8) {
            to_bitField |= 8;
        }
        result.icon = bytesValue;
        if ((from_bitField & 16) == 16) {
            to_bitField |= 16;
        }
        result.priority = intValue;
        if ((from_bitField & 32) == 32) {
            to_bitField |= 32;
        }
        result.tag = label;
        // The list is frozen and bit 64 cleared before it is handed over, so the message and this
        // builder can share it; the next edit here copies it first.
        if (itemsBuilder == null) {
            if ((bits & 64) == 64) {
                items = Collections.unmodifiableList(items);
                bits = (bits & ~64);
            }
            result.entries = items;
        } else {
            result.entries = itemsBuilder.d();
        }
        result.bitField = to_bitField;
        n();
        return result;
    }

    private RecordBuilder mergeFrom(bx other) {
        if (other instanceof RecordMessage) {
            return mergeFrom((RecordMessage)other);
        } else {
            super.a(other);
            return this;
        }
    }

    public final RecordBuilder mergeFrom(RecordMessage other) {
        // Merging the default instance changes nothing, so it returns at once.
        if (other == RecordMessage.getDefaultInstance()) return this;
        if (other.hasScore()) {
            setValue(other.getScore());
        }
        if (other.hasTimestamp()) {
            setLongValue(other.getTimestamp());
        }
        if (other.hasTitle()) {
            setName(other.getTitle());
        }
        if (other.hasIcon()) {
            setBytesValue(other.getIcon());
        }
        if (other.hasPriority()) {
            setIntValue(other.getPriority());
        }
        if (other.hasTag()) {
            setLabel(other.getTag());
        }
        // With no field builder, other's entries are adopted by reference when this list is empty,
        // with bit 64 cleared so a later add copies first. Otherwise they are appended to a
        // private copy.
        if (itemsBuilder == null) {
            if (!other.entries.isEmpty()) {
                if (items.isEmpty()) {
                    items = other.entries;
                    bits = (bits & ~64);
                } else {
                    ensureItemsMutable();
                    items.addAll(other.entries);
                }
                q();
            }
        } else {
            if (!other.entries.isEmpty()) {
                if (itemsBuilder.c()) {
                    itemsBuilder.a = null;
                    itemsBuilder = null;
                    items = other.entries;
                    bits = (bits & ~64);
                    itemsBuilder =
                            RecordMessage.b ? getItemsFieldBuilder() : null;
                } else {
                    itemsBuilder.a(other.entries);
                }
            }
        }
        d(other.e_());
        return this;
    }

    @Override
    public final boolean a() {
        return true;
    }

    /**
     * Unknown fields gathered here are installed on every exit. A tag of 0 is never a valid field
     * tag, so it ends the loop like end of input.
     */
    private RecordBuilder mergeFrom(g input, aX extensionRegistry)
            throws IOException {
        bY unknownFields =
                bX.a(this.b);
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    this.c(unknownFields.b());
                    q();
                    return this;
                default: {
                    // Tags that a(...) rejects stop the parse the same way end of input does.
                    if (!a(input, unknownFields,
                            extensionRegistry, tag)) {
                        this.c(unknownFields.b());
                        q();
                        return this;
                    }
                    break;
                }
                case 9: {
                    // Tag 9 is field 1 with wire type 1 (1 << 3 | 1): a fixed 64-bit value read as
                    // raw bits and turned into a double.
                    bits |= 1;
                    value = Double.longBitsToDouble(input.m());
                    break;
                }
                // Tag 16 is field 2 as a varint (2 << 3 | 0).
                case 16: {
                    bits |= 2;
                    longValue = input.k();
                    break;
                }
                // Tags 26, 34 and 50 are fields 3, 4 and 6, length-delimited (wire type 2); name
                // and label keep the raw bytes.
                case 26: {
                    bits |= 4;
                    name = input.e();
                    break;
                }
                case 34: {
                    bits |= 8;
                    bytesValue = input.e();
                    break;
                }
                // Tag 40 is field 5 as a varint (5 << 3 | 0).
                case 40: {
                    bits |= 16;
                    intValue = input.j();
                    break;
                }
                case 50: {
                    bits |= 32;
                    label = input.e();
                    break;
                }
                // Tag 58 is field 7, length-delimited. Each occurrence parses one more entry and
                // appends it, so repeated tags build up the list in input order.
                case 58: {
                    EntryBuilder subBuilder = EntryMessage.newBuilder();
                    input.a(subBuilder, extensionRegistry);
                    EntryMessage e = subBuilder.buildPartial();
                    if (itemsBuilder == null) {
                        if (e == null) {
                            throw new NullPointerException();
                        }
                        ensureItemsMutable();
                        items.add(e);
                        q();
                    } else {
                        itemsBuilder.a(e);
                    }
                    break;
                }
            }
        }
    }

    public final RecordBuilder setValue(double value) {
        bits |= 1;
        this.value = value;
        q();
        return this;
    }

    public final RecordBuilder setLongValue(long value) {
        bits |= 2;
        this.longValue = value;
        q();
        return this;
    }

    public final RecordBuilder setName(String value) {
        // The null check comes before the bit is set, so a rejected value leaves the builder
        // unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 4;
        name = value;
        q();
        return this;
    }

    public final RecordBuilder setBytesValue(f value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 8;
        bytesValue = value;
        q();
        return this;
    }

    public final RecordBuilder setIntValue(int value) {
        bits |= 16;
        intValue = value;
        q();
        return this;
    }

    public final RecordBuilder setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 32;
        label = value;
        q();
        return this;
    }

    /**
     * Copies a shared or frozen list once, then marks it owned so later adds skip the copy.
     */
    private void ensureItemsMutable() {
        if ((bits & 64) != 64) {
            items = new ArrayList<>(items);
            bits |= 64;
        }
    }

    /**
     * On the list path, index must lie between 0 and the current size, or the ArrayList insert
     * throws.
     */
    public final RecordBuilder insertItem(int index, EntryBuilder builder) {
        if (itemsBuilder == null) {
            ensureItemsMutable();
            items.add(index, builder.buildChecked());
            q();
        } else {
            itemsBuilder.a(index, builder.buildChecked());
        }
        return this;
    }

    /**
     * Once created, this replaces items, which becomes null; every entry access must then go
     * through it.
     */
    private bE<
            EntryMessage, EntryBuilder, EntryOrBuilder> itemsBuilder;

    private bE<
            EntryMessage, EntryBuilder, EntryOrBuilder> getItemsFieldBuilder() {
        // The field builder takes over the current list together with its ownership bit, and items
        // is nulled so the two copies never diverge.
        if (itemsBuilder == null) {
            itemsBuilder = new bE<>(items,
                    ((bits & 64) == 64),
                    p(),
                    a);
            items = null;
        }
        return itemsBuilder;
    }

    @Override
    protected final bj d_() {

        return MetricsDescriptors.recordAccessors;
    }
}
