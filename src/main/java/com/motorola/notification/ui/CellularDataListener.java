/*
 * Writes the cellular-data checkbox state to the phone_connection_sync boolean setting on every
 * click. When the box ends up checked, it also shows a short toast with the cellularDataAlert
 * text.
 */
package com.motorola.notification.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

final class CellularDataListener implements View.OnClickListener {

    final SelectPreferenceActivity activity;

    CellularDataListener(final SelectPreferenceActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public final void onClick(final View arg0) {
        // The value always comes from the cellularData checkbox found in the activity layout, not
        // from the clicked view passed in.
        CheckBox view = (CheckBox) this.activity.findViewById(R.id.cellularData);
        // Both branches save the same current checked state. The branch only decides whether the
        // alert toast follows the save.
        if (view.isChecked()) {
            NotificationHelper.saveBooleanSetting(
                    this.activity.getApplicationContext(),
                    "phone_connection_sync", view.isChecked());
            Toast.makeText(
                    this.activity,
                    this.activity.getResources().getString(
                            R.string.cellularDataAlert), Toast.LENGTH_SHORT)
                    .show();
        } else {
            NotificationHelper.saveBooleanSetting(
                    this.activity.getApplicationContext(),
                    "phone_connection_sync", view.isChecked());
        }
    }

}
