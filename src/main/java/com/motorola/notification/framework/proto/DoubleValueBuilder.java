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
 * Builder for DoubleValue. Bit 0 marks whether value was set, since 0.0 is also the unset default.
 */
public final class DoubleValueBuilder extends bc
        implements DoubleValueOrBuilder {
    private int bitField0;
    private double value;

    DoubleValueBuilder(be parent, byte ignored) {
        this(parent);
    }

    static DoubleValueBuilder access$200() {
        return new DoubleValueBuilder();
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
    	return DoubleValue.getDefaultInstance();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.doubleValueFieldAccessorTable;
    }

    DoubleValueBuilder() {
        // only reads the base class flag; there are no nested field builders
        boolean forceFieldBuilders = DoubleValue.b;
    }

    private DoubleValueBuilder(be parent) {
		super(parent);
        boolean forceFieldBuilders = DoubleValue.b;
	}

	/**
	 * Copies through a partial build, so the clone is an independent snapshot.
	 */
	private DoubleValueBuilder cloneBuilder() {
		DoubleValueBuilder builder = new DoubleValueBuilder();
        builder.mergeValue(buildPartial());
        return builder;
    }

    @Override
    public final aD c_() {
        return DoubleValue.getDescriptor();
    }

    private DoubleValue buildChecked() {
        DoubleValue result = buildPartial();
        if (!result.a()) {
            throw b(result);
        }
        return result;
    }

    /**
     * Copies the bit and value. An unset builder yields a message with hasValue() false and value
     * 0.0.
     */
    public final DoubleValue buildPartial() {
        DoubleValue result = new DoubleValue(this, (byte) 0);
        int from_bitField0_ = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            from_bitField0_ |= 0x00000001;
        }
        result.value = value;
        result.bitField0 = from_bitField0_;
        n();
        return result;
    }

    private DoubleValueBuilder mergeFromGeneric(bx other) {
    	DoubleValueBuilder result;
        if ((other instanceof DoubleValue)) {
        	result = mergeValue((DoubleValue)other);
        } else {
            super.a(other);
            result = this;
        }
        return result;
    }

    public final DoubleValueBuilder mergeValue(DoubleValue other) {
    	// Identity check: merging the default instance adds nothing.
    	if (other == DoubleValue.getDefaultInstance()) {
    		return this;
    	}
        DoubleValueBuilder result;
        // Only a set value overwrites; an unset one leaves this builder untouched.
        if (other.hasValue()) {
            double otherValue = other.getValue();
            bitField0 |= 0x00000001;
            value = otherValue;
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

    private DoubleValueBuilder parseFrom(com.google.a.g input, aX extensionRegistry) {
        bY unknownFields = bX.a(b);
        while (true) {
            int tag = input.a();
            switch (tag) {
            // Tag 0, or any tag the default branch declines, ends parsing. When tag 9 repeats, the
            // last value wins.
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
            // Tag 9 is field 1 as fixed64. The eight bytes are reinterpreted as IEEE 754 bits, so
            // infinities and NaN come through as doubles.
            case 9:
                bitField0 |= 0x00000001;
                value = Double.longBitsToDouble(input.m());
                break;
            }
        }
    }
}
