/*
 * Recreates ConversationMessage instances from Parcel data for Android's Parcelable system, and
 * allocates typed ConversationMessage arrays, each slot empty, of the size the caller asks.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ConversationMessage(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConversationMessage[size];
    }

}
