package com.motorola.gault.activity.workouts;

import android.content.DialogInterface;

import com.motorola.gault.model.MetricType;

class KeyMetricsActivity$3 implements DialogInterface.OnClickListener {

    final KeyMetricsActivity activity;

    final int slot;

    KeyMetricsActivity$3(KeyMetricsActivity activity, int slot) {
        this.activity = activity;
        this.slot = slot;
    }

    public void onClick(DialogInterface dialog, int which) {
        MetricType chosen = this.activity.selectableMetrics[which];
        // Picking slot 1 while only one metric is chosen appends it; otherwise the slot is
        // replaced. The graph is then redrawn from the cached metricData.
        if (WorkoutDetailsActivity.metricTypes.size() <= slot) {
            WorkoutDetailsActivity.metricTypes.add(chosen);
        } else {
            WorkoutDetailsActivity.metricTypes.set(slot, chosen);
        }
        this.activity.loadGraph();
        dialog.dismiss();
    }
}
