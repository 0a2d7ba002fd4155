package com.motorola.gault.util;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import com.motorola.notification.features.DeviceFeature;

/**
 * Gives the fitness screens shown inside the combined app the same action bar look.
 */
public final class ComboUtil {

    private static final int ACTION_BAR_COLOR = 0xFF1C2B36;

    private ComboUtil() {
    }

    public static void applyTheme(Activity activity) {
        if (!DeviceFeature.supportsActionBar()) {
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ACTION_BAR_COLOR));
        }
    }
}
