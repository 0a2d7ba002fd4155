package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.bA;
import com.google.a.bb;
import com.google.a.be;
import com.google.a.bj;
import com.google.a.br;
import com.google.a.bx;
import com.google.a.by;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Message with six singular fields, numbered 1 to 6 with bits 0x1 to 0x20, and a repeated entries
 * field 7. Field 7 has no bit and counts as present when non-empty.
 */
public final class RecordMessage extends bb
  implements RecordOrBuilder
{
  private static final RecordMessage defaultInstance;
  int bitField;
  double score;
  long timestamp;
  Object title;
  com.google.a.f icon;
  int priority;
  Object tag;
  List<EntryMessage> entries;
  private byte memoizedIsInitialized;
  private int memoizedSize;

  RecordMessage(RecordBuilder paramRecordBuilder, byte paramByte)
  {
    this(paramRecordBuilder);
  }

  private RecordMessage(RecordBuilder paramRecordBuilder)
  {
    super(paramRecordBuilder);
    this.memoizedIsInitialized = -1;
    this.memoizedSize = -1;
  }

  private RecordMessage() {
    this.memoizedIsInitialized = -1;
    this.memoizedSize = -1;
  }

  public static RecordMessage getDefaultInstance() {
    return defaultInstance;
  }

  public static final aD getDescriptor() {
    return MetricsDescriptors.recordDescriptor;
  }

  @Override
  protected final bj b_() {
    return MetricsDescriptors.recordFieldAccessorTable;
  }

  public final boolean hasScore() {
    return (this.bitField & 0x1) == 1;
  }

  public final double getScore() {
    return this.score;
  }

  public final boolean hasTimestamp() {
    return (this.bitField & 0x2) == 2;
  }

  public final long getTimestamp() {
    return this.timestamp;
  }

  public final boolean hasTitle() {
    return (this.bitField & 0x4) == 4;
  }

  /**
   * title holds either a String or raw bytes. The decoded String is stored back only when br.a
   * accepts the bytes.
   */
  public final String getTitle() {
    Object localObject = this.title;
    if (!(localObject instanceof String)) {
      com.google.a.f localByteString = (com.google.a.f)localObject;
      String str = localByteString.b();
      if (br.a(localByteString)) {
        this.title = str;
      }
      return str;
    }
    return (String)localObject;
  }

  /**
   * Caches the encoded form in title; getTitle still handles that form.
   */
  private com.google.a.f getTitleBytes() {
    Object localObject = this.title;
    com.google.a.f localByteString;
    if ((localObject instanceof String)) {
      localByteString = com.google.a.f.a((String)localObject);
      this.title = localByteString;
    }
    else {
      localByteString = (com.google.a.f)localObject;
    }
    return localByteString;
  }

  public final boolean hasIcon() {
    return (this.bitField & 0x8) == 8;
  }

  /**
   * icon is kept only as bytes and has no String form.
   */
  public final com.google.a.f getIcon() {
    return this.icon;
  }

  public final boolean hasPriority() {
    return (this.bitField & 0x10) == 16;
  }

  public final int getPriority() {
    return this.priority;
  }

  public final boolean hasTag() {
    return (this.bitField & 0x20) == 32;
  }

  public final String getTag() {
    Object localObject = this.tag;
    if (!(localObject instanceof String)) {
      com.google.a.f localByteString = (com.google.a.f)localObject;
      String str = localByteString.b();
      if (br.a(localByteString)) {
        this.tag = str;
      }
      return str;
    }
    return (String)localObject;
  }

  private com.google.a.f getTagBytes() {
    Object localObject = this.tag;
    com.google.a.f localByteString;
    if ((localObject instanceof String)) {
      localByteString = com.google.a.f.a((String)localObject);
      this.tag = localByteString;
    }
    else {
      localByteString = (com.google.a.f)localObject;
    }
    return localByteString;
  }

  @Override
  public final boolean a()
  {
    // This is always true, and the nested entries are not checked here.
    byte b = this.memoizedIsInitialized;
    if (b != -1) {
      return b == 1;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public final void a(com.google.a.h paramH)
    throws IOException
  {
    // Fills memoizedSize before any field is written.
    b();
    // Fields are written in field-number order, 1 to 7. The same bits decide what b() counts, so
    // the writer and b() must change together.
    if ((this.bitField & 0x1) == 1) {
      paramH.a(1, this.score);
    }
    if ((this.bitField & 0x2) == 2) {
      paramH.b(2, this.timestamp);
    }
    if ((this.bitField & 0x4) == 4) {
      paramH.a(3, getTitleBytes());
    }
    if ((this.bitField & 0x8) == 8) {
      paramH.a(4, this.icon);
    }
    if ((this.bitField & 0x10) == 16) {
      paramH.a(5, this.priority);
    }
    if ((this.bitField & 0x20) == 32) {
      paramH.a(6, getTagBytes());
    }
    // Each entry is written as its own field 7 element; an empty list writes nothing.
    for (int i = 0; i < this.entries.size(); i++) {
      paramH.b(7, this.entries.get(i));
    }
    this.a.a(paramH);
  }

  @Override
  public final int b() {
    // -1 means not yet computed. Once cached, the size is never recomputed, so fields must stay
    // fixed after this call.
    int i = this.memoizedSize;
    if (i == -1)
    {
      i = 0;
      if ((this.bitField & 0x1) == 1) {
        // tag plus a fixed 8-byte double
        i += com.google.a.h.e(1) + 8;
      }
      if ((this.bitField & 0x2) == 2) {
        i += com.google.a.h.d(2, this.timestamp);
      }
      if ((this.bitField & 0x4) == 4) {
        i += com.google.a.h.b(3, getTitleBytes());
      }
      if ((this.bitField & 0x8) == 8) {
        i += com.google.a.h.b(4, this.icon);
      }
      if ((this.bitField & 0x10) == 16) {
        i += com.google.a.h.c(5, this.priority);
      }
      if ((this.bitField & 0x20) == 32) {
        i += com.google.a.h.b(6, getTagBytes());
      }
      for (int j = 0; j < this.entries.size(); j++) {
        // There is one term per entry, matching the loop in the writer.
        i += com.google.a.h.d(7, this.entries.get(j));
      }
      i += this.a.b();
      this.memoizedSize = i;
    }
    return i;
  }

  public static RecordBuilder newBuilder() {
    return RecordBuilder.newInstance();
  }

  @Override
  public final by q()
  {
    return RecordBuilder.newInstance();
  }

  @Override
  public final bA r()
  {
    return RecordBuilder.newInstance().mergeFrom(this);
  }

  @Override
  protected final by a(be paramBe)
  {
    return new RecordBuilder(paramBe, (byte) 0);
  }

  @Override
  public final bx s() {
    return defaultInstance;
  }

  static
  {
    // entries defaults to the immutable empty list and is never null, since the write and size
    // loops call size() on it unchecked.
    defaultInstance = new RecordMessage();
    // bitField stays 0, so every has-method returns false while the getters return these values.
    defaultInstance.score = 0.0D;
    defaultInstance.timestamp = 0L;
    defaultInstance.title = "";
    defaultInstance.icon = com.google.a.f.a;
    defaultInstance.priority = 0;
    defaultInstance.tag = "";
    defaultInstance.entries = Collections.emptyList();
  }
}
