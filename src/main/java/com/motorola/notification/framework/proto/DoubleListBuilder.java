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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for DoubleList. Bit 0 of bitField0 means values is a private ArrayList this builder may
 * change in place.
 */
public final class DoubleListBuilder extends bc
        implements DoubleListOrBuilder {
    private int bitField0;
    /**
     * Starts as the shared immutable empty list; the first add copies it through
     * ensureValuesIsMutable.
     */
    private List<Double> values = Collections.emptyList();

    DoubleListBuilder(be parent, byte ignored) {
        this(parent);
    }

    static DoubleListBuilder access$200() {
        return new DoubleListBuilder();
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
    	return DoubleList.getDefaultInstance();
    }

    @Override
    protected final bj d_() {
        return MetricsDescriptors.doubleListFieldAccessorTable;
    }

    DoubleListBuilder() {
        // only reads the base class flag; there are no nested field builders
        boolean forceFieldBuilders = DoubleList.b;
    }

    private DoubleListBuilder(be parent) {
		super(parent);
        boolean forceFieldBuilders = DoubleList.b;
	}

	/**
	 * Copies through a partial build. The clone then shares the unmodifiable list with bit 0
	 * clear, so its first edit copies it.
	 */
	private DoubleListBuilder cloneBuilder() {
		DoubleListBuilder builder = new DoubleListBuilder();
        builder.mergeValue(buildPartial());
        return builder;
    }

    @Override
    public final aD c_() {
        return DoubleList.getDescriptor();
    }

    private DoubleList buildChecked() {
        DoubleList result = buildPartial();
        if (!result.a()) {
            throw b(result);
        }
        return result;
    }

    /**
     * Wraps the list as unmodifiable and clears bit 0. The built message and this builder then
     * share it until the next edit forces a copy.
     */
    public final DoubleList buildPartial() {
        DoubleList result = new DoubleList(this, (byte) 0);
        int from_bitField0_ = bitField0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
        	values = Collections.unmodifiableList(values);
            bitField0 &= 0xFFFFFFFE;
        }
        result.values = values;
        n();
        return result;
    }

    private DoubleListBuilder mergeFromGeneric(bx other) {
    	DoubleListBuilder result;
        if ((other instanceof DoubleList)) {
        	result = mergeValue((DoubleList)other);
        } else {
            super.a(other);
            result = this;
        }
        return result;
    }

    public final DoubleListBuilder mergeValue(DoubleList other) {
    	if (other == DoubleList.getDefaultInstance()) {
    		return this;
    	}
        DoubleListBuilder result;
        // Merging an empty list changes nothing.
        if (!other.values.isEmpty()) {
            // When this builder's list is empty, it adopts the other list by reference. Clearing
            // bit 0 makes any later add copy it instead of altering the other message's data.
            if (values.isEmpty()) {
                values = other.values;
                bitField0 &= 0xFFFFFFFE;
            } else {
            	ensureValuesIsMutable();
            	values.addAll(other.values);
            }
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

    private DoubleListBuilder parseFrom(com.google.a.g input, aX extensionRegistry)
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
            // Tag 9 is field 1 as fixed64, (1 << 3) | 1, carrying one double per tag.
            case 9:
                ensureValuesIsMutable();
                values.add(Double.valueOf(Double.longBitsToDouble(input.m())));
                break;
            case 10:
                // packed encoding of field 1
                int length = input.j();
                int limit = input.c(length);
                while (input.n() > 0) {
                    double v = Double.longBitsToDouble(input.m());
					ensureValuesIsMutable();
                    values.add(Double.valueOf(v));
                    q();
                }
                input.d(limit);
                break;
            }
        }
    }

    /**
     * Copy-on-write: the first change after sharing copies the list, so a built message or merged
     * source never sees later edits.
     */
    private void ensureValuesIsMutable() {
        if ((bitField0 & 0x00000001) != 0x00000001) {
            values = new ArrayList<Double>(values);
            bitField0 |= 0x00000001;
         }
    }
}
