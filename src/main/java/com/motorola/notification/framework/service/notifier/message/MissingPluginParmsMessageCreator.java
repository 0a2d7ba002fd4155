/*
 * Serves as the Parcelable creator for MissingPluginParmsMessage: it rebuilds one instance from
 * Parcel data and allocates MissingPluginParmsMessage arrays of the requested size, each slot
 * null.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class MissingPluginParmsMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new MissingPluginParmsMessage(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MissingPluginParmsMessage[i];
    }
}
