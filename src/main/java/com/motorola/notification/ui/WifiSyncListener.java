/*
 * Saves the wifi checkbox's checked state to the wifi_sync boolean setting on every click. The
 * checkbox is found by id in the activity layout rather than taken from the clicked view.
 */
package com.motorola.notification.ui;

import android.view.View;
import android.widget.CheckBox;

import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

final class WifiSyncListener implements View.OnClickListener {

    final SelectPreferenceActivity activity;

    WifiSyncListener(final SelectPreferenceActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public final void onClick(final View arg0) {
        CheckBox view = (CheckBox) this.activity.findViewById(R.id.wifi);
        if (view.isChecked()) {

        }
        NotificationHelper.saveBooleanSetting(
                this.activity.getApplicationContext(),
                "wifi_sync", view.isChecked());
    }

}
