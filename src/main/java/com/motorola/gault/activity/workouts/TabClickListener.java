/*
 * Click listener that keeps a reference to the workout tab screen; its click handler takes no
 * action.
 */
package com.motorola.gault.activity.workouts;

import android.view.View;

class TabClickListener implements View.OnClickListener {
  final WorkoutTabActivity activity;

  TabClickListener(WorkoutTabActivity workoutTabActivity) {
    this.activity = workoutTabActivity;
  }

  /** {@inheritDoc} */
  @Override
  public void onClick(View v) {
  }
}
