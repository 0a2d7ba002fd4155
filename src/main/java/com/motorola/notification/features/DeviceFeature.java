package com.motorola.notification.features;

import android.os.Build;

/**
 * Platform features the screens check before using newer UI: the action bar came with
 * Honeycomb (API 11), the ICS look and menus with Ice Cream Sandwich (API 14).
 */
public final class DeviceFeature {

    private DeviceFeature() {
    }

    public static boolean isIcs() {
        return isIcsOrLater();
    }

    public static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean supportsActionBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasActionBarMenu() {
        return supportsActionBar();
    }
}
