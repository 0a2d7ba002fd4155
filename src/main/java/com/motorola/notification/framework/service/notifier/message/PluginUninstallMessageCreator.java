/*
 * Unparcels PluginUninstallMessage objects through their two-argument parcel-and-byte constructor,
 * and supplies PluginUninstallMessage arrays of the requested length, initially all null, for
 * Android's Parcelable machinery.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginUninstallMessageCreator implements Parcelable.Creator {
    PluginUninstallMessageCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new PluginUninstallMessage(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new PluginUninstallMessage[i];
    }
}
