/*
 * Recreates CallStateMessage objects from Parcel data for Android's Parcelable system, and creates
 * typed CallStateMessage arrays, each slot starting null, on request.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class CallStateMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new CallStateMessage(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CallStateMessage[i];
    }
}
