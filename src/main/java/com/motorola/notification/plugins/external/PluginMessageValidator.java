/*
 * Static checks that PluginHandler runs on a PluginMessage before acting: whether a Bundle is
 * present, whether its UUID is in NotifierService's pluginDetails, whether the PluginDetails are
 * complete, and whether a reply Messenger exists. The composite checks short-circuit, so
 * isMissingData always runs first and later checks can read message.data without a null check.
 * Each failed check logs a warning.
 */
package com.motorola.notification.plugins.external;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;

public class PluginMessageValidator {
    private static final String TAG = PluginMessageValidator.class.getSimpleName();

    public static boolean isValidRegistration(PluginMessage message) {
        return !isMissingData(message) && validateDetails(message);
    }

    public static boolean isPluginDataRegistered(PluginMessage message) {
        return !isMissingData(message) && isPluginRegistered(message);
    }

    public static boolean isMissingData(PluginMessage message) {
        if (message == null || message.data == null) {
            Log.w(TAG, "Received message from the plugin, but there is no data in the bundle");
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the Bundle's UUID is non-null, the service's pluginDetails map exists
     * and contains that UUID; an unavailable service yields false after the stack trace is
     * printed.
     */
    public static boolean isPluginRegistered(PluginMessage message) {
        boolean result = false;
        try {
            NotifierService pluginService = NotifierService.getInstance();
            Bundle data = message.data;
            // The class loader is set before the Bundle is read so it can unparcel app-defined
            // types.
            data.setClassLoader(pluginService.getClassLoader());
            String pluginUuid = data.getString("UUID");
            if (!(pluginUuid == null || pluginService.pluginDetails == null || !pluginService
                    .pluginDetails.containsKey(pluginUuid))) {
                result = true;
            }
        } catch (NotifierException e) {
            e.printStackTrace();
        }
        return result;
    }

    // The details are checked whether or not the notifier service is running, since a plugin
    // may register while the service is bound but not started.
    private static boolean validateDetails(PluginMessage message) {
        // Requires a PluginDetails parcelable plus a non-empty Bundle UUID and a non-empty details
        // UUID, name and package name; TextUtils.isEmpty treats "" the same as null.
        Bundle data = message.data;
        data.setClassLoader(PluginDetails.class.getClassLoader());
        String pluginUuid = data.getString("UUID");
        PluginDetails details = data.getParcelable("PLUGIN_DETAILS");
        if (details == null || TextUtils.isEmpty(pluginUuid) || TextUtils.isEmpty(details.getUuid())
                || TextUtils.isEmpty(details.getName()) || TextUtils.isEmpty(details.getPackageName())) {
            Log.w(TAG, "Either UUID or plugin name or package is empty. Validation failed");
            return false;
        }
        // The result is not used, so a registration without replyTo still validates and only
        // produces a warning.
        hasMessenger(message);
        return true;
    }

    private static boolean hasMessenger(PluginMessage message) {
        if (message.replyTo != null) {
            return true;
        }
        Log.w(TAG, "This plugin has no messenger, I will not be able to send responses back");
        return false;
    }

    /**
     * registerPlugin relies on this check before it puts replyTo into clientMessengers, which
     * cannot hold a null value.
     */
    public static boolean isRegisteredWithMessenger(PluginMessage message) {
        return !isMissingData(message) && isPluginRegistered(message) && hasMessenger(message);
    }
}
