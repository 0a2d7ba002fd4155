package com.motorola.notification.plugins.detailedview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Detailed view a plugin sends (what 3 or 5): notification id, page content and the page's extra
 * files.
 */
public class PluginDetailedViewDataPckt extends PluginData implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PluginDetailedViewDataPcktCreator();
    public long notificationId;
    public String htmlContent;
    public HTMLFile[] htmlFiles;

    public PluginDetailedViewDataPckt() {
    }

    PluginDetailedViewDataPckt(Parcel parcel, byte marker) {
        this.notificationId = parcel.readLong();
        this.htmlContent = parcel.readString();
        this.htmlFiles = parcel.createTypedArray(HTMLFile.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.notificationId);
        parcel.writeString(this.htmlContent);
        parcel.writeTypedArray(this.htmlFiles, flags);
    }
}
