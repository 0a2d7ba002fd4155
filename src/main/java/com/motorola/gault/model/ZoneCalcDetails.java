package com.motorola.gault.model;

/**
 * One constant of a zone bound's calculation.
 */
public class ZoneCalcDetails {

    private float constant;

    public float getConstant() {
        return constant;
    }

    public void setConstant(float constant) {
        this.constant = constant;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(constant);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return Float.floatToIntBits(constant) == Float.floatToIntBits(((ZoneCalcDetails) obj).constant);
    }
}
