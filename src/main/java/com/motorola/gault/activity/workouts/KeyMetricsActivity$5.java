package com.motorola.gault.activity.workouts;

import android.widget.Toast;

import com.motorola.notification.R;

class KeyMetricsActivity$5 implements Runnable {

    final KeyMetricsActivity activity;

    KeyMetricsActivity$5(KeyMetricsActivity activity) {
        this.activity = activity;
    }

    /**
     * Hint shown each time toggleOverlay opens the marker overlay, posted through runOnUiThread.
     */
    public void run() {
        Toast.makeText(this.activity, this.activity.resources.getString(R.string.move_marker_to_see_data), Toast.LENGTH_SHORT).show();
    }
}
