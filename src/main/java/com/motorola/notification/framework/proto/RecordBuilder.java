/*
 * Accumulates the fields of a RecordMessage and turns them into immutable messages. Values arrive
 * through the typed setters, through mergeFrom of another message, or by parsing protobuf wire
 * data, and buildPartial copies them into a new RecordMessage. The int bits records which singular
 * fields are set (1 score, 2 timestamp, 4 title, 8 icon, 16 priority, 32 tag), and bit 64 records
 * that the entries list is a private ArrayList this builder may change. Entries live in items, or
 * in itemsBuilder once getItemsFieldBuilder has run and nulled items, so every list operation
 * checks itemsBuilder first.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordBuilder extends GeneratedMessage.Builder<RecordBuilder> implements RecordOrBuilder {

    /**
     * A singular field whose flag is clear still holds its default, because every path that stores
     * a value also sets its flag and every clear method resets the value.
     */
    private int bits;

    private double value;

    /**
     * Holds the title as a String from a setter or as a ByteString read from the wire; getTitle
     * replaces a ByteString with its decoded String.
     */
    private Object name = "";

    private long longValue;

    private ByteString bytesValue = ByteString.EMPTY;

    private int intValue;

    /**
     * Holds the tag as a String or a ByteString, handled the same way as name but decoded by
     * getTag.
     */
    private Object label = "";

    /**
     * Starts as the shared immutable empty list; ensureItemsMutable swaps in an owned ArrayList
     * before the first in-place change.
     */
    private List<EntryMessage> items = Collections.emptyList();

    /**
     * The byte argument is ignored and only selects this constructor; the parent goes through
     * BuilderParents.cast before reaching the superclass.
     */
    RecordBuilder(Object parent, byte b) {
        this(parent);
    }

    static RecordBuilder newInstance() {
        return new RecordBuilder();
    }

    @Override
    public final RecordBuilder clone() {
        return copy();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return RecordMessage.getDefaultInstance();
    }

    private RecordBuilder(Object parent) {
        super(BuilderParents.cast(parent));
        initFields();
    }

    RecordBuilder() {
        initFields();
    }

    /**
     * Creates the repeated-field builder up front when BuilderParents.alwaysUseFieldBuilders()
     * reports true, which moves the entries out of items.
     */
    private void initFields() {
        if (BuilderParents.alwaysUseFieldBuilders()) {
            getItemsFieldBuilder();
        }
    }

    /**
     * Cloning goes through buildPartial and a fresh builder, so the clone shares no list it may
     * change: buildPartial freezes items and clears bit 64, and the new builder adopts that frozen
     * list and copies it before its first change.
     */
    private RecordBuilder copy() {
        return new RecordBuilder().mergeFrom(buildPartial());
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return RecordMessage.getDescriptor();
    }

    public final RecordMessage build() {
        RecordMessage result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public final RecordMessage buildPartial() {
        RecordMessage result = new RecordMessage(this, (byte) 0);
        // Every value is copied whether set or not, and only the presence flags are filtered, so
        // to_bitField ends up equal to bits & 63; for example, after setScore and setTag, bits is
        // 33 and the message receives bitField 33.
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
        // The list handed to the message is made unmodifiable and bit 64 is cleared, so builder
        // and message can share it and the builder's next change copies it first instead of
        // altering the built message.
        if (itemsBuilder == null) {
            if ((bits & 64) == 64) {
                items = Collections.unmodifiableList(items);
                bits = (bits & ~64);
            }
            result.entries = items;
        } else {
            result.entries = itemsBuilder.build();
        }
        result.bitField = to_bitField;
        onBuilt();
        return result;
    }

    /**
     * Another RecordMessage takes the typed path below; any other Message is merged by the
     * superclass through its descriptor-based reflection.
     */
    public final RecordBuilder mergeFrom(Message other) {
        if (other instanceof RecordMessage) {
            return mergeFrom((RecordMessage)other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public final RecordBuilder mergeFrom(RecordMessage other) {
        // Merging the default instance changes nothing; otherwise each field set on other
        // overwrites the local value and other's entries are appended after the local ones.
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
        // Without a field builder, an empty local list simply adopts other's list with bit 64
        // cleared, which avoids a copy; a non-empty one is made mutable and extended, so merging 2
        // entries into a builder holding 3 yields 5 in that order.
        if (itemsBuilder == null) {
            if (!other.entries.isEmpty()) {
                if (items.isEmpty()) {
                    items = other.entries;
                    bits = (bits & ~64);
                } else {
                    ensureItemsMutable();
                    items.addAll(other.entries);
                }
                onChanged();
            }
        } else {
            if (!other.entries.isEmpty()) {
                // An empty field builder is disposed and the entries adopted as in list mode; a
                // new field builder is created only when BuilderParents.alwaysUseFieldBuilders()
                // reports true, otherwise the builder stays in list mode.
                if (itemsBuilder.isEmpty()) {
                    itemsBuilder.dispose();
                    itemsBuilder = null;
                    items = other.entries;
                    bits = (bits & ~64);
                    itemsBuilder =
                            BuilderParents.alwaysUseFieldBuilders() ? getItemsFieldBuilder() : null;
                } else {
                    itemsBuilder.addAllMessages(other.entries);
                }
            }
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    /**
     * No field of the builder is checked here.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Reads fields until tag 0, which marks the end of input, or until parseUnknownField returns
     * false on an end-group tag; unrecognised fields go into a copy of the existing unknown
     * fields, which is installed on either exit.
     */
    public final RecordBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    this.setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default: {
                    if (!parseUnknownField(input, unknownFields,
                            extensionRegistry, tag)) {
                        this.setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                }
                // Each tag is field number * 8 + wire type: 9 is field 1 as a fixed 64-bit double,
                // 16 field 2 as a varint, 26 and 34 fields 3 and 4 as length-delimited bytes, 40
                // field 5 as a varint, and 50 and 58 fields 6 and 7 as length-delimited.
                case 9: {
                    bits |= 1;
                    value = Double.longBitsToDouble(input.readRawLittleEndian64());
                    break;
                }
                case 16: {
                    bits |= 2;
                    longValue = input.readRawVarint64();
                    break;
                }
                case 26: {
                    bits |= 4;
                    // The title is kept as raw bytes and decoded only when getTitle is called; a
                    // repeated occurrence overwrites the earlier value.
                    name = input.readBytes();
                    break;
                }
                case 34: {
                    bits |= 8;
                    bytesValue = input.readBytes();
                    break;
                }
                case 40: {
                    bits |= 16;
                    intValue = input.readRawVarint32();
                    break;
                }
                case 50: {
                    bits |= 32;
                    label = input.readBytes();
                    break;
                }
                // Each occurrence of field 7 parses one embedded entry and appends it, so entries
                // accumulate in wire order.
                case 58: {
                    EntryBuilder subBuilder = EntryMessage.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    EntryMessage e = subBuilder.buildPartial();
                    if (itemsBuilder == null) {
                        if (e == null) {
                            throw new NullPointerException();
                        }
                        ensureItemsMutable();
                        items.add(e);
                        onChanged();
                    } else {
                        itemsBuilder.addMessage(e);
                    }
                    break;
                }
            }
        }
    }

    /**
     * setValue, setLongValue, setName, setBytesValue, setIntValue and setLabel write the same
     * field and flag as setScore, setTimestamp, setTitle, setIcon, setPriority and setTag
     * respectively; mergeFrom(RecordMessage) uses these forms.
     */
    public final RecordBuilder setValue(double value) {
        bits |= 1;
        this.value = value;
        onChanged();
        return this;
    }

    public final RecordBuilder setLongValue(long value) {
        bits |= 2;
        this.longValue = value;
        onChanged();
        return this;
    }

    /**
     * A null is rejected before any state changes, so a failed call leaves the flag and the value
     * untouched.
     */
    public final RecordBuilder setName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 4;
        name = value;
        onChanged();
        return this;
    }

    public final RecordBuilder setBytesValue(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 8;
        bytesValue = value;
        onChanged();
        return this;
    }

    public final RecordBuilder setIntValue(int value) {
        bits |= 16;
        intValue = value;
        onChanged();
        return this;
    }

    public final RecordBuilder setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 32;
        label = value;
        onChanged();
        return this;
    }

    /**
     * Copies items into a new ArrayList at most once until bit 64 is cleared again, so a list
     * shared with a built message or another message is never changed in place.
     */
    private void ensureItemsMutable() {
        if ((bits & 64) != 64) {
            items = new ArrayList<>(items);
            bits |= 64;
        }
    }

    /**
     * Builds the entry from the given EntryBuilder and inserts it at index, shifting later entries
     * up by one; in list mode an index outside 0..size throws from the list.
     */
    public final RecordBuilder insertItem(int index, EntryBuilder builder) {
        if (itemsBuilder == null) {
            ensureItemsMutable();
            items.add(index, builder.buildChecked());
            onChanged();
        } else {
            itemsBuilder.addMessage(index, builder.buildChecked());
        }
        return this;
    }

    private RepeatedFieldBuilder<
            EntryMessage, EntryBuilder, EntryOrBuilder> itemsBuilder;

    /**
     * Moves the entries into a RepeatedFieldBuilder on its first call, passing whether the current
     * list is owned (bit 64), and nulls items; from then on all entry reads and writes go through
     * itemsBuilder.
     */
    private RepeatedFieldBuilder<
            EntryMessage, EntryBuilder, EntryOrBuilder> getItemsFieldBuilder() {
        if (itemsBuilder == null) {
            itemsBuilder = new RepeatedFieldBuilder<>(items,
                    ((bits & 64) == 64),
                    getParentForChildren(),
                    isClean());
            items = null;
        }
        return itemsBuilder;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {

        return MetricsDescriptors.recordFieldAccessorTable;
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasScore() {
        return (bits & 0x1) != 0;
    }

    public final double getScore() {
        return value;
    }

    public final RecordBuilder setScore(double value) {
        bits |= 0x1;
        this.value = value;
        onChanged();
        return this;
    }

    public final RecordBuilder clearScore() {
        bits &= ~0x1;
        value = 0.0D;
        onChanged();
        return this;
    }

    public final boolean hasTimestamp() {
        return (bits & 0x2) != 0;
    }

    public final long getTimestamp() {
        return longValue;
    }

    public final RecordBuilder setTimestamp(long value) {
        bits |= 0x2;
        this.longValue = value;
        onChanged();
        return this;
    }

    public final RecordBuilder clearTimestamp() {
        bits &= ~0x2;
        longValue = 0L;
        onChanged();
        return this;
    }

    public final boolean hasTitle() {
        return (bits & 0x4) != 0;
    }

    /**
     * Decodes a ByteString title as UTF-8 and caches the String in its place, so later calls
     * return it directly; the presence flag is not affected.
     */
    public final String getTitle() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.name = s;
        return s;
    }

    public final RecordBuilder setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 0x4;
        this.name = value;
        onChanged();
        return this;
    }

    public final RecordBuilder clearTitle() {
        bits &= ~0x4;
        name = "";
        onChanged();
        return this;
    }

    public final boolean hasIcon() {
        return (bits & 0x8) != 0;
    }

    public final com.google.protobuf.ByteString getIcon() {
        return bytesValue;
    }

    public final RecordBuilder setIcon(com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 0x8;
        this.bytesValue = value;
        onChanged();
        return this;
    }

    public final RecordBuilder clearIcon() {
        bits &= ~0x8;
        bytesValue = com.google.protobuf.ByteString.EMPTY;
        onChanged();
        return this;
    }

    public final boolean hasPriority() {
        return (bits & 0x10) != 0;
    }

    public final int getPriority() {
        return intValue;
    }

    public final RecordBuilder setPriority(int value) {
        bits |= 0x10;
        this.intValue = value;
        onChanged();
        return this;
    }

    public final RecordBuilder clearPriority() {
        bits &= ~0x10;
        intValue = 0;
        onChanged();
        return this;
    }

    public final boolean hasTag() {
        return (bits & 0x20) != 0;
    }

    public final String getTag() {
        Object ref = label;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.label = s;
        return s;
    }

    public final RecordBuilder setTag(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 0x20;
        this.label = value;
        onChanged();
        return this;
    }

    public final RecordBuilder clearTag() {
        bits &= ~0x20;
        label = "";
        onChanged();
        return this;
    }

    /**
     * In list mode this is an unmodifiable view over the current items list, not a copy.
     */
    public final java.util.List<EntryMessage> getEntryList() {
        return itemsBuilder == null ? java.util.Collections.unmodifiableList(items) : itemsBuilder.getMessageList();
    }

    public final int getEntryCount() {
        return itemsBuilder == null ? items.size() : itemsBuilder.getCount();
    }

    /**
     * In list mode an index outside 0..count-1 throws IndexOutOfBoundsException.
     */
    public final EntryMessage getEntry(int index) {
        return itemsBuilder == null ? items.get(index) : (EntryMessage) itemsBuilder.getMessage(index);
    }

    public final RecordBuilder setEntry(int index, EntryMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (itemsBuilder == null) {
            ensureItemsMutable();
            items.set(index, value);
            onChanged();
        } else {
            itemsBuilder.setMessage(index, value);
        }
        return this;
    }

    public final RecordBuilder addEntry(EntryMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (itemsBuilder == null) {
            ensureItemsMutable();
            items.add(value);
            onChanged();
        } else {
            itemsBuilder.addMessage(value);
        }
        return this;
    }

    /**
     * In list mode the shared empty list is restored and bit 64 is cleared, so the next addition
     * allocates a fresh ArrayList instead of writing into a list a built message may hold.
     */
    public final RecordBuilder clearEntry() {
        if (itemsBuilder == null) {
            items = java.util.Collections.emptyList();
            bits &= ~0x40;
            onChanged();
        } else {
            itemsBuilder.clear();
        }
        return this;
    }
}
