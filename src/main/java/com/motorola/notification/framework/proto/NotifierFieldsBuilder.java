package com.motorola.notification.framework.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for NotifierMessageBuilder (the message class carries the Builder suffix).
 */
public final class NotifierFieldsBuilder extends GeneratedMessage.Builder<NotifierFieldsBuilder> implements NotifierMessageOrBuilder {
    private int bitField0;
    private double id = 0.0D;
    private String title = "";
    private String text = "";
    private ByteString icon = ByteString.EMPTY;
    private double postTime = 0.0D;
    private boolean active = false;
    private boolean enabled = false;
    private boolean ongoing = false;
    private long timeStamp = 0L;
    private boolean clearable = false;
    private boolean alerting = false;
    private String channelId = "";

    NotifierFieldsBuilder() {
    }

    NotifierFieldsBuilder(Object parent) {
        super(BuilderParents.cast(parent));
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return NotifierMessageBuilder.getDescriptor();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.notifierMessageBuilderTable;
    }

    @Override
    public NotifierMessageBuilder getDefaultInstanceForType() {
        return NotifierMessageBuilder.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public NotifierFieldsBuilder clone() {
        return new NotifierFieldsBuilder().mergeFrom(buildPartial());
    }

    @Override
    public NotifierMessageBuilder build() {
        return buildPartial();
    }

    @Override
    public NotifierMessageBuilder buildPartial() {
        NotifierMessageBuilder result = new NotifierMessageBuilder(this);
        result.bitField0 = bitField0;
        result.id = id;
        result.title = title;
        result.text = text;
        result.icon = icon;
        result.postTime = postTime;
        result.active = active;
        result.enabled = enabled;
        result.ongoing = ongoing;
        result.timeStamp = timeStamp;
        result.clearable = clearable;
        result.alerting = alerting;
        result.channelId = channelId;
        onBuilt();
        return result;
    }

    @Override
    public NotifierFieldsBuilder mergeFrom(Message other) {
        if (other instanceof NotifierMessageBuilder) {
            return mergeFrom((NotifierMessageBuilder) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public NotifierFieldsBuilder mergeFrom(NotifierMessageBuilder other) {
        if (other == NotifierMessageBuilder.getDefaultInstance()) {
            return this;
        }
        if (other.hasId()) {
            setId(other.getId());
        }
        if (other.hasTitle()) {
            setTitle(other.getTitle());
        }
        if (other.hasText()) {
            setText(other.getText());
        }
        if (other.hasIcon()) {
            setIcon(other.getIcon());
        }
        if (other.hasPostTime()) {
            setPostTime(other.getPostTime());
        }
        if (other.hasActive()) {
            setActive(other.getActive());
        }
        if (other.hasEnabled()) {
            setEnabled(other.getEnabled());
        }
        if (other.hasOngoing()) {
            setOngoing(other.getOngoing());
        }
        if (other.hasTimeStamp()) {
            setTimeStamp(other.getTimeStamp());
        }
        if (other.hasClearable()) {
            setClearable(other.getClearable());
        }
        if (other.hasAlerting()) {
            setAlerting(other.getAlerting());
        }
        if (other.hasChannelId()) {
            setChannelId(other.getChannelId());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public NotifierFieldsBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            int tag = input.readTag();
            switch (tag) {
            case 0:
                setUnknownFields(unknownFields.build());
                onChanged();
                return this;
            case 9:
                setId(input.readDouble());
                break;
            case 18:
                setTitle(input.readString());
                break;
            case 26:
                setText(input.readString());
                break;
            case 34:
                setIcon(input.readBytes());
                break;
            case 41:
                setPostTime(input.readDouble());
                break;
            case 48:
                setActive(input.readBool());
                break;
            case 56:
                setEnabled(input.readBool());
                break;
            case 64:
                setOngoing(input.readBool());
                break;
            case 72:
                setTimeStamp(input.readInt64());
                break;
            case 80:
                setClearable(input.readBool());
                break;
            case 88:
                setAlerting(input.readBool());
                break;
            case 98:
                setChannelId(input.readString());
                break;
            default:
                if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                }
                break;
            }
        }
    }

    public boolean hasId() {
        return (bitField0 & 0x1) != 0;
    }

    public double getId() {
        return id;
    }

    public NotifierFieldsBuilder setId(double value) {
        bitField0 |= 0x1;
        id = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearId() {
        bitField0 &= ~0x1;
        id = 0.0D;
        onChanged();
        return this;
    }

    public boolean hasTitle() {
        return (bitField0 & 0x2) != 0;
    }

    public String getTitle() {
        return title;
    }

    public NotifierFieldsBuilder setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x2;
        title = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearTitle() {
        bitField0 &= ~0x2;
        title = "";
        onChanged();
        return this;
    }

    public boolean hasText() {
        return (bitField0 & 0x4) != 0;
    }

    public String getText() {
        return text;
    }

    public NotifierFieldsBuilder setText(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x4;
        text = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearText() {
        bitField0 &= ~0x4;
        text = "";
        onChanged();
        return this;
    }

    public boolean hasIcon() {
        return (bitField0 & 0x8) != 0;
    }

    public ByteString getIcon() {
        return icon;
    }

    public NotifierFieldsBuilder setIcon(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x8;
        icon = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearIcon() {
        bitField0 &= ~0x8;
        icon = ByteString.EMPTY;
        onChanged();
        return this;
    }

    public boolean hasPostTime() {
        return (bitField0 & 0x10) != 0;
    }

    public double getPostTime() {
        return postTime;
    }

    public NotifierFieldsBuilder setPostTime(double value) {
        bitField0 |= 0x10;
        postTime = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearPostTime() {
        bitField0 &= ~0x10;
        postTime = 0.0D;
        onChanged();
        return this;
    }

    public boolean hasActive() {
        return (bitField0 & 0x20) != 0;
    }

    public boolean getActive() {
        return active;
    }

    public NotifierFieldsBuilder setActive(boolean value) {
        bitField0 |= 0x20;
        active = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearActive() {
        bitField0 &= ~0x20;
        active = false;
        onChanged();
        return this;
    }

    public boolean hasEnabled() {
        return (bitField0 & 0x40) != 0;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public NotifierFieldsBuilder setEnabled(boolean value) {
        bitField0 |= 0x40;
        enabled = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearEnabled() {
        bitField0 &= ~0x40;
        enabled = false;
        onChanged();
        return this;
    }

    public boolean hasOngoing() {
        return (bitField0 & 0x80) != 0;
    }

    public boolean getOngoing() {
        return ongoing;
    }

    public NotifierFieldsBuilder setOngoing(boolean value) {
        bitField0 |= 0x80;
        ongoing = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearOngoing() {
        bitField0 &= ~0x80;
        ongoing = false;
        onChanged();
        return this;
    }

    public boolean hasTimeStamp() {
        return (bitField0 & 0x100) != 0;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public NotifierFieldsBuilder setTimeStamp(long value) {
        bitField0 |= 0x100;
        timeStamp = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearTimeStamp() {
        bitField0 &= ~0x100;
        timeStamp = 0L;
        onChanged();
        return this;
    }

    public boolean hasClearable() {
        return (bitField0 & 0x200) != 0;
    }

    public boolean getClearable() {
        return clearable;
    }

    public NotifierFieldsBuilder setClearable(boolean value) {
        bitField0 |= 0x200;
        clearable = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearClearable() {
        bitField0 &= ~0x200;
        clearable = false;
        onChanged();
        return this;
    }

    public boolean hasAlerting() {
        return (bitField0 & 0x400) != 0;
    }

    public boolean getAlerting() {
        return alerting;
    }

    public NotifierFieldsBuilder setAlerting(boolean value) {
        bitField0 |= 0x400;
        alerting = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearAlerting() {
        bitField0 &= ~0x400;
        alerting = false;
        onChanged();
        return this;
    }

    public boolean hasChannelId() {
        return (bitField0 & 0x800) != 0;
    }

    public String getChannelId() {
        return channelId;
    }

    public NotifierFieldsBuilder setChannelId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x800;
        channelId = value;
        onChanged();
        return this;
    }

    public NotifierFieldsBuilder clearChannelId() {
        bitField0 &= ~0x800;
        channelId = "";
        onChanged();
        return this;
    }
}
