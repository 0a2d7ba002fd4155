/*
 * Represents a protocol buffer message with three optional fields: a double in field 1, a text
 * label in field 2 and raw bytes in field 3, marked present by bits 1, 2 and 4 of bitField0. The
 * label is held as either a String or a ByteString, and getLabel and getLabelBytes each cache
 * whichever form they produce. ValueMessageBuilder.buildPartial writes the package-private fields.
 * writeTo and getSerializedSize emit only fields whose bits are set, in field-number order, then
 * the unknown fields.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;

import java.io.IOException;

public final class ValueMessage extends GeneratedMessage implements ValueMessageOrBuilder {

    private static final ValueMessage DEFAULT_INSTANCE;
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;
    double value;
    // Holds either a String or the raw bytes it was read from
    Object label;
    /**
     * Never null: the default holds ByteString.EMPTY and the builder rejects null.
     */
    com.google.protobuf.ByteString data;
    int bitField0;

    ValueMessage(ValueMessageBuilder builder, byte b) {
        this(builder);
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
        return new ValueMessageBuilder(builderParent, (byte) 0);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return new ValueMessageBuilder();
    }

    @Override
    public final Message.Builder toBuilder() {
        return new ValueMessageBuilder().mergeFrom(this);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private ValueMessage(ValueMessageBuilder b) {
        super(b);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    private ValueMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }

    public final boolean hasValue() {
        return (this.bitField0 & 1) == 1;
    }

    public final double getValue() {
        return this.value;
    }

    public final boolean hasLabel() {
        return (this.bitField0 & 2) == 2;
    }

    /**
     * Decoded text replaces the bytes only when they are valid UTF-8; otherwise the raw bytes
     * stay, so serialization repeats them byte for byte instead of writing a lossy decoded form.
     */
    public final String getLabel() {
        Object o = this.label;
        if (o instanceof String) {
            return (String) o;
        }
        com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) o;
        String b = bytes.toStringUtf8();
        if (Internal.isValidUtf8(bytes)) {
            this.label = b;
        }
        return b;
    }

    /**
     * Encodes a String label once and stores the bytes, so writeTo reuses the encoding that
     * getSerializedSize counted.
     */
    private com.google.protobuf.ByteString getLabelBytes() {
        Object o = this.label;
        if (o instanceof String) {
            com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) o);
            this.label = bytes;
            return bytes;
        }
        return (com.google.protobuf.ByteString) o;
    }

    public final boolean hasData() {
        return (this.bitField0 & 4) == 4;
    }

    public final com.google.protobuf.ByteString getData() {
        return this.data;
    }

    @Override
    public final boolean isInitialized() {
        boolean b = true;
        byte b2 = this.memoizedIsInitialized;
        if (b2 == -1) {
            this.memoizedIsInitialized = 1;
        } else if (b2 != 1) {
            b = false;
        }
        return b;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream hVar) throws IOException {
        // Fills the size cache, which also turns a String label into bytes before it is written.
        getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            hVar.writeDouble(1, this.value);
        }
        if ((this.bitField0 & 2) == 2) {
            hVar.writeBytes(2, getLabelBytes());
        }
        if ((this.bitField0 & 4) == 4) {
            hVar.writeBytes(3, this.data);
        }
        getUnknownFields().writeTo(hVar);
    }

    @Override
    public final int getSerializedSize() {
        int n = this.memoizedSerializedSize;
        if (n == -1) {
            n = 0;
            if ((this.bitField0 & 1) == 1) {
                // tag size plus a fixed 8-byte double
                n += com.google.protobuf.CodedOutputStream.computeTagSize(1) + 8;
            }
            // Each bytes field costs tag, length varint and payload: a label "abc" takes 1 + 1 + 3
            // = 5 bytes.
            if ((this.bitField0 & 2) == 2) {
                n += com.google.protobuf.CodedOutputStream.computeBytesSize(2, getLabelBytes());
            }
            // For example, 200 bytes of data need a two-byte length varint, so they take 1 + 2 +
            // 200 = 203 bytes.
            if ((this.bitField0 & 4) == 4) {
                n += com.google.protobuf.CodedOutputStream.computeBytesSize(3, this.data);
            }
            n += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = n;
        }
        return n;
    }

    public static ValueMessageBuilder newBuilder() {
        return new ValueMessageBuilder();
    }

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.valueMessageAccessors;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.valueMessageDescriptor;
    }

    static {
        DEFAULT_INSTANCE = new ValueMessage();
        ValueMessage.DEFAULT_INSTANCE.value = 0.0;
        // Empty label and data keep the getters from returning null on the default, while
        // bitField0 stays 0, so none of the three fields is written.
        ValueMessage.DEFAULT_INSTANCE.label = "";
        ValueMessage.DEFAULT_INSTANCE.data = com.google.protobuf.ByteString.EMPTY;
    }

}
