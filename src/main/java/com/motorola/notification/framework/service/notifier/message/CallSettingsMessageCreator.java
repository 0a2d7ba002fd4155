/*
 * Rebuilds CallSettingsMessage objects from a Parcel through its parcel-and-byte constructor, and
 * allocates null-filled CallSettingsMessage arrays when Android unparcels several at once.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class CallSettingsMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new CallSettingsMessage(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CallSettingsMessage[i];
    }
}
