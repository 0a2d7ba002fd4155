package com.motorola.gault.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.motorola.notification.R;

/**
 * The options menu shared by the dashboard, the fitness settings and the watch settings: it
 * leads to whichever of the two settings screens is not the one showing.
 */
public final class ContextualMenu {

    private static final int APPLICATION_SETTINGS = Menu.FIRST;
    private static final int NOTIFICATION_SETTINGS = Menu.FIRST + 1;

    private static final String APPLICATION_SETTINGS_CLASS = "com.motorola.gault.activity.settings.SettingsActivity";
    private static final String NOTIFICATION_SETTINGS_CLASS = "com.motorola.notification.ui.MainSettings";

    private ContextualMenu() {
    }

    public static void inflateMenu(Activity activity, Menu menu) {
        String current = activity.getClass().getName();
        if (!APPLICATION_SETTINGS_CLASS.equals(current)) {
            menu.add(Menu.NONE, APPLICATION_SETTINGS, Menu.NONE, R.string.application_settings);
        }
        if (!NOTIFICATION_SETTINGS_CLASS.equals(current)) {
            menu.add(Menu.NONE, NOTIFICATION_SETTINGS, Menu.NONE, R.string.notification_settings);
        }
    }

    public static void handleMenuItem(Activity activity, MenuItem item) {
        String target;
        if (item.getItemId() == APPLICATION_SETTINGS) {
            target = APPLICATION_SETTINGS_CLASS;
        } else if (item.getItemId() == NOTIFICATION_SETTINGS) {
            target = NOTIFICATION_SETTINGS_CLASS;
        } else {
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, target));
    }
}
