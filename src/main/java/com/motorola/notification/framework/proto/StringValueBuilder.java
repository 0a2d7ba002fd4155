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
 * Builder for StringValue. Bit 0 of bitField0 marks whether value was set.
 */
public final class StringValueBuilder extends bc
        implements StringValueOrBuilder {
    private int bitField0;
    private Object value = "";

    StringValueBuilder(be parent, byte ignored) {
        this(parent);
    }

    static StringValueBuilder access$200() {
        return new StringValueBuilder();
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
    	return StringValue.getDefaultInstance();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.stringValueFieldAccessorTable;
    }

    StringValueBuilder() {
        // only reads the base class flag; there are no nested field builders
        boolean forceFieldBuilders = StringValue.b;
    }

    private StringValueBuilder(be parent) {
		super(parent);
        boolean forceFieldBuilders = StringValue.b;
	}

	/**
	 * Copies through a partial build, so the clone is an independent snapshot.
	 */
	private StringValueBuilder cloneBuilder() {
		StringValueBuilder builder = new StringValueBuilder();
        builder.mergeValue(buildPartial());
        return builder;
    }

    @Override
    public final aD c_() {
        return StringValue.getDescriptor();
    }

    /**
     * StringValue.a() always returns true, so this check cannot fail for this type.
     */
    public final StringValue buildChecked() {
        StringValue result = buildPartial();
        if (!result.a()) {
            throw b(result);
        }
        return result;
    }

    /**
     * Passes on whatever object value holds, which may be a String from setValue or the raw result
     * read by parseFrom.
     */
    public final StringValue buildPartial() {
        StringValue result = new StringValue(this, (byte) 0);
        int from_bitField0_ = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            from_bitField0_ |= 0x00000001;
        }
        result.value = value;
        result.bitField0 = from_bitField0_;
        n();
        return result;
    }

    private StringValueBuilder mergeFromGeneric(bx other) {
    	StringValueBuilder result;
        if ((other instanceof StringValue)) {
        	result = mergeValue((StringValue)other);
        } else {
            super.a(other);
            result = this;
        }
        return result;
    }

    public final StringValueBuilder mergeValue(StringValue other) {
    	// Identity check: merging the default instance adds nothing.
    	if (other == StringValue.getDefaultInstance()) {
    		return this;
    	}
        // Goes through setValue, so merged values get the same null check and presence bit.
        if (other.hasValue()) {
            setValue(other.getValue());
        }
        d(other.e_());
        return this;
    }

    @Override
    public final boolean a() {
        return true;
    }

    private StringValueBuilder parseFrom(com.google.a.g input, aX extensionRegistry)
    {
        bY unknownFields = bX.a(b);
        while (true) {
            int tag = input.a();
            switch (tag) {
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
            // Tag 10 is field 1, length-delimited. The raw read result is stored without the null
            // check in setValue.
            case 10:
                bitField0 |= 0x00000001;
                value = input.e();
                break;
            }
        }
    }

    /**
     * Rejects null with NullPointerException. The empty string is accepted and still counts as
     * set.
     */
    public final StringValueBuilder setValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0 |= 0x00000001;
        this.value = value;
        q();
        return this;
    }
}
