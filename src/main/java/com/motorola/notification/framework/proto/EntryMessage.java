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

/**
 * Message with an int code as field 1 and a label as field 2. Bits 0x1 and 0x2 mark which of them
 * were set.
 */
public final class EntryMessage extends bb
  implements EntryOrBuilder
{
  private static final EntryMessage defaultInstance;
  int bitField;
  int code;
  Object label;
  private byte memoizedIsInitialized;
  private int memoizedSize;

  EntryMessage(EntryBuilder paramEntryBuilder, byte paramByte)
  {
    this(paramEntryBuilder);
  }

  private EntryMessage(EntryBuilder paramEntryBuilder)
  {
    super(paramEntryBuilder);
    this.memoizedIsInitialized = -1;
    this.memoizedSize = -1;
  }

  private EntryMessage() {
    this.memoizedIsInitialized = -1;
    this.memoizedSize = -1;
  }

  public static EntryMessage getDefaultInstance() {
    return defaultInstance;
  }

  public static final aD getDescriptor() {
    return MetricsDescriptors.entryDescriptor;
  }

  @Override
  protected final bj b_() {
    return MetricsDescriptors.entryFieldAccessorTable;
  }

  public final boolean hasCode() {
    return (this.bitField & 0x1) == 1;
  }

  public final int getCode() {
    return this.code;
  }

  public final boolean hasLabel() {
    return (this.bitField & 0x2) == 2;
  }

  /**
   * label holds either a String or raw bytes. The decoded String is stored back only when br.a
   * accepts the bytes; otherwise each call decodes again.
   */
  public final String getLabel() {
    Object localObject = this.label;
    if (!(localObject instanceof String)) {
      com.google.a.f localByteString = (com.google.a.f)localObject;
      String str = localByteString.b();
      if (br.a(localByteString)) {
        this.label = str;
      }
      return str;
    }
    return (String)localObject;
  }

  /**
   * Stores the encoded bytes back, so label can switch between the two forms; both getters accept
   * either form.
   */
  private com.google.a.f getLabelBytes() {
    Object localObject = this.label;
    com.google.a.f localByteString;
    if ((localObject instanceof String)) {
      localByteString = com.google.a.f.a((String)localObject);
      this.label = localByteString;
    }
    else {
      localByteString = (com.google.a.f)localObject;
    }
    return localByteString;
  }

  @Override
  public final boolean a()
  {
    // This always ends true because nothing is required; -1 means not yet computed.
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
    if ((this.bitField & 0x1) == 1) {
      paramH.a(1, this.code);
    }
    if ((this.bitField & 0x2) == 2) {
      paramH.a(2, getLabelBytes());
    }
    this.a.a(paramH);
  }

  @Override
  public final int b() {
    // The size is computed once and then cached, so fields must not change after the first call.
    int i = this.memoizedSize;
    if (i == -1)
    {
      i = 0;
      if ((this.bitField & 0x1) == 1) {
        i += com.google.a.h.c(1, this.code);
      }
      if ((this.bitField & 0x2) == 2) {
        i += com.google.a.h.b(2, getLabelBytes());
      }
      i += this.a.b();
      this.memoizedSize = i;
    }
    return i;
  }

  public static EntryBuilder newBuilder() {
    return EntryBuilder.newInstance();
  }

  @Override
  public final by q()
  {
    return EntryBuilder.newInstance();
  }

  @Override
  public final bA r()
  {
    return EntryBuilder.newInstance().mergeFrom(this);
  }

  @Override
  protected final by a(be paramBe)
  {
    return new EntryBuilder(paramBe, (byte) 0);
  }

  @Override
  public final bx s() {
    return defaultInstance;
  }

  static
  {
    // bitField stays 0, so hasCode and hasLabel are false while the getters return the values set
    // here.
    defaultInstance = new EntryMessage();
    defaultInstance.code = 0;
    defaultInstance.label = "";
  }
}
