/*
 * Carries one named file's bytes as a Parcelable. writeToParcel writes the content first and then
 * the name, and the private Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.motorola.notification.plugins.detailedview;

import android.os.Parcel;
import android.os.Parcelable;

public class HTMLFile implements Parcelable {
    public static final Parcelable.Creator<HTMLFile> CREATOR = new HTMLFileCreator();
    public byte[] content;
    public String name;

    /**
     * Gives HTMLFileCreator package-level access to the private Parcel constructor. The byte
     * argument is ignored.
     */
    HTMLFile(Parcel parcel, byte marker) {
        this(parcel);
    }

    public final String getName() {
        return this.name;
    }

    public final byte[] getContent() {
        return this.content;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByteArray(this.content);
        parcel.writeString(this.name);
    }

    private HTMLFile(Parcel parcel) {
        this.content = parcel.createByteArray();
        this.name = parcel.readString();
    }

    public HTMLFile() {
    }
}
