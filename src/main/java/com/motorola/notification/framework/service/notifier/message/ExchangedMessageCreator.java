/*
 * Recreates ExchangedMessage instances from a Parcel for Android's Parcelable system, and
 * allocates ExchangedMessage arrays of the requested size, filled with null, for bulk unparceling.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class ExchangedMessageCreator implements Parcelable.Creator {
    ExchangedMessageCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
    	return new ExchangedMessage(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new ExchangedMessage[i];
    }
}
