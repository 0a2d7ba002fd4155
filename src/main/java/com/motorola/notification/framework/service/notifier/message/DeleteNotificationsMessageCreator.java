/*
 * Acts as the Parcelable creator for DeleteNotificationsMessage, reading one instance from a
 * Parcel and producing typed arrays, every slot initially null, when several are read at once.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class DeleteNotificationsMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new DeleteNotificationsMessage(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DeleteNotificationsMessage[size];
    }

}
