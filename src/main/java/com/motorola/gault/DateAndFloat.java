/*
 * Serializable holder pairing a Date with a float value.
 */
package com.motorola.gault;

import java.io.Serializable;
import java.util.Date;

public class DateAndFloat implements Serializable {
    public Date date;
    public float value;

    public DateAndFloat() {}
    /**
     * value is auto-unboxed, so a null Float throws NullPointerException.
     */
    public DateAndFloat(Date date, Float value) {
        this.date = date;
        this.value = value;
    }
}
