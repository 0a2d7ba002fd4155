package com.motorola.gault.activity.workouts;

import android.view.animation.Animation;

import java.util.Date;

class KeyMetricsActivity$6 implements Animation.AnimationListener {

    final KeyMetricsActivity activity;

    KeyMetricsActivity$6(KeyMetricsActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Touches are ignored while animating. Once the fly-in ends, the grid shows values for the
     * workout start.
     */
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
        this.activity.graphView.zoomReset();
        activity.updateValuesAt(new Date(activity.workoutActivity.getStartDate().getTime()));
    }
}
