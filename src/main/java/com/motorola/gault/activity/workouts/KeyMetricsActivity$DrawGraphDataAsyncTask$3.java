package com.motorola.gault.activity.workouts;

import android.widget.Toast;

import com.motorola.notification.R;

class KeyMetricsActivity$DrawGraphDataAsyncTask$3 implements Runnable {

    final KeyMetricsActivity$DrawGraphDataAsyncTask task;

    KeyMetricsActivity$DrawGraphDataAsyncTask$3(KeyMetricsActivity$DrawGraphDataAsyncTask task) {
        this.task = task;
    }

    /**
     * Shown when no selected series had a single point inside the accepted ranges.
     */
    public void run() {
        Toast.makeText(this.task.activity, this.task.activity.resources.getString(R.string.error_getting_data), Toast.LENGTH_SHORT).show();
    }
}
