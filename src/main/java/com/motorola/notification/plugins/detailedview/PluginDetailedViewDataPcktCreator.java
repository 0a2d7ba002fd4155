/*
 * Recreates PluginDetailedViewDataPckt packets from a Parcel and allocates null-filled arrays of
 * them, so these packets can be unparceled by Android.
 */
package com.motorola.notification.plugins.detailedview;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginDetailedViewDataPcktCreator implements Parcelable.Creator {
    PluginDetailedViewDataPcktCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new PluginDetailedViewDataPckt(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new PluginDetailedViewDataPckt[i];
    }
}
