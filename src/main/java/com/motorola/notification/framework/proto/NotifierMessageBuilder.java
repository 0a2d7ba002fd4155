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
 * NotificationParams, field 6 of NotificationMessage: one notification for the device. The setters
 * follow the field numbers in the order NotifierEncoder calls them; the post time is the
 * notification id that detailed views refer to (field 5), the time stamp (field 9) stays unset.
 */
public final class NotifierMessageBuilder extends GeneratedMessage implements NotifierMessageOrBuilder {
    private static final NotifierMessageBuilder DEFAULT_INSTANCE = new NotifierMessageBuilder();
    int bitField0;
    double id = 0.0D;
    String title = "";
    String text = "";
    ByteString icon = ByteString.EMPTY;
    double postTime = 0.0D;
    boolean active = false;
    boolean enabled = false;
    boolean ongoing = false;
    long timeStamp = 0L;
    boolean clearable = false;
    boolean alerting = false;
    String channelId = "";
    private int memoizedSize = -1;

    NotifierMessageBuilder(NotifierFieldsBuilder builder) {
        super(builder);
    }

    private NotifierMessageBuilder() {
    }

    public static NotifierMessageBuilder getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Descriptors.Descriptor getDescriptor() {
        return MetricsDescriptors.notifierMessageBuilderDescriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.notifierMessageBuilderTable;
    }

    @Override
    public NotifierMessageBuilder getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        return new NotifierFieldsBuilder(parent);
    }

    @Override
    public NotifierFieldsBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public NotifierFieldsBuilder toBuilder() {
        return newBuilder(this);
    }

    public static NotifierFieldsBuilder newBuilder() {
        return new NotifierFieldsBuilder();
    }

    public static NotifierFieldsBuilder newBuilder(NotifierMessageBuilder prototype) {
        return new NotifierFieldsBuilder().mergeFrom(prototype);
    }

    public boolean hasId() {
        return (bitField0 & 0x1) != 0;
    }

    public double getId() {
        return id;
    }

    public boolean hasTitle() {
        return (bitField0 & 0x2) != 0;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasText() {
        return (bitField0 & 0x4) != 0;
    }

    public String getText() {
        return text;
    }

    public boolean hasIcon() {
        return (bitField0 & 0x8) != 0;
    }

    public ByteString getIcon() {
        return icon;
    }

    public boolean hasPostTime() {
        return (bitField0 & 0x10) != 0;
    }

    public double getPostTime() {
        return postTime;
    }

    public boolean hasActive() {
        return (bitField0 & 0x20) != 0;
    }

    public boolean getActive() {
        return active;
    }

    public boolean hasEnabled() {
        return (bitField0 & 0x40) != 0;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean hasOngoing() {
        return (bitField0 & 0x80) != 0;
    }

    public boolean getOngoing() {
        return ongoing;
    }

    public boolean hasTimeStamp() {
        return (bitField0 & 0x100) != 0;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean hasClearable() {
        return (bitField0 & 0x200) != 0;
    }

    public boolean getClearable() {
        return clearable;
    }

    public boolean hasAlerting() {
        return (bitField0 & 0x400) != 0;
    }

    public boolean getAlerting() {
        return alerting;
    }

    public boolean hasChannelId() {
        return (bitField0 & 0x800) != 0;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        getSerializedSize();
        if (hasId()) {
            output.writeDouble(1, id);
        }
        if (hasTitle()) {
            output.writeString(2, title);
        }
        if (hasText()) {
            output.writeString(3, text);
        }
        if (hasIcon()) {
            output.writeBytes(4, icon);
        }
        if (hasPostTime()) {
            output.writeDouble(5, postTime);
        }
        if (hasActive()) {
            output.writeBool(6, active);
        }
        if (hasEnabled()) {
            output.writeBool(7, enabled);
        }
        if (hasOngoing()) {
            output.writeBool(8, ongoing);
        }
        if (hasTimeStamp()) {
            output.writeInt64(9, timeStamp);
        }
        if (hasClearable()) {
            output.writeBool(10, clearable);
        }
        if (hasAlerting()) {
            output.writeBool(11, alerting);
        }
        if (hasChannelId()) {
            output.writeString(12, channelId);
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
        if (hasId()) {
            size += CodedOutputStream.computeDoubleSize(1, id);
        }
        if (hasTitle()) {
            size += CodedOutputStream.computeStringSize(2, title);
        }
        if (hasText()) {
            size += CodedOutputStream.computeStringSize(3, text);
        }
        if (hasIcon()) {
            size += CodedOutputStream.computeBytesSize(4, icon);
        }
        if (hasPostTime()) {
            size += CodedOutputStream.computeDoubleSize(5, postTime);
        }
        if (hasActive()) {
            size += CodedOutputStream.computeBoolSize(6, active);
        }
        if (hasEnabled()) {
            size += CodedOutputStream.computeBoolSize(7, enabled);
        }
        if (hasOngoing()) {
            size += CodedOutputStream.computeBoolSize(8, ongoing);
        }
        if (hasTimeStamp()) {
            size += CodedOutputStream.computeInt64Size(9, timeStamp);
        }
        if (hasClearable()) {
            size += CodedOutputStream.computeBoolSize(10, clearable);
        }
        if (hasAlerting()) {
            size += CodedOutputStream.computeBoolSize(11, alerting);
        }
        if (hasChannelId()) {
            size += CodedOutputStream.computeStringSize(12, channelId);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }
}
