/*
 * Recreates NotifierInitMessage instances from Parcel data through their two-argument constructor,
 * and creates typed NotifierInitMessage arrays, every slot starting null, for Android's Parcelable
 * machinery.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class NotifierInitMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new NotifierInitMessage(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NotifierInitMessage[i];
    }
}
