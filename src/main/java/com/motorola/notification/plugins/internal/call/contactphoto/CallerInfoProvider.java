package com.motorola.notification.plugins.internal.call.contactphoto;

import android.content.Context;
import android.os.Build;

import com.motorola.notification.util.DeviceInfo;

public final class CallerInfoProvider {

    /**
     * Both branches return a process-wide singleton, so only the first Context passed is kept.
     */
    public static ContactLookup create(Context context) {
        // ContactsContract is available from API level 5 on; older releases use the legacy Contacts provider
        if (DeviceInfo.VERSION_CODE >= Build.VERSION_CODES.ECLAIR) {
            return ModernContactLookup.getInstance(context);
        } else {
            return LegacyContactLookup.getInstance(context);
        }
    }
}
