/*
 * Click handler that hands off to the activity's showDeleteConfirmation, so this listener deletes
 * nothing directly.
 */
package com.motorola.gault.activity.planning;

import android.view.View;

class PlanningCreateNewWorkoutActivity$8 implements View.OnClickListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$8(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDeleteConfirmation();
    }
}
