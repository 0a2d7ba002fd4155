package com.motorola.gault.activity.workouts;

import android.view.animation.Animation;

import java.util.Date;

class KeyMetricsActivity$DrawGraphDataAsyncTask$2$1 implements Animation.AnimationListener {

    final KeyMetricsActivity$DrawGraphDataAsyncTask$2 owner;

    KeyMetricsActivity$DrawGraphDataAsyncTask$2$1(KeyMetricsActivity$DrawGraphDataAsyncTask$2 owner) {
        this.owner = owner;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.owner.task.activity.animating = true;
    }

    /**
     * Fly-in listener for the long-press path. Like the menu path, it shows values for the workout
     * start once the animation ends.
     */
    public void onAnimationEnd(Animation animation) {
        this.owner.task.activity.animating = false;
        this.owner.task.activity.updateValuesAt(new Date(this.owner.task.activity.workoutActivity.getStartDate().getTime()));
    }
}
