/*
 * Protobuf message holding one optional string as field 1, created through NamedValueBuilder and
 * written by writeTo. The string is kept either as a String or as its UTF-8 bytes and is converted
 * lazily in either direction, with the result cached back in the same field. The size and
 * initialization results are memoized in fields that start at -1.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class Label extends GeneratedMessage implements NamedValueOrBuilder {
    private static final Label DEFAULT_INSTANCE = new Label();
    int bitField0;
    /**
     * Holds a String or a ByteString, switched by getLabel and getLabelBytes.
     */
    Object label;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    /**
     * The byte argument is not read; it only separates this constructor's signature from the
     * private one.
     */
    Label(NamedValueBuilder namedValueBuilder, byte b) {
        this(namedValueBuilder);
    }

    @Override
    protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new NamedValueBuilder(parent, (byte) 0);
    }

    @Override
    public final Message.Builder newBuilderForType() {
        return NamedValueBuilder.create();
    }

    @Override
    public final Message.Builder toBuilder() {
        return NamedValueBuilder.create().mergeValue(this);
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private Label(NamedValueBuilder builderParam) {
        super(builderParam);
    }

    private Label() {
    }

    public static Label getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.labelDescriptor;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.labelAccessorTable;
    }

    public final boolean hasLabel() {
        return (this.bitField0 & 1) == 1;
    }

    /**
     * Stored bytes are decoded as UTF-8, and the String is cached only if the bytes are valid
     * UTF-8. Otherwise the raw bytes stay in place, so serialization writes them back unchanged,
     * and each call decodes again.
     */
    public final String getLabel() {
        String s;
        Object ref = this.label;
        if (ref instanceof String) {
            s = (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                this.label = s;
            }
        }
        return s;
    }

    /**
     * A String label is encoded once and the ByteString is cached, so repeated size and write
     * calls reuse the same bytes.
     */
    private ByteString getLabelBytes() {
        Object ref = this.label;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString bytes = ByteString.copyFromUtf8((String) ref);
        this.label = bytes;
        return bytes;
    }

    static {
        // Without this, the default instance's label would be null and getLabel would throw
        // NullPointerException.
        DEFAULT_INSTANCE.label = "";
    }

    @Override
    public final boolean isInitialized() {
        // A value of -1 means not yet checked; the first call stores 1, and since no field is
        // required every instance reports true.
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == 1) {
            return true;
        }
        if (memoizedIsInitialized != -1) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called for its side effect: it fills memoizedSerializedSize and, on the first call with
        // the label set, converts the label to the cached ByteString that the write below reuses.
        getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeBytes(1, getLabelBytes());
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * Only the label contributes fields. When it is unset, the size is just getUnknownFields().getSerializedSize().
     */
    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // Example: label "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all. The
        // cache is never reset, so it assumes the fields do not change after the first call.
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(1, getLabelBytes());
        }
        this.memoizedSerializedSize = size + getUnknownFields().getSerializedSize();
        return this.memoizedSerializedSize;
    }

    public static NamedValueBuilder newBuilder() {
        return NamedValueBuilder.create();
    }

    public static NamedValueBuilder newBuilder(Label prototype) {
        return NamedValueBuilder.create().mergeValue(prototype);
    }
}
