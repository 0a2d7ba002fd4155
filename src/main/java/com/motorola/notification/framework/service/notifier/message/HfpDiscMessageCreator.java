/*
 * Reads an HfpDiscMessage from a Parcel by way of its two-argument constructor, and makes typed
 * HfpDiscMessage arrays, all slots null, when Android unparcels several together.
 */
package com.motorola.notification.framework.service.notifier.message;

import android.os.Parcel;
import android.os.Parcelable;

final class HfpDiscMessageCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(final Parcel in)
    {
        return new HfpDiscMessage(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new HfpDiscMessage[i];
    }
}
