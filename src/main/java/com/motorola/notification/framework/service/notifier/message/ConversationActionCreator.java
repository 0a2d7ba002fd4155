/*
 * Reads a ConversationAction from a Parcel by calling its parcel-and-byte constructor, and returns
 * ConversationAction arrays of the given size with every slot null.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationActionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ConversationAction(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConversationAction[size];
    }

}
