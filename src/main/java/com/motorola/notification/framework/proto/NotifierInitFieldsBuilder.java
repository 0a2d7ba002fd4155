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
 * Builder for NotifierInitMessageBuilder (the message class carries the Builder suffix).
 */
public final class NotifierInitFieldsBuilder extends GeneratedMessage.Builder<NotifierInitFieldsBuilder> implements NotifierInitMessageOrBuilder {
    private int bitField0;
    private List<Double> ids = Collections.emptyList();

    NotifierInitFieldsBuilder() {
    }

    NotifierInitFieldsBuilder(Object parent) {
        super(BuilderParents.cast(parent));
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return NotifierInitMessageBuilder.getDescriptor();
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.notifierInitMessageBuilderTable;
    }

    @Override
    public NotifierInitMessageBuilder getDefaultInstanceForType() {
        return NotifierInitMessageBuilder.getDefaultInstance();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public NotifierInitFieldsBuilder clone() {
        return new NotifierInitFieldsBuilder().mergeFrom(buildPartial());
    }

    @Override
    public NotifierInitMessageBuilder build() {
        return buildPartial();
    }

    @Override
    public NotifierInitMessageBuilder buildPartial() {
        NotifierInitMessageBuilder result = new NotifierInitMessageBuilder(this);
        result.bitField0 = bitField0;
        result.ids = Collections.unmodifiableList(new ArrayList<Double>(ids));
        onBuilt();
        return result;
    }

    @Override
    public NotifierInitFieldsBuilder mergeFrom(Message other) {
        if (other instanceof NotifierInitMessageBuilder) {
            return mergeFrom((NotifierInitMessageBuilder) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public NotifierInitFieldsBuilder mergeFrom(NotifierInitMessageBuilder other) {
        if (other == NotifierInitMessageBuilder.getDefaultInstance()) {
            return this;
        }
        for (double value : other.getIdsList()) {
            addIds(value);
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public NotifierInitFieldsBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                addIds(input.readDouble());
                break;
            case 10:
                int limit = input.pushLimit(input.readRawVarint32());
                while (input.getBytesUntilLimit() > 0) {
                    addIds(input.readDouble());
                }
                input.popLimit(limit);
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

    public List<Double> getIdsList() {
        return Collections.unmodifiableList(ids);
    }

    public int getIdsCount() {
        return ids.size();
    }

    public double getIds(int index) {
        return ids.get(index);
    }

    private void ensureIdsIsMutable() {
        if ((bitField0 & 0x1) == 0) {
            ids = new ArrayList<Double>(ids);
            bitField0 |= 0x1;
        }
    }

    public NotifierInitFieldsBuilder setIds(int index, double value) {
        ensureIdsIsMutable();
        ids.set(index, value);
        onChanged();
        return this;
    }

    public NotifierInitFieldsBuilder addIds(double value) {
        ensureIdsIsMutable();
        ids.add(value);
        onChanged();
        return this;
    }

    public NotifierInitFieldsBuilder clearIds() {
        ids = Collections.emptyList();
        bitField0 &= ~0x1;
        onChanged();
        return this;
    }

    /**
     * Replaces the ids with the given list.
     */
    public NotifierInitFieldsBuilder setIds(List<Double> values) {
        ids = new ArrayList<Double>(values);
        bitField0 |= 0x1;
        onChanged();
        return this;
    }
}
