/*
 * Dialog button handler that opens the day view at the current workout's start time, passed as
 * epoch milliseconds under the StartTime extra, and then closes this screen.
 */
package com.motorola.gault.activity.planning;

import android.content.DialogInterface;
import android.content.Intent;

class PlanningCreateNewWorkoutActivity$14 implements DialogInterface.OnClickListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$14(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = (new Intent()).setClass(activity.getBaseContext(), PlanningActivityDayView.class);
        intent.putExtra("StartTime", activity.currentWorkout.getStartDate().getTime());
        // 0x20000 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing day view is brought
        // forward instead of stacking a new one.
        intent.addFlags(0x20000);
        activity.startActivity(intent);

        activity.finish();
    }
}
