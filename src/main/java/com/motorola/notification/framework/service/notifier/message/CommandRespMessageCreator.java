/*
 * Serves as the Parcelable creator for CommandRespMessage: it reads one instance from a Parcel and
 * builds typed arrays, initially all null, for several.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class CommandRespMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new CommandRespMessage(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CommandRespMessage[i];
    }
}
