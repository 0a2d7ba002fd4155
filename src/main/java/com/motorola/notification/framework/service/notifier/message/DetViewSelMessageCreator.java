/*
 * Reads DetViewSelMessage objects back from a Parcel via their parcel-and-byte constructor, and
 * builds null-filled DetViewSelMessage arrays of any requested size for Android's Parcelable
 * machinery.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class DetViewSelMessageCreator implements Parcelable.Creator {
    DetViewSelMessageCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new DetViewSelMessage(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new DetViewSelMessage[i];
    }
}
