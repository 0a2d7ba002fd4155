package com.motorola.gault.activity.workouts;

import android.view.View;

/**
 * Clicking the title bar opens the workout spinner's dropdown, so the title works as the tab
 * selector.
 */
class TitleClickListener implements View.OnClickListener {
  final WorkoutDetailsLoadTask outer;

  /**
   * Constructor to access workoutSpinner object
   * @param outer WorkoutDetailsLoadTask instance
   */
  TitleClickListener(WorkoutDetailsLoadTask outer) {
    this.outer = outer;
  }

  /** {@inheritDoc} */
  @Override
  public void onClick(View v) {
    outer.activity.workoutSpinner.performClick();
  }
}
