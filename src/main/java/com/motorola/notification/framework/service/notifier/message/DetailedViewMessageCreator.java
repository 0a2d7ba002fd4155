/*
 * Turns Parcel data into DetailedViewMessage objects by calling the constructor that takes a
 * Parcel and a byte, and supplies typed DetailedViewMessage arrays whose slots all start null.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class DetailedViewMessageCreator implements Parcelable.Creator {
    DetailedViewMessageCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new DetailedViewMessage(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new DetailedViewMessage[i];
    }
}
