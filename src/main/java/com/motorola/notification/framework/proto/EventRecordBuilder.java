/*
 * Mutable builder for EventRecord with the same five optional fields and presence bits: 0x1 name,
 * 0x2 tag, 0x4 count, 0x8 timestamp and 0x10 score. Values arrive through the setters, through
 * mergeFrom() from another EventRecord (which copies only present fields), or through
 * mergeFromInput(). mergeFromInput() reads tagged fields from a CodedInputStream and keeps
 * unrecognised ones as unknown fields. buildPartial() copies every value and presence bit into a
 * new EventRecord, and build() adds the isInitialized() check. Each change calls onChanged() and
 * each build calls onBuilt(), the base builder's hooks for a parent builder.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.CodedInputStream;

public final class EventRecordBuilder extends GeneratedMessage.Builder<EventRecordBuilder>
    implements EventRecordOrBuilder
{
    /**
     * Setters and parsing set these bits and the clearX() methods clear them; buildPartial()
     * copies them to the message.
     */
    private int bitField;
    /**
     * String or ByteString: parsing stores raw bytes, setName() stores a String, and getName()
     * decodes and caches the String.
     */
    private Object name = "";
    /**
     * Same convention as name, for field 2; the empty string is its starting and cleared value.
     */
    private Object tag = "";
    private int count;
    private long timestamp;
    private double score;
    
    EventRecordBuilder()
    {
        boolean z = BuilderParents.alwaysUseFieldBuilders();
    }
    
    private EventRecordBuilder(Object parent)
    {
        super(BuilderParents.cast(parent));
        boolean z = BuilderParents.alwaysUseFieldBuilders();
    }
    
    @Override
    public final Message getDefaultInstanceForType() {
        return EventRecord.getDefaultInstance();
    }
    
    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.extraAccessorsR;
    }
    
    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return EventRecord.getDescriptor();
    }
    
    private EventRecordBuilder copyBuilder() {
        // Builds a snapshot and merges it into a builder with no parent, so later edits on either
        // builder do not affect the other.
        return new EventRecordBuilder().mergeFrom(buildPartial());
    }
    
    private EventRecordBuilder mergeFromMessage(Message other) {
        // A message of the same type goes to the field-by-field overload; any other Message goes
        // to the base class merge.
        if ((other instanceof EventRecord)) {
            return mergeFrom((EventRecord) other);
        }
        super.mergeFrom(other);
        return this;
    }
    
    public final EventRecordBuilder mergeFrom(EventRecord other) {
        // The shared default instance has no presence bit set, so merging it returns at once.
        if (other == EventRecord.getDefaultInstance()) return this;
        // Absent fields never overwrite. Example: merging {count=5} into a builder holding
        // {name="a", count=1} gives {name="a", count=5}.
        if (other.hasName()) {
            // getName() decodes the other message's bytes, so invalid UTF-8 there arrives in this
            // builder as a String with replacement characters.
            setName(other.getName());
        }
        if (other.hasTag()) {
            setTag(other.getTag());
        }
        if (other.hasCount()) {
            setCount(other.getCount());
        }
        if (other.hasTimestamp()) {
            // Sets the field inline, with the same three steps as setTimestamp().
            long value = other.getTimestamp();
            this.bitField |= 8;
            this.timestamp = value;
            onChanged();
        }
        if (other.hasScore()) {
            setScore(other.getScore());
        }
        // Adds the other message's unknown fields to those this builder already holds.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }
    
    @Override
    public final boolean isInitialized() {
        return true;
    }
    
    private EventRecordBuilder mergeFromInput(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Seeded from the unknown fields already held, so data from earlier merges is kept.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            // A tag is (field number << 3) | wire type; readTag() returns 0 at the end of input.
            int tag = input.readTag();
            
            switch (tag) {
                // tag 0 ends the input
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    // Tags not listed go to parseUnknownField(). If it declines, parsing stops as it does for tag
                    // 0, and fields read so far are kept.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                // 10 is field 1 with wire type 2 (length-delimited). The raw bytes are stored and
                // decoded only when getName() is called, and a repeated occurrence overwrites the
                // earlier one, so the last value on the wire wins.
                case 10:
                    this.bitField |= 1;
                    this.name = input.readBytes();
                    break;
                // 18 is field 2 with wire type 2.
                case 18:
                    this.bitField |= 2;
                    this.tag = input.readBytes();
                    break;
                // 24 is field 3 with wire type 0. readRawVarint32() keeps the low 32 bits, so a
                // negative count written as ten bytes reads back unchanged.
                case 24:
                    this.bitField |= 4;
                    this.count = input.readRawVarint32();
                    break;
                // 32 is field 4 with wire type 0.
                case 32:
                    this.bitField |= 8;
                    this.timestamp = input.readRawVarint64();
                    break;
                // 41 is field 5 with wire type 1: a fixed 8 bytes read little-endian and
                // reinterpreted as a double. As the last case, it falls out of the switch and back
                // into the loop.
                case 41:
                    this.bitField |= 16;
                    this.score = Double.longBitsToDouble(input.readRawLittleEndian64());
                }
            
        }
    }
    
    public final EventRecordBuilder setName(String value)
    {
        // Null is rejected before any state changes, so a failed call leaves the presence bit and
        // the value as they were.
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 1;
        this.name = value;
        onChanged();
        return this;
    }
    
    public final EventRecordBuilder setTag(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 2;
        this.tag = value;
        onChanged();
        return this;
    }
    
    public final EventRecordBuilder setCount(int value) {
        this.bitField |= 4;
        this.count = value;
        onChanged();
        return this;
    }
    
    public final EventRecordBuilder setScore(double value) {
        this.bitField |= 16;
        this.score = value;
        onChanged();
        return this;
    }
    
    @Override
    public final EventRecordBuilder mergeFrom(Message other) {
        return mergeFromMessage(other);
    }
    
    public final EventRecord build() {
        EventRecord result = buildPartial();
        // EventRecord.isInitialized() always returns true, so this throw is never taken for this type.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }
    
    @Override
    public final EventRecordBuilder clone() {
        return copyBuilder();
    }
    
    public final EventRecord buildPartial() {
        // The byte argument only selects the package-visible constructor.
        EventRecord result = new EventRecord(this, (byte) 0);
        int from_bitField = this.bitField;
        int to_bitField = 0;
        // Every value is copied whether or not its bit is set. An unset field still holds its
        // starting or cleared value, such as "" or 0.
        if ((from_bitField & 1) == 1) {
            to_bitField |= 1;
        }
        // The String or ByteString reference is handed to the message as is, not re-encoded.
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
        onBuilt();
        return result;
    }
    
    @Override
    public final EventRecordBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromInput(input, extensionRegistry);
    }
    
    static EventRecordBuilder newBuilderInstance() {
        return new EventRecordBuilder();
    }
    
    EventRecordBuilder(Object parent, byte b) { this(parent); }
    

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasName() {
        return (bitField & 0x1) != 0;
    }

    public final String getName() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        }
        // Unlike the message's getName(), this decodes and caches even bytes that are not valid
        // UTF-8. The stored bytes are then replaced by the decoded String, and a later build
        // encodes that String.
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.name = s;
        return s;
    }

    public final EventRecordBuilder clearName() {
        bitField &= ~0x1;
        // Resets to the empty string, the same value a fresh builder starts with.
        name = "";
        onChanged();
        return this;
    }

    public final boolean hasTag() {
        return (bitField & 0x2) != 0;
    }

    public final String getTag() {
        Object ref = tag;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.tag = s;
        return s;
    }

    public final EventRecordBuilder clearTag() {
        bitField &= ~0x2;
        tag = "";
        onChanged();
        return this;
    }

    public final boolean hasCount() {
        return (bitField & 0x4) != 0;
    }

    public final int getCount() {
        return count;
    }

    public final EventRecordBuilder clearCount() {
        bitField &= ~0x4;
        count = 0;
        onChanged();
        return this;
    }

    public final boolean hasTimestamp() {
        return (bitField & 0x8) != 0;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final EventRecordBuilder setTimestamp(long value) {
        bitField |= 0x8;
        this.timestamp = value;
        onChanged();
        return this;
    }

    public final EventRecordBuilder clearTimestamp() {
        bitField &= ~0x8;
        timestamp = 0L;
        onChanged();
        return this;
    }

    public final boolean hasScore() {
        return (bitField & 0x10) != 0;
    }

    public final double getScore() {
        return score;
    }

    public final EventRecordBuilder clearScore() {
        bitField &= ~0x10;
        score = 0.0D;
        onChanged();
        return this;
    }
}
