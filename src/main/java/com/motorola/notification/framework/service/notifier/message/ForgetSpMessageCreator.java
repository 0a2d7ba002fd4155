/*
 * Unparcels ForgetSpMessage objects through their parcel-and-byte constructor, and returns
 * null-filled ForgetSpMessage arrays of the given size for Android's Parcelable system.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class ForgetSpMessageCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new ForgetSpMessage(parcel, (byte) 0);
    }

    @Override
    public Object[] newArray(int size) {
        return new ForgetSpMessage[size];
    }
}
