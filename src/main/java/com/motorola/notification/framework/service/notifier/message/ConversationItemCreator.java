/*
 * Unparcels ConversationItem objects through the constructor taking a Parcel and a byte, and hands
 * back null-filled ConversationItem arrays whenever Android asks for them.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationItemCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ConversationItem(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConversationItem[size];
    }

}
