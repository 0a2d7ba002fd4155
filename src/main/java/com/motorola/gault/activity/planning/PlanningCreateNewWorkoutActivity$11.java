/*
 * Click handler that runs validateInput first and calls saveWorkout only on success, so invalid
 * input is never saved from here.
 */
package com.motorola.gault.activity.planning;

import android.view.View;

class PlanningCreateNewWorkoutActivity$11 implements View.OnClickListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$11(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validateInput()) activity.saveWorkout();
    }
}
