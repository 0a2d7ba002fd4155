package com.motorola.gault.activity.planning;

import android.view.View;

/**
 * Library button starts a new Schedule Library Workout on the current date
 */
class PlanningActivityDayView$5 implements View.OnClickListener {
    final PlanningActivityDayView dayView;

    PlanningActivityDayView$5(PlanningActivityDayView dayView) {
            this.dayView = dayView;
    }

    /**
     * Uses the start of the shown day; openLibraryWorkout shows a toast instead when the library
     * is empty.
     */
    @Override
    public void onClick(View v) {
        dayView.openLibraryWorkout(dayView.currentDate.getTime());
    }
}
