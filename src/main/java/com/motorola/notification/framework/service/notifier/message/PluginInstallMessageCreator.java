/*
 * Reads PluginInstallMessage objects from a Parcel by calling their constructor that takes a
 * Parcel and a byte, and allocates null-filled PluginInstallMessage arrays of any requested size.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginInstallMessageCreator implements Parcelable.Creator {
    PluginInstallMessageCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new PluginInstallMessage(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new PluginInstallMessage[i];
    }
}
