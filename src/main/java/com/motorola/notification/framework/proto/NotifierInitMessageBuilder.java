package com.motorola.notification.framework.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * NotifierInitParams, field 2 of NotificationMessage: the ids of the plug-ins the phone has (repeated double, field 1).
 */
public final class NotifierInitMessageBuilder extends GeneratedMessage implements NotifierInitMessageOrBuilder {
    private static final NotifierInitMessageBuilder DEFAULT_INSTANCE = new NotifierInitMessageBuilder();
    int bitField0;
    List<Double> ids = Collections.emptyList();
    private int memoizedSize = -1;

    NotifierInitMessageBuilder(NotifierInitFieldsBuilder builder) {
        super(builder);
    }

    private NotifierInitMessageBuilder() {
    }

    public static NotifierInitMessageBuilder getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.notifierInitMessageBuilderDescriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.notifierInitMessageBuilderTable;
    }

    @Override
    public NotifierInitMessageBuilder getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new NotifierInitFieldsBuilder(parent);
    }

    @Override
    public NotifierInitFieldsBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public NotifierInitFieldsBuilder toBuilder() {
        return newBuilder(this);
    }

    public static NotifierInitFieldsBuilder newBuilder() {
        return new NotifierInitFieldsBuilder();
    }

    public static NotifierInitFieldsBuilder newBuilder(NotifierInitMessageBuilder prototype) {
        return new NotifierInitFieldsBuilder().mergeFrom(prototype);
    }

    public List<Double> getIdsList() {
        return ids;
    }

    public int getIdsCount() {
        return ids.size();
    }

    public double getIds(int index) {
        return ids.get(index);
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        getSerializedSize();
        for (Double value : ids) {
            output.writeDouble(1, value);
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        size += ids.size() * CodedOutputStream.computeDoubleSize(1, 0.0D);
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }
}
