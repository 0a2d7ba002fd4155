package com.motorola.gault.activity.workouts;

import android.view.View;
import android.view.animation.Animation;

class KeyMetricsActivity$7 implements Animation.AnimationListener {

    final KeyMetricsActivity activity;

    KeyMetricsActivity$7(KeyMetricsActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
        activity.animating = true;
    }

    /**
     * The views are hidden only when the fly-out ends, so they stay visible while it plays;
     * graphView.repaint() is called afterwards.
     */
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
        activity.pointMetricsGrid.setVisibility(View.GONE);
        activity.overviewContainer.setVisibility(View.GONE);
        this.activity.graphView.repaint();
    }
}
