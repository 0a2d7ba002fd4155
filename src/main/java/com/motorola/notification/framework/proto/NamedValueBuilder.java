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
 * Builder for Label with one string field. Bit 0 of flags records whether that field was set,
 * separately from what the value is.
 */
public final class NamedValueBuilder extends bc
        implements NamedValueOrBuilder {
    private int flags;
    /**
     * Starts as the empty string so an unset builder never passes null into the built Label.
     */
    private Object value = "";

    NamedValueBuilder(be parent, byte ignored) {
        this(parent);
    }

    static NamedValueBuilder access$200() {
        return new NamedValueBuilder();
    }

    @Override
    public final com.google.a.c a(bx other) {
        return mergeFromGeneric(other);
    }

    @Override
    public final com.google.a.c a(com.google.a.g input, aX extensionRegistry) {
        return parseFrom(input, extensionRegistry);
    }

    @Override
    public final com.google.a.c b() {
        return cloneBuilder();
    }

    @Override
    public final com.google.a.e b(com.google.a.g input, aX extensionRegistry) {
        return parseFrom(input, extensionRegistry);
    }

    @Override
    public final bA c(com.google.a.g input, aX extensionRegistry) {
        return parseFrom(input, extensionRegistry);
    }

    @Override
    public final by c(bx other) {
        return mergeFromGeneric(other);
    }

    @Override
    public final com.google.a.e c() {
        return cloneBuilder();
    }

    @Override
    public final Object clone() {
        return cloneBuilder();
    }

    @Override
    public final bc g() {
        return cloneBuilder();
    }

    @Override
    public final bx h() {
        return buildPartial();
    }

    @Override
    public final bx i() {
        return buildChecked();
    }

    @Override
    public final bz j() {
        return buildChecked();
    }

    @Override
    public final bx s() {
        return Label.getDefaultInstance();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.labelFieldAccessorTable;
    }

    NamedValueBuilder() {
        // only reads the base class flag; there are no nested field builders
        boolean forceFieldBuilders = Label.b;
    }

    private NamedValueBuilder(be parent) {
        super(parent);
        boolean forceFieldBuilders = Label.b;
    }

	/**
	 * Copies through a partial build, so the clone is a snapshot. Later changes to either builder
	 * do not reach the other.
	 */
	private NamedValueBuilder cloneBuilder() {
		NamedValueBuilder builder = new NamedValueBuilder();
        builder.mergeValue(buildPartial());
        return builder;
    }

    @Override
    public final aD c_() {
        return Label.getDescriptor();
    }

    private Label buildChecked() {
        Label result = buildPartial();
        if (!result.a()) {
            throw b(result);
        }
        return result;
    }

    /**
     * Copies the presence bit and value into a fresh Label, so an explicitly set empty string
     * keeps bit 0, unlike a never-set field.
     */
    public final Label buildPartial() {
    	Label result = new Label(this, (byte) 0);
        int from_bitField0_ = 0;
        if ((flags & 0x00000001) == 0x00000001) {
            from_bitField0_ |= 0x00000001;
        }
        result.label = value;
        result.bitField0 = from_bitField0_;
        n();
        return result;
    }

    private NamedValueBuilder mergeFromGeneric(bx other) {
    	NamedValueBuilder result;
        if ((other instanceof Label)) {
        	result = mergeValue((Label)other);
        } else {
            super.a(other);
            result = this;
        }
        return result;
    }

    public final NamedValueBuilder mergeValue(Label other) {
    	// Identity check: the default instance carries no data, so merging it is skipped entirely.
    	if (other == Label.getDefaultInstance()) {
    		return this;
    	}
    	NamedValueBuilder result;
        // Only a set label overwrites; an unset one leaves this builder's value and bit untouched.
        if (other.hasLabel()) {
          String label = other.getLabel();
          if (label == null) {
              throw new NullPointerException();
          }
          flags |= 0x00000001;
          value = label;
          q();
        }
        d(other.e_());
        result = this;
        return result;
    }

    @Override
    public final boolean a() {
        return true;
    }

    private NamedValueBuilder parseFrom(com.google.a.g input, aX extensionRegistry)
    {
        bY unknownFields = bX.a(b);
        while (true) {
            int tag = input.a();
            switch (tag) {
            // Tag 0 ends parsing, as does any tag the default branch declines.
            case 0:
                c(unknownFields.b());
                q();
                return this;
            default:
                if (!a(input, unknownFields, extensionRegistry, tag)) {
                    c(unknownFields.b());
                    q();
                    return this;
                }
                break;
            // Tag 10 is field 1 with the length-delimited wire type, (1 << 3) | 2. The bit is set
            // here too so buildPartial carries the parsed value over.
            case 10:
                flags |= 0x00000001;
                value = input.e();
                break;
            }
        }
    }
}
