/*
 * Parcelable creator that rebuilds PluginDetails objects from a Parcel and allocates typed
 * PluginDetails arrays when a Bundle is unparceled.
 */
package com.motorola.notification.plugins.external;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginDetailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PluginDetails(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PluginDetails[size];
    }
}
