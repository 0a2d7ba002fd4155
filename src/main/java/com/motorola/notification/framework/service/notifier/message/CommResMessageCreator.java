/*
 * Turns Parcel data back into CommResMessage objects via the two-argument constructor, and
 * supplies null-filled CommResMessage arrays of the requested size for bulk reads.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class CommResMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new CommResMessage(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CommResMessage[i];
    }
}
