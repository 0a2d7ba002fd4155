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
import com.google.a.g;

/**
 * Builder for EnabledState. setEnabled marks the bit even when the value is false.
 */
public final class EnabledStateBuilder extends bc
        implements EnabledStateOrBuilder {
    private int bitField;
    private boolean enabled;

    private EnabledStateBuilder(be parent) {
        super(parent);
        boolean z = EnabledState.b;
    }

    @Override
    public final bx s() {
        return EnabledState.getDefaultInstance();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.extraAccessorsJ;
    }

    @Override
    public final aD c_() {
        return EnabledState.getDescriptor();
    }

    private EnabledStateBuilder copyBuilder() {
        return new EnabledStateBuilder().mergeFrom(buildPartial());
    }

    private EnabledStateBuilder mergeFromMessage(bx other) {
        if ((other instanceof EnabledState)) {
            return mergeFrom((EnabledState) other);
        }
        super.a(other);
        return this;
    }

    public final EnabledStateBuilder mergeFrom(EnabledState other) {
        // The default has no bits set, so merging it changes nothing.
        if (other == EnabledState.getDefaultInstance()) return this;
        if (other.hasEnabled()) {
            setEnabled(other.getEnabled());
        }
        d(other.e_());
        return this;
    }

    @Override
    public final boolean a() {
        return true;
    }

    /**
     * Tag 8 = 1 * 8 + 0 is field 1 as a varint. If field 1 appears more than once, the last value
     * wins.
     */
    private EnabledStateBuilder mergeFromInput(g input, aX extensionRegistry) {
        bY unknownFields = bX.a(this.b);
        while (true) {
            int tag = input.a();
            switch (tag) {
                // tag 0 ends the input
                case 0:
                    c(unknownFields.b());
                    q();
                    return this;
                default:
                    // Unlisted tags go to a(). If it declines, parsing stops as it does for tag 0,
                    // and the field read so far is kept.
                    if (!a(input, unknownFields, extensionRegistry, tag)) {
                        c(unknownFields.b());
                        q();
                        return this;
                    }
                    break;
                case 8:
                    this.bitField |= 1;
                    this.enabled = input.d();
            }
        }
    }

    public final EnabledStateBuilder setEnabled(boolean value) {
        this.bitField |= 1;
        this.enabled = value;
        q();
        return this;
    }

    @Override
    public final com.google.a.c a(bx other) {
        return mergeFromMessage(other);
    }

    @Override
    public final by c(bx other) {
        return mergeFromMessage(other);
    }

    public final EnabledState build() {
        EnabledState result = buildPartial();
        // EnabledState.a() always returns true, so this throw is never taken.
        if (!result.a()) {
            throw b(result);
        }
        return result;
    }

    @Override
    public final com.google.a.e c() {
        return copyBuilder();
    }

    @Override
    public final bx i() {
        return build();
    }

    @Override
    public final bz j() {
        return build();
    }

    /**
     * enabled is copied even when unset; the bit alone decides hasEnabled() and whether it is
     * written.
     */
    public final EnabledState buildPartial() {
        EnabledState result = new EnabledState(this, (byte) 0);
        int from_bitField = this.bitField;
        int to_bitField = 0;
        if ((from_bitField & 1) == 1) {
            to_bitField |= 1;
        }
        result.enabled = this.enabled;
        result.bitField = to_bitField;
        n();
        return result;
    }

    @Override
    public final bx h() {
        return buildPartial();
    }

    @Override
    public final com.google.a.c b() {
        return copyBuilder();
    }

    @Override
    public final bc g() {
        return copyBuilder();
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    @Override
    public final com.google.a.e b(g input, aX extensionRegistry) {
        return mergeFromInput(input, extensionRegistry);
    }

    @Override
    public final bA c(g input, aX extensionRegistry) {
        return mergeFromInput(input, extensionRegistry);
    }

    EnabledStateBuilder(be parent, byte b) {
        this(parent);
    }

    EnabledStateBuilder() {
        boolean z = EnabledState.b;
    }

    static EnabledStateBuilder newBuilderInstance() {
        return new EnabledStateBuilder();
    }

    @Override
    public final com.google.a.c a(g input, aX extensionRegistry) {
        return mergeFromInput(input, extensionRegistry);
    }
}
