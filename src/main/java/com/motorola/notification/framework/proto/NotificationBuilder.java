/*
 * Builds ReportData messages from six optional scalar fields and two repeated lists, one of
 * RecordMessage and one of EntryMessage. Each scalar has a presence bit in bitField. Bits 0x20 and
 * 0x40 instead mark whether records and entries are privately owned ArrayLists. Each list lives
 * either as a plain list, copied on first write, or inside a RepeatedFieldBuilder once
 * getRecordsBuilder or getEntriesBuilder has run, and every list method branches on which is
 * active. buildPartial copies the values into ReportData fields with different names and remaps
 * the bits. parseFromStream fills the builder from protobuf wire data.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationBuilder extends GeneratedMessage.Builder<NotificationBuilder>
  implements ExtraOrBuilder
{
  /**
   * Presence bits: 0x1 weight, 0x2 timestamp, 0x4 text, 0x8 icon, 0x10 tag, 0x80 rating. Bits 0x20
   * and 0x40 only record list ownership.
   */
  private int bitField;
  private double weight;
  /**
   * String when set by a caller, ByteString when parsed; the tag field works the same way.
   */
  private Object text;
  private com.google.protobuf.ByteString icon;
  private long timestamp;
  private Object tag;
  /**
   * Active only while recordsBuilder is null; it becomes null once the list is handed to
   * recordsBuilder.
   */
  private List<RecordMessage> records;
  private RepeatedFieldBuilder<RecordMessage, RecordBuilder, RecordOrBuilder> recordsBuilder;
  /**
   * Follows the same rules as records, with entriesBuilder and ownership bit 0x40.
   */
  private List<EntryMessage> entries;
  private RepeatedFieldBuilder<EntryMessage, EntryBuilder, EntryOrBuilder> entriesBuilder;
  private double rating;

  NotificationBuilder()
  {
    this.text = "";
    this.icon = com.google.protobuf.ByteString.EMPTY;
    this.tag = "";
    // Shared immutable empty lists with their ownership bits clear, so the first add copies into a
    // new ArrayList.
    this.records = Collections.emptyList();
    this.entries = Collections.emptyList();
    maybeForceBuilderInitialization();
  }

  private NotificationBuilder(Object paramBe) {
    super(BuilderParents.cast(paramBe));
    this.text = "";
    this.icon = com.google.protobuf.ByteString.EMPTY;
    this.tag = "";
    this.records = Collections.emptyList();
    this.entries = Collections.emptyList();
    maybeForceBuilderInitialization();
  }

  NotificationBuilder(Object paramBe, byte paramByte) {
    this(paramBe);
  }

  private void maybeForceBuilderInitialization() {
    // When field builders are forced, both lists move into RepeatedFieldBuilders at once and
    // records and entries become null.
    if (BuilderParents.alwaysUseFieldBuilders()) {
      getRecordsBuilder();
      getEntriesBuilder();
    }
  }

  static NotificationBuilder newInstance() {
    return new NotificationBuilder();
  }

  @Override
  public final NotificationBuilder clone() {
    // Note that buildPartial freezes the lists it hands off, so this builder's next list write
    // copies them first.
    return newInstance().mergeFrom(buildPartial());
  }

  @Override
  public final Descriptors.Descriptor getDescriptorForType() {
    return ReportData.getDescriptor();
  }

  @Override
  public final Message getDefaultInstanceForType() {
    return ReportData.getDefaultInstance();
  }

  public final ReportData buildChecked() {
    // Throws the library's uninitialized-message exception when the built ReportData reports
    // itself incomplete.
    ReportData localReportData = buildPartial();
    if (!localReportData.isInitialized()) {
      throw newUninitializedMessageException(localReportData);
    }
    return localReportData;
  }

  public final ReportData buildPartial() {
    ReportData localReportData = new ReportData(this, (byte) 0);
    // Read before the list bits are cleared below, so the ownership bits 0x20 and 0x40 never reach
    // the message.
    int i = this.bitField;
    int j = 0;
    if ((i & 0x1) == 1) {
      j = 1;
    }
    // Mapping: weight goes to ratio, timestamp to count, text to label, icon to summary, tag to
    // title, records to entries, entries to details and rating to weight.
    localReportData.ratio = this.weight;
    if ((i & 0x2) == 2) {
      j |= 2;
    }
    localReportData.count = this.timestamp;
    if ((i & 0x4) == 4) {
      j |= 4;
    }
    localReportData.label = this.text;
    if ((i & 0x8) == 8) {
      j |= 8;
    }
    localReportData.summary = this.icon;
    if ((i & 0x10) == 16) {
      j |= 16;
    }
    localReportData.title = this.tag;
    if (this.recordsBuilder == null) {
      // The list is frozen and its ownership bit cleared, so the message and builder share it and
      // any later builder write copies it before changing it.
      if ((this.bitField & 0x20) == 32) {
        this.records = Collections.unmodifiableList(this.records);
        this.bitField &= -33;
      }
      localReportData.entries = this.records;
    }
    else {
      // With a field builder active, the message list comes from the builder instead of the plain
      // list.
      localReportData.entries = this.recordsBuilder.build();
    }
    if (this.entriesBuilder == null) {
      if ((this.bitField & 0x40) == 64) {
        this.entries = Collections.unmodifiableList(this.entries);
        this.bitField &= -65;
      }
      localReportData.details = this.entries;
    }
    else {
      localReportData.details = this.entriesBuilder.build();
    }
    // Rating's builder bit 0x80 becomes message bit 32, because the message has no ownership bits.
    // Example: builder bits 0x81 give message bits 0x21.
    if ((i & 0x80) == 128) {
      j |= 32;
    }
    localReportData.weight = this.rating;
    localReportData.bitField = j;
    onBuilt();
    return localReportData;
  }

  public final NotificationBuilder mergeFrom(Message parambx)
  {
    if ((parambx instanceof ReportData)) {
      return mergeFrom((ReportData)parambx);
    }
    super.mergeFrom(parambx);
    return this;
  }

  public final NotificationBuilder mergeFrom(ReportData paramReportData)
  {
    // The default instance has nothing set and empty lists, so merging it would change nothing.
    if (paramReportData == ReportData.getDefaultInstance()) {
      return this;
    }
    // Each scalar goes through its setter, which sets the matching presence bit and fires
    // onChanged.
    if (paramReportData.hasRatio()) {
      setWeight(paramReportData.getRatio());
    }
    if (paramReportData.hasCount()) {
      setTimestamp(paramReportData.getCount());
    }
    if (paramReportData.hasLabel()) {
      setText(paramReportData.getLabel());
    }
    if (paramReportData.hasSummary()) {
      setIcon(paramReportData.getSummary());
    }
    if (paramReportData.hasTitle()) {
      setTag(paramReportData.getTitle());
    }
    if (this.recordsBuilder == null) {
      if (!paramReportData.entries.isEmpty()) {
        // An empty local list adopts the source list itself, and the cleared ownership bit forces
        // a copy before any local write. Example: local empty and source holding 3 records gives
        // records as the source's own list.
        if (this.records.isEmpty()) {
          this.records = paramReportData.entries;
          this.bitField &= -33;
        }
        else
        {
          // A non-empty local list is made private first, then the source records are appended
          // after it.
          ensureRecordsMutable();
          this.records.addAll(paramReportData.entries);
        }
        onChanged();
      }
    }
    else if (!paramReportData.entries.isEmpty()) {
      // An empty field builder is discarded and the source list adopted; the builder is recreated
      // only when field builders are forced.
      if (this.recordsBuilder.isEmpty()) {
        this.recordsBuilder.dispose();
        this.recordsBuilder = null;
        this.records = paramReportData.entries;
        this.bitField &= -33;
        this.recordsBuilder = (BuilderParents.alwaysUseFieldBuilders() ? getRecordsBuilder() : null);
      } else {
        this.recordsBuilder.addAllMessages(paramReportData.entries);
      }
    }
    // Entries follow the same adopt-or-append rules as records, with ownership bit 0x40 and the
    // source's details list.
    if (this.entriesBuilder == null) {
      if (!paramReportData.details.isEmpty()) {
        if (this.entries.isEmpty()) {
          this.entries = paramReportData.details;
          this.bitField &= -65;
        }
        else
        {
          ensureEntriesMutable();
          this.entries.addAll(paramReportData.details);
        }
        onChanged();
      }
    }
    else if (!paramReportData.details.isEmpty()) {
      if (this.entriesBuilder.isEmpty()) {
        this.entriesBuilder.dispose();
        this.entriesBuilder = null;
        this.entries = paramReportData.details;
        this.bitField &= -65;
        this.entriesBuilder = (BuilderParents.alwaysUseFieldBuilders() ? getEntriesBuilder() : null);
      } else {
        this.entriesBuilder.addAllMessages(paramReportData.details);
      }
    }
    if (paramReportData.hasWeight()) {
      double d = paramReportData.getWeight();
      // Rating is set inline, with the same effect as setRating.
      this.bitField |= 128;
      this.rating = d;
      onChanged();
    }
    // Unknown fields are merged, not replaced.
    mergeUnknownFields(paramReportData.getUnknownFields());
    return this;
  }

  // Initialized only once the required weight field has been set.
  @Override
  public final boolean isInitialized()
  {
    return (this.bitField & 0x1) == 1;
  }

  // Reads fields by wire tag until the end of input or an unparsable unknown field.
  private NotificationBuilder parseFromStream(com.google.protobuf.CodedInputStream paramG, ExtensionRegistryLite paramAX) throws IOException
  {
    // Starts from the unknown fields already on the builder so repeated parsing keeps them.
    UnknownFieldSet.Builder localBY = UnknownFieldSet.newBuilder(getUnknownFields());
    while (true) {
      int i = paramG.readTag();
      switch (i)
      {
      case 0:
        setUnknownFields(localBY.build());
        onChanged();
        return this;
      // Tag 9 is field 1 with wire type 1 (fixed64); the 8 little-endian bytes are the double's
      // raw bits.
      case 9:
        this.bitField |= 1;
        this.weight = Double.longBitsToDouble(paramG.readRawLittleEndian64());
        break;
      // Tag 16 is field 2 as a varint.
      case 16:
        this.bitField |= 2;
        this.timestamp = paramG.readRawVarint64();
        break;
      // Tags 26, 34 and 42 are fields 3, 4 and 5, length-delimited; text and tag stay as bytes
      // until getLabel or getTitle decodes them.
      case 26:
        this.bitField |= 4;
        this.text = paramG.readBytes();
        break;
      case 34:
        this.bitField |= 8;
        this.icon = paramG.readBytes();
        break;
      case 42:
        this.bitField |= 16;
        this.tag = paramG.readBytes();
        break;
      // Tag 50 is field 6, a nested record. It is parsed into a fresh builder and taken with
      // buildPartial, so an incomplete nested record is accepted.
      case 50: {
        RecordBuilder localRecordBuilder1 = RecordMessage.newBuilder();
        paramG.readMessage(localRecordBuilder1, paramAX);
        RecordMessage localRecordMessage = localRecordBuilder1.buildPartial();
        if (this.recordsBuilder == null) {
          if (localRecordMessage == null) {
            throw new NullPointerException();
          }
          ensureRecordsMutable();
          this.records.add(localRecordMessage);
          onChanged();
        }
        else {
          this.recordsBuilder.addMessage(localRecordMessage);
        }
        break;
      }
      // Tag 58 is field 7, a nested entry, appended the same way as records.
      case 58: {
        EntryBuilder localEntryBuilder1 = EntryMessage.newBuilder();
        paramG.readMessage(localEntryBuilder1, paramAX);
        EntryMessage localEntryMessage = localEntryBuilder1.buildPartial();
        if (this.entriesBuilder == null) {
          if (localEntryMessage == null) {
            throw new NullPointerException();
          }
          ensureEntriesMutable();
          this.entries.add(localEntryMessage);
          onChanged();
        }
        else {
          this.entriesBuilder.addMessage(localEntryMessage);
        }
        break;
      }
      // Tag 65 is field 8 as fixed64, stored as rating with presence bit 0x80.
      case 65:
        this.bitField |= 128;
        this.rating = Double.longBitsToDouble(paramG.readRawLittleEndian64());
        break;
      default:
        if (!parseUnknownField(paramG, localBY, paramAX, i)) {
          setUnknownFields(localBY.build());
          onChanged();
          return this;
        }
        break;
      }
    }
  }

  /**
   * Writes the same field and bit as setRatio.
   */
  public final NotificationBuilder setWeight(double paramDouble) {
    this.bitField |= 1;
    this.weight = paramDouble;
    onChanged();
    return this;
  }

  /**
   * Writes the same field and bit as setCount.
   */
  public final NotificationBuilder setTimestamp(long paramLong) {
    this.bitField |= 2;
    this.timestamp = paramLong;
    onChanged();
    return this;
  }

  /**
   * Writes the same field and bit as setLabel.
   */
  public final NotificationBuilder setText(String paramString) {
    if (paramString == null) {
      throw new NullPointerException();
    }
    this.bitField |= 4;
    this.text = paramString;
    onChanged();
    return this;
  }

  /**
   * Same storage as setSummary; null is rejected before anything changes.
   */
  public final NotificationBuilder setIcon(com.google.protobuf.ByteString paramByteString) {
    if (paramByteString == null) {
      throw new NullPointerException();
    }
    this.bitField |= 8;
    this.icon = paramByteString;
    onChanged();
    return this;
  }

  /**
   * Writes the same field and bit as setTitle.
   */
  public final NotificationBuilder setTag(String paramString) {
    if (paramString == null) {
      throw new NullPointerException();
    }
    this.bitField |= 16;
    this.tag = paramString;
    onChanged();
    return this;
  }

  /**
   * Copy-on-write: copies once and then keeps bit 0x20 set until buildPartial, an adopting merge
   * or clearRecord clears it again.
   */
  private void ensureRecordsMutable() {
    if ((this.bitField & 0x20) != 32) {
      this.records = new ArrayList(this.records);
      this.bitField |= 32;
    }
  }

  public final NotificationBuilder addRecord(int paramInt, RecordBuilder paramRecordBuilder) {
    // paramInt must be between 0 and the current size; the record is built with build(), unlike
    // the parse path, which uses buildPartial.
    if (this.recordsBuilder == null) {
      ensureRecordsMutable();
      this.records.add(paramInt, paramRecordBuilder.build());
      onChanged();
    }
    else {
      this.recordsBuilder.addMessage(paramInt, paramRecordBuilder.build());
    }
    return this;
  }

  private RepeatedFieldBuilder<RecordMessage, RecordBuilder, RecordOrBuilder> getRecordsBuilder() {
    if (this.recordsBuilder == null) {
      // Hands over the list together with whether it is privately owned. Afterwards records is
      // null and all record access goes through the builder.
      this.recordsBuilder = new RepeatedFieldBuilder(this.records, (this.bitField & 0x20) == 32, getParentForChildren(), isClean());
      this.records = null;
    }
    return this.recordsBuilder;
  }

  /**
   * Same copy-on-write rule as ensureRecordsMutable, using bit 0x40.
   */
  private void ensureEntriesMutable() {
    if ((this.bitField & 0x40) != 64) {
      this.entries = new ArrayList(this.entries);
      this.bitField |= 64;
    }
  }

  /**
   * This uses buildChecked, but EntryMessage.isInitialized() always returns true, so no entry is rejected.
   */
  public final NotificationBuilder addEntry(int paramInt, EntryBuilder paramEntryBuilder) {
    // paramInt must be between 0 and the current size, as List.add with an index requires.
    if (this.entriesBuilder == null) {
      ensureEntriesMutable();
      this.entries.add(paramInt, paramEntryBuilder.buildChecked());
      onChanged();
    }
    else {
      this.entriesBuilder.addMessage(paramInt, paramEntryBuilder.buildChecked());
    }
    return this;
  }

  private RepeatedFieldBuilder<EntryMessage, EntryBuilder, EntryOrBuilder> getEntriesBuilder() {
    if (this.entriesBuilder == null) {
      // After this, entries is null and every entry accessor uses entriesBuilder.
      this.entriesBuilder = new RepeatedFieldBuilder(this.entries, (this.bitField & 0x40) == 64, getParentForChildren(), isClean());
      this.entries = null;
    }
    return this.entriesBuilder;
  }

  @Override
  public final ReportData build()
  {
    // Unlike buildPartial, this throws if the built message reports itself uninitialized.
    return buildChecked();
  }

  @Override
  public final NotificationBuilder mergeFrom(com.google.protobuf.CodedInputStream paramG, ExtensionRegistryLite paramAX) throws IOException
  {
    return parseFromStream(paramG, paramAX);
  }

  @Override
  protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return MetricsDescriptors.extraAccessorsL;
  }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasRatio() {
        // Reads the weight bit; ratio and weight name the same field.
        return (bitField & 0x1) != 0;
    }

    public final double getRatio() {
        return weight;
    }

    public final NotificationBuilder setRatio(double value) {
        bitField |= 0x1;
        this.weight = value;
        onChanged();
        return this;
    }

    public final NotificationBuilder clearRatio() {
        bitField &= ~0x1;
        weight = 0.0D;
        onChanged();
        return this;
    }

    public final boolean hasCount() {
        return (bitField & 0x2) != 0;
    }

    public final long getCount() {
        return timestamp;
    }

    public final NotificationBuilder setCount(long value) {
        bitField |= 0x2;
        this.timestamp = value;
        onChanged();
        return this;
    }

    public final NotificationBuilder clearCount() {
        bitField &= ~0x2;
        timestamp = 0L;
        onChanged();
        return this;
    }

    public final boolean hasLabel() {
        return (bitField & 0x4) != 0;
    }

    public final String getLabel() {
        Object ref = text;
        if (ref instanceof String) {
            return (String) ref;
        }
        // Decodes parsed bytes as UTF-8 and caches the String in text.
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.text = s;
        return s;
    }

    public final NotificationBuilder setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x4;
        this.text = value;
        onChanged();
        return this;
    }

    public final NotificationBuilder clearLabel() {
        bitField &= ~0x4;
        text = "";
        onChanged();
        return this;
    }

    public final boolean hasSummary() {
        return (bitField & 0x8) != 0;
    }

    public final com.google.protobuf.ByteString getSummary() {
        // Returns the icon bytes exactly as stored.
        return icon;
    }

    public final NotificationBuilder setSummary(com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x8;
        this.icon = value;
        onChanged();
        return this;
    }

    public final NotificationBuilder clearSummary() {
        bitField &= ~0x8;
        icon = com.google.protobuf.ByteString.EMPTY;
        onChanged();
        return this;
    }

    public final boolean hasTitle() {
        return (bitField & 0x10) != 0;
    }

    public final String getTitle() {
        Object ref = tag;
        if (ref instanceof String) {
            return (String) ref;
        }
        // Decodes the tag bytes and caches the String so later reads skip the conversion.
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.tag = s;
        return s;
    }

    public final NotificationBuilder setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x10;
        this.tag = value;
        onChanged();
        return this;
    }

    public final NotificationBuilder clearTitle() {
        bitField &= ~0x10;
        tag = "";
        onChanged();
        return this;
    }

    public final java.util.List<RecordMessage> getRecordList() {
        // Without a field builder, returns a read-only view of the current list, which later
        // writes may replace.
        return recordsBuilder == null ? java.util.Collections.unmodifiableList(records) : recordsBuilder.getMessageList();
    }

    public final int getRecordCount() {
        return recordsBuilder == null ? records.size() : recordsBuilder.getCount();
    }

    public final RecordMessage getRecord(int index) {
        return recordsBuilder == null ? records.get(index) : (RecordMessage) recordsBuilder.getMessage(index);
    }

    public final NotificationBuilder setRecord(int index, RecordMessage value) {
        // index must be below the current size, as List.set requires.
        if (value == null) {
            throw new NullPointerException();
        }
        if (recordsBuilder == null) {
            ensureRecordsMutable();
            records.set(index, value);
            onChanged();
        } else {
            recordsBuilder.setMessage(index, value);
        }
        return this;
    }

    public final NotificationBuilder addRecord(RecordMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (recordsBuilder == null) {
            ensureRecordsMutable();
            records.add(value);
            onChanged();
        } else {
            recordsBuilder.addMessage(value);
        }
        return this;
    }

    public final NotificationBuilder clearRecord() {
        if (recordsBuilder == null) {
            // Goes back to the shared empty list and drops ownership, so the next add allocates a
            // new ArrayList.
            records = java.util.Collections.emptyList();
            bitField &= ~0x20;
            onChanged();
        } else {
            recordsBuilder.clear();
        }
        return this;
    }

    public final java.util.List<EntryMessage> getEntryList() {
        // Same view rules as getRecordList, applied to entries.
        return entriesBuilder == null ? java.util.Collections.unmodifiableList(entries) : entriesBuilder.getMessageList();
    }

    public final int getEntryCount() {
        return entriesBuilder == null ? entries.size() : entriesBuilder.getCount();
    }

    public final EntryMessage getEntry(int index) {
        return entriesBuilder == null ? entries.get(index) : (EntryMessage) entriesBuilder.getMessage(index);
    }

    public final NotificationBuilder setEntry(int index, EntryMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (entriesBuilder == null) {
            ensureEntriesMutable();
            entries.set(index, value);
            onChanged();
        } else {
            entriesBuilder.setMessage(index, value);
        }
        return this;
    }

    public final NotificationBuilder addEntry(EntryMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (entriesBuilder == null) {
            ensureEntriesMutable();
            entries.add(value);
            onChanged();
        } else {
            entriesBuilder.addMessage(value);
        }
        return this;
    }

    public final NotificationBuilder clearEntry() {
        if (entriesBuilder == null) {
            // Goes back to the shared empty list and drops bit 0x40, so the next add allocates.
            entries = java.util.Collections.emptyList();
            bitField &= ~0x40;
            onChanged();
        } else {
            entriesBuilder.clear();
        }
        return this;
    }

    public final boolean hasRating() {
        // 0x80 is the rating bit; buildPartial turns it into message bit 32.
        return (bitField & 0x80) != 0;
    }

    public final double getRating() {
        return rating;
    }

    public final NotificationBuilder setRating(double value) {
        bitField |= 0x80;
        this.rating = value;
        onChanged();
        return this;
    }

    public final NotificationBuilder clearRating() {
        bitField &= ~0x80;
        rating = 0.0D;
        onChanged();
        return this;
    }
}
