/*
 * Acts as HTMLFile.CREATOR, unparceling HTMLFile objects through their package-visible marker
 * constructor and allocating null-filled HTMLFile arrays.
 */
package com.motorola.notification.plugins.detailedview;

import android.os.Parcel;
import android.os.Parcelable;

final class HTMLFileCreator implements Parcelable.Creator {
    HTMLFileCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new HTMLFile(parcel, (byte) 0);
    }

    public final Object[] newArray(int i) {
        return new HTMLFile[i];
    }
}
