package com.motorola.gault.activity.planning;

import android.view.View;

/**
 * Plus button starts scheduling a new workout on the current date
 */
class PlanningActivityDayView$4 implements View.OnClickListener {
    final PlanningActivityDayView dayView;

    PlanningActivityDayView$4(PlanningActivityDayView dayView) {
            this.dayView = dayView;
    }

    /**
     * Uses currentDate, the start of the shown day, not a selected hour.
     */
    @Override
    public void onClick(View v) {
        dayView.openNewWorkout(dayView.currentDate.getTime());
    }
}
