package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.aX;
import com.google.a.bA;
import com.google.a.bX;
import com.google.a.bY;
import com.google.a.bc;
import com.google.a.be;
import com.google.a.bj;
import com.google.a.bx;
import com.google.a.by;
import com.google.a.bz;

/**
 * Builder for EntryMessage. Bit 0x1 marks code as set and bit 0x2 marks label as set.
 */
public final class EntryBuilder extends bc
  implements EntryOrBuilder
{
  private int bitField;
  private int code;
  private Object label;

  EntryBuilder()
  {
    this.label = "";
    boolean alwaysUseFieldBuilders = EntryMessage.b;
  }

  private EntryBuilder(be paramBe) {
    super(paramBe);
    this.label = "";
    boolean alwaysUseFieldBuilders = EntryMessage.b;
  }

  EntryBuilder(be paramBe, byte paramByte) {
    this(paramBe);
  }

  static EntryBuilder newInstance()
  {
    return new EntryBuilder();
  }

  @Override
  public final bc g() {
    return newInstance().mergeFrom(buildPartial());
  }

  @Override
  public final aD c_() {
    return EntryMessage.getDescriptor();
  }

  @Override
  public final bx s() {
    return EntryMessage.getDefaultInstance();
  }

  public final EntryMessage buildChecked() {
    EntryMessage localEntryMessage = buildPartial();
    if (!localEntryMessage.a()) {
      throw b(localEntryMessage);
    }
    return localEntryMessage;
  }

  /**
   * The label object is passed on as it is, String or raw bytes; the message decodes it on demand.
   */
  public final EntryMessage buildPartial() {
    EntryMessage localEntryMessage = new EntryMessage(this, (byte) 0);
    int i = 0;
    int j = this.bitField;
    if ((j & 0x1) == 1) {
      i = 1;
    }
    localEntryMessage.code = this.code;
    if ((j & 0x2) == 2) {
      i |= 2;
    }
    localEntryMessage.label = this.label;
    localEntryMessage.bitField = i;
    n();
    return localEntryMessage;
  }

  private EntryBuilder mergeFrom(bx parambx)
  {
    if ((parambx instanceof EntryMessage)) {
      return mergeFrom((EntryMessage)parambx);
    }
    super.a(parambx);
    return this;
  }

  /**
   * Only fields whose has-bit is set in the source overwrite this builder; the other fields keep
   * their current values. The default instance changes nothing.
   */
  public final EntryBuilder mergeFrom(EntryMessage paramEntryMessage) {
    if (paramEntryMessage == EntryMessage.getDefaultInstance()) {
      return this;
    }
    if (paramEntryMessage.hasCode()) {
      setCode(paramEntryMessage.getCode());
    }
    if (paramEntryMessage.hasLabel()) {
      setLabel(paramEntryMessage.getLabel());
    }
    d(paramEntryMessage.e_());
    return this;
  }

  /**
   * No field is required, so a partly set builder still builds.
   */
  @Override
  public final boolean a()
  {
    return true;
  }

  // Reads fields by wire tag until the end of input or an unparsable unknown field.
  private EntryBuilder parseFromStream(com.google.a.g paramG, aX paramAX)
  {
    bY localBY = bX.a(this.b);
    while (true) {
      int i = paramG.a();
      switch (i)
      {
      case 0:
        c(localBY.b());
        q();
        return this;
      // Tag 8 is field 1 as a varint, and tag 18 is field 2 length-delimited.
      case 8:
        this.bitField |= 1;
        this.code = paramG.j();
        break;
      case 18:
        this.bitField |= 2;
        // The raw bytes are kept here and decoded later by EntryMessage.getLabel.
        this.label = paramG.e();
        break;
      default:
        // When this returns false, the loop stops and the fields read so far stay set.
        if (!a(paramG, localBY, paramAX, i)) {
          c(localBY.b());
          q();
          return this;
        }
        break;
      }
    }
  }

  public final EntryBuilder setCode(int paramInt) {
    this.bitField |= 1;
    this.code = paramInt;
    q();
    return this;
  }

  public final EntryBuilder setLabel(String paramString) {
    // The null check runs before the bit is set, so a null leaves the builder unchanged.
    if (paramString == null) {
      throw new NullPointerException();
    }
    this.bitField |= 2;
    this.label = paramString;
    q();
    return this;
  }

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
    return MetricsDescriptors.entryFieldAccessorTable;
  }
}
