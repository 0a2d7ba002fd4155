/*
 * Mutable builder for EnabledState that holds the boolean and its presence bit. The value is
 * filled by setEnabled(), by mergeFrom() from another message, or by reading a protobuf stream in
 * mergeFromInput(). buildPartial() creates the message and copies the value and presence bit
 * across, and build() does the same and then checks isInitialized(). Each change calls onChanged()
 * and each build calls onBuilt(); these are the base builder's hooks for a parent builder passed
 * to the constructor.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.CodedInputStream;

public final class EnabledStateBuilder extends GeneratedMessage.Builder<EnabledStateBuilder>
        implements EnabledStateOrBuilder {
    /**
     * Bit 0x1 marks enabled as set. Only setEnabled() and parsing set it, and only clearEnabled()
     * clears it.
     */
    private int bitField;
    private boolean enabled;

    private EnabledStateBuilder(Object parent) {
        super(BuilderParents.cast(parent));
        boolean z = BuilderParents.alwaysUseFieldBuilders();
    }

    @Override
    public final Message getDefaultInstanceForType() {
        return EnabledState.getDefaultInstance();
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return MetricsDescriptors.extraAccessorsJ;
    }

    @Override
    public final Descriptors.Descriptor getDescriptorForType() {
        return EnabledState.getDescriptor();
    }

    private EnabledStateBuilder copyBuilder() {
        // Round-trips through buildPartial() into a builder with no parent, so later edits on
        // either builder do not affect the other.
        return new EnabledStateBuilder().mergeFrom(buildPartial());
    }

    private EnabledStateBuilder mergeFromMessage(Message other) {
        // A message of this exact type is merged field by field; any other Message falls back to
        // the base class's descriptor-driven merge.
        if ((other instanceof EnabledState)) {
            return mergeFrom((EnabledState) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public final EnabledStateBuilder mergeFrom(EnabledState other) {
        // The shared default instance has no presence bit set, so merging it returns at once with
        // nothing copied.
        if (other == EnabledState.getDefaultInstance()) return this;
        // Only a present field overwrites. Merging a message with enabled absent into a builder
        // holding true leaves true.
        if (other.hasEnabled()) {
            setEnabled(other.getEnabled());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    private EnabledStateBuilder mergeFromInput(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Starts from the unknown fields already held, so repeated merges add to them instead of
        // replacing them.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // tag 0 ends the input
                case 0:
                    setUnknownFields(unknownFields.build());
                    onChanged();
                    return this;
                default:
                    // Unlisted tags go to parseUnknownField(). If it declines, parsing stops as it does for tag 0,
                    // and the field read so far is kept.
                    if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        setUnknownFields(unknownFields.build());
                        onChanged();
                        return this;
                    }
                    break;
                // 8 is field 1 with wire type 0 (varint): (1 << 3) | 0. As the last case it needs
                // no break; control goes back to the loop for the next tag.
                case 8:
                    this.bitField |= 1;
                    this.enabled = input.readBool();
            }
        }
    }

    public final EnabledStateBuilder setEnabled(boolean value) {
        this.bitField |= 1;
        this.enabled = value;
        onChanged();
        return this;
    }

    @Override
    public final EnabledStateBuilder mergeFrom(Message other) {
        return mergeFromMessage(other);
    }

    public final EnabledState build() {
        EnabledState result = buildPartial();
        // EnabledState.isInitialized() always returns true, so this throw is never taken.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public final EnabledStateBuilder clone() {
        return copyBuilder();
    }

    public final EnabledState buildPartial() {
        EnabledState result = new EnabledState(this, (byte) 0);
        // The presence bit is copied explicitly. The value is copied unconditionally; with the bit
        // clear it holds false, which is the builder's starting and cleared value.
        int from_bitField = this.bitField;
        int to_bitField = 0;
        if ((from_bitField & 1) == 1) {
            to_bitField |= 1;
        }
        result.enabled = this.enabled;
        result.bitField = to_bitField;
        // Marks the builder as built, so the next onChanged() can notify a parent again.
        onBuilt();
        return result;
    }

    @Override
    public final EnabledStateBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromInput(input, extensionRegistry);
    }

    EnabledStateBuilder(Object parent, byte b) {
        // The byte argument only tells this package-visible overload apart from the private one.
        this(parent);
    }

    EnabledStateBuilder() {
        boolean z = BuilderParents.alwaysUseFieldBuilders();
    }

    static EnabledStateBuilder newBuilderInstance() {
        return new EnabledStateBuilder();
    }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasEnabled() {
        // Uses != 0 where the message uses == 1; for bit 0x1 both give the same answer.
        return (bitField & 0x1) != 0;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final EnabledStateBuilder clearEnabled() {
        bitField &= ~0x1;
        // Resets to false, the value the default instance holds, so a later buildPartial() matches
        // the default for this field.
        enabled = false;
        onChanged();
        return this;
    }
}
