/*
 * Acts as the Parcelable creator for PluginInstallMessages, rebuilding one instance from Parcel
 * data and producing typed PluginInstallMessages arrays, each slot null, when several are
 * unparceled together.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginInstallMessagesCreator implements Parcelable.Creator {
    PluginInstallMessagesCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new PluginInstallMessages(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new PluginInstallMessages[i];
    }
}
