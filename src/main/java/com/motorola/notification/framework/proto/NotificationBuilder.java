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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for ReportData. Bits 0x1 to 0x10 and 0x80 mark set fields. Bits 0x20 and 0x40 mark that
 * records or entries is a private ArrayList this builder may change in place.
 */
public final class NotificationBuilder extends bc
  implements ExtraOrBuilder
{
  private int bitField;
  private double weight;
  private Object text;
  private com.google.a.f icon;
  private long timestamp;
  private Object tag;
  private List<RecordMessage> records;
  private bE<RecordMessage, RecordBuilder, RecordOrBuilder> recordsBuilder;
  private List<EntryMessage> entries;
  private bE<EntryMessage, EntryBuilder, EntryOrBuilder> entriesBuilder;
  private double rating;

  NotificationBuilder()
  {
    this.text = "";
    this.icon = com.google.a.f.a;
    this.tag = "";
    // Both lists start as the shared immutable empty list; the first add copies it.
    this.records = Collections.emptyList();
    this.entries = Collections.emptyList();
    maybeForceBuilderInitialization();
  }

  private NotificationBuilder(be paramBe) {
    super(paramBe);
    this.text = "";
    this.icon = com.google.a.f.a;
    this.tag = "";
    this.records = Collections.emptyList();
    this.entries = Collections.emptyList();
    maybeForceBuilderInitialization();
  }

  NotificationBuilder(be paramBe, byte paramByte) {
    this(paramBe);
  }

  /**
   * When ReportData.b is true, both lists move into field builders at once, and records and
   * entries stay null afterwards.
   */
  private void maybeForceBuilderInitialization() {
    if (ReportData.b) {
      getRecordsBuilder();
      getEntriesBuilder();
    }
  }

  static NotificationBuilder newInstance() {
    return new NotificationBuilder();
  }

  @Override
  public final bc g() {
    return newInstance().mergeFrom(buildPartial());
  }

  @Override
  public final aD c_() {
    return ReportData.getDescriptor();
  }

  @Override
  public final bx s() {
    return ReportData.getDefaultInstance();
  }

  public final ReportData buildChecked() {
    ReportData localReportData = buildPartial();
    if (!localReportData.a()) {
      throw b(localReportData);
    }
    return localReportData;
  }

  /**
   * Fields are renamed as they are copied: weight to ratio, timestamp to count, text to label,
   * icon to summary, tag to title, records to entries, entries to details, rating to weight.
   */
  public final ReportData buildPartial() {
    ReportData localReportData = new ReportData(this, (byte) 0);
    int i = this.bitField;
    int j = 0;
    if ((i & 0x1) == 1) {
      j = 1;
    }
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
      // The list is frozen and its bit cleared because the built message now holds this same list.
      // The next add on this builder copies it instead of changing the message.
      if ((this.bitField & 0x20) == 32) {
        this.records = Collections.unmodifiableList(this.records);
        this.bitField &= -33;
      }
      localReportData.entries = this.records;
    }
    else {
      localReportData.entries = this.recordsBuilder.d();
    }
    if (this.entriesBuilder == null) {
      if ((this.bitField & 0x40) == 64) {
        this.entries = Collections.unmodifiableList(this.entries);
        this.bitField &= -65;
      }
      localReportData.details = this.entries;
    }
    else {
      localReportData.details = this.entriesBuilder.d();
    }
    // The message has no list bits, so builder bit 0x80 becomes message bit 0x20. Example: weight
    // and rating set gives builder bits 0x81 and message bits 0x21.
    if ((i & 0x80) == 128) {
      j |= 32;
    }
    localReportData.weight = this.rating;
    localReportData.bitField = j;
    n();
    return localReportData;
  }

  private NotificationBuilder mergeFrom(bx parambx)
  {
    if ((parambx instanceof ReportData)) {
      return mergeFrom((ReportData)parambx);
    }
    super.a(parambx);
    return this;
  }

  public final NotificationBuilder mergeFrom(ReportData paramReportData)
  {
    if (paramReportData == ReportData.getDefaultInstance()) {
      return this;
    }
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
    // Merging appends records and never replaces them. An empty own list adopts the incoming list
    // without copying, and the mutable bit is cleared so the first later add copies it.
    if (this.recordsBuilder == null) {
      if (!paramReportData.entries.isEmpty()) {
        if (this.records.isEmpty()) {
          this.records = paramReportData.entries;
          this.bitField &= -33;
        }
        else
        {
          ensureRecordsMutable();
          this.records.addAll(paramReportData.entries);
        }
        q();
      }
    }
    else if (!paramReportData.entries.isEmpty()) {
      // When recordsBuilder.c() holds, the field builder is dropped and the incoming list adopted
      // as in the plain-list case. A new field builder is made only when ReportData.b is true.
      if (this.recordsBuilder.c()) {
        this.recordsBuilder.a = null;
        this.recordsBuilder = null;
        this.records = paramReportData.entries;
        this.bitField &= -33;
        this.recordsBuilder = (ReportData.b ? getRecordsBuilder() : null);
      } else {
        this.recordsBuilder.a(paramReportData.entries);
      }
    }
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
        q();
      }
    }
    else if (!paramReportData.details.isEmpty()) {
      if (this.entriesBuilder.c()) {
        this.entriesBuilder.a = null;
        this.entriesBuilder = null;
        this.entries = paramReportData.details;
        this.bitField &= -65;
        this.entriesBuilder = (ReportData.b ? getEntriesBuilder() : null);
      } else {
        this.entriesBuilder.a(paramReportData.details);
      }
    }
    // Sets bit 0x80 and rating directly, in the same way the setters handle their fields.
    if (paramReportData.hasWeight()) {
      double d = paramReportData.getWeight();
      this.bitField |= 128;
      this.rating = d;
      q();
    }
    d(paramReportData.e_());
    return this;
  }

  // Initialized only once the required weight field has been set.
  @Override
  public final boolean a()
  {
    return (this.bitField & 0x1) == 1;
  }

  // Reads fields by wire tag until the end of input or an unparsable unknown field.
  private NotificationBuilder parseFromStream(com.google.a.g paramG, aX paramAX)
  {
    // Unknown fields met while parsing collect in localBY, which is passed to c(...) before every
    // return.
    bY localBY = bX.a(this.b);
    while (true) {
      int i = paramG.a();
      switch (i)
      {
      // Tag 0 ends the input.
      case 0:
        c(localBY.b());
        q();
        return this;
      // Cases are wire tags, field number times 8 plus wire type. 9 is field 1 as a fixed 64-bit
      // value, 16 is field 2 as a varint, 26 to 58 are fields 3 to 7 length-delimited, and 65 is
      // field 8 as a fixed 64-bit value.
      case 9:
        this.bitField |= 1;
        // The double is read as its raw 64 bits.
        this.weight = Double.longBitsToDouble(paramG.m());
        break;
      case 16:
        this.bitField |= 2;
        this.timestamp = paramG.k();
        break;
      case 26:
        this.bitField |= 4;
        // text, icon and tag keep the raw bytes read here; this builder does not decode text or
        // tag to String.
        this.text = paramG.e();
        break;
      case 34:
        this.bitField |= 8;
        this.icon = paramG.e();
        break;
      case 42:
        this.bitField |= 16;
        this.tag = paramG.e();
        break;
      case 50: {
        // Each occurrence of field 6 is parsed into a fresh record and appended, so repeats add
        // elements and never overwrite.
        RecordBuilder localRecordBuilder1 = RecordMessage.newBuilder();
        paramG.a(localRecordBuilder1, paramAX);
        RecordMessage localRecordMessage = localRecordBuilder1.buildPartial();
        if (this.recordsBuilder == null) {
          if (localRecordMessage == null) {
            throw new NullPointerException();
          }
          ensureRecordsMutable();
          this.records.add(localRecordMessage);
          q();
        }
        else {
          this.recordsBuilder.a(localRecordMessage);
        }
        break;
      }
      case 58: {
        EntryBuilder localEntryBuilder1 = EntryMessage.newBuilder();
        paramG.a(localEntryBuilder1, paramAX);
        EntryMessage localEntryMessage = localEntryBuilder1.buildPartial();
        if (this.entriesBuilder == null) {
          if (localEntryMessage == null) {
            throw new NullPointerException();
          }
          ensureEntriesMutable();
          this.entries.add(localEntryMessage);
          q();
        }
        else {
          this.entriesBuilder.a(localEntryMessage);
        }
        break;
      }
      case 65:
        this.bitField |= 128;
        this.rating = Double.longBitsToDouble(paramG.m());
        break;
      default:
        if (!a(paramG, localBY, paramAX, i)) {
          c(localBY.b());
          q();
          return this;
        }
        break;
      }
    }
  }

  /**
   * Setting the bit means the field is carried into the built message even when the value equals
   * the default.
   */
  public final NotificationBuilder setWeight(double paramDouble) {
    this.bitField |= 1;
    this.weight = paramDouble;
    q();
    return this;
  }

  public final NotificationBuilder setTimestamp(long paramLong) {
    this.bitField |= 2;
    this.timestamp = paramLong;
    q();
    return this;
  }

  public final NotificationBuilder setText(String paramString) {
    // The null check runs before the bit is set, so a rejected call leaves the builder unchanged.
    if (paramString == null) {
      throw new NullPointerException();
    }
    this.bitField |= 4;
    this.text = paramString;
    q();
    return this;
  }

  public final NotificationBuilder setIcon(com.google.a.f paramByteString) {
    if (paramByteString == null) {
      throw new NullPointerException();
    }
    this.bitField |= 8;
    this.icon = paramByteString;
    q();
    return this;
  }

  public final NotificationBuilder setTag(String paramString) {
    if (paramString == null) {
      throw new NullPointerException();
    }
    this.bitField |= 16;
    this.tag = paramString;
    q();
    return this;
  }

  /**
   * Copies before the first in-place change, so a list shared with a built message or adopted in a
   * merge is never modified.
   */
  private void ensureRecordsMutable() {
    if ((this.bitField & 0x20) != 32) {
      this.records = new ArrayList(this.records);
      this.bitField |= 32;
    }
  }

  /**
   * The index must lie from 0 to the list size. In the plain-list branch, ArrayList throws for any
   * other index.
   */
  public final NotificationBuilder addRecord(int paramInt, RecordBuilder paramRecordBuilder) {
    if (this.recordsBuilder == null) {
      ensureRecordsMutable();
      this.records.add(paramInt, paramRecordBuilder.build());
      q();
    }
    else {
      this.recordsBuilder.a(paramInt, paramRecordBuilder.build());
    }
    return this;
  }

  /**
   * Hands the list and its mutable flag over and nulls records, so only recordsBuilder holds the
   * records from here on. That is why every list operation tests recordsBuilder first.
   */
  private bE<RecordMessage, RecordBuilder, RecordOrBuilder> getRecordsBuilder() {
    if (this.recordsBuilder == null) {
      this.recordsBuilder = new bE(this.records, (this.bitField & 0x20) == 32, p(), a);
      this.records = null;
    }
    return this.recordsBuilder;
  }

  private void ensureEntriesMutable() {
    if ((this.bitField & 0x40) != 64) {
      this.entries = new ArrayList(this.entries);
      this.bitField |= 64;
    }
  }

  /**
   * This uses buildChecked, but EntryMessage.a() always returns true, so no entry is rejected.
   */
  public final NotificationBuilder addEntry(int paramInt, EntryBuilder paramEntryBuilder) {
    if (this.entriesBuilder == null) {
      ensureEntriesMutable();
      this.entries.add(paramInt, paramEntryBuilder.buildChecked());
      q();
    }
    else {
      this.entriesBuilder.a(paramInt, paramEntryBuilder.buildChecked());
    }
    return this;
  }

  private bE<EntryMessage, EntryBuilder, EntryOrBuilder> getEntriesBuilder() {
    if (this.entriesBuilder == null) {
      this.entriesBuilder = new bE(this.entries, (this.bitField & 0x40) == 64, p(), a);
      this.entries = null;
    }
    return this.entriesBuilder;
  }

  /**
   * Copies through buildPartial, which clears the mutable list bits. This builder and the copy
   * share lists until either one adds and copies.
   */
  @Override
  public final Object clone() {
    return newInstance().mergeFrom(buildPartial());
  }

  @Override
  public final bx h()
  {
    return buildPartial();
  }

  @Override
  public final bx i()
  {
    return buildChecked();
  }

  @Override
  public final bz j()
  {
    return buildChecked();
  }

  @Override
  public final by c(bx parambx)
  {
    return mergeFrom(parambx);
  }

  @Override
  public final com.google.a.c a(bx parambx) {
    return mergeFrom(parambx);
  }

  @Override
  public final com.google.a.e c() {
    return newInstance().mergeFrom(buildPartial());
  }

  @Override
  public final com.google.a.e b(com.google.a.g paramG, aX paramAX)
  {
    return parseFromStream(paramG, paramAX);
  }

  @Override
  public final com.google.a.c a(com.google.a.g paramG, aX paramAX) {
    return parseFromStream(paramG, paramAX);
  }

  @Override
  public final com.google.a.c b() {
    return newInstance().mergeFrom(buildPartial());
  }

  @Override
  public final bA c(com.google.a.g paramG, aX paramAX) {
    return parseFromStream(paramG, paramAX);
  }

  @Override
  protected final bj d_()
  {
    return MetricsDescriptors.reportFieldAccessorTable;
  }
}
