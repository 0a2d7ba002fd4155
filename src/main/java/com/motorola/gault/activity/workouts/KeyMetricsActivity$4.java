package com.motorola.gault.activity.workouts;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyMetricsActivity$4 implements DialogInterface.OnKeyListener {

    final KeyMetricsActivity activity;

    KeyMetricsActivity$4(KeyMetricsActivity activity) {
        this.activity = activity;
    }

    /**
     * Consuming Back finishes the activity rather than only closing the dialog. Other keys go to
     * the dialog.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;
        // end the user activity if the user needs to go back,
        // otherwise the dialog flashes back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.finish();
            ret = true;
        }
        return ret;
    }
}
