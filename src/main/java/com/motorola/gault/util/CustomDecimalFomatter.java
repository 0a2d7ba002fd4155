package com.motorola.gault.util;

import java.text.DecimalFormatSymbols;

/**
 * Reads decimals typed with the decimal separator of the current locale (e.g. "72,5").
 */
public final class CustomDecimalFomatter {

    private static final CustomDecimalFomatter instance = new CustomDecimalFomatter();

    private CustomDecimalFomatter() {
    }

    public static CustomDecimalFomatter getInstance() {
        return instance;
    }

    /**
     * Returns the text with the locale's decimal separator replaced by '.', as Float.valueOf reads it.
     */
    public String normalize(String text) {
        char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        return text.trim().replace(separator, '.');
    }

    public static float parseDecimal(String text) {
        return Float.parseFloat(instance.normalize(text));
    }
}
