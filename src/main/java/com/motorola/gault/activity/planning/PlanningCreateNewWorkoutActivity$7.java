/*
 * Click handler that closes this screen with finish, without validating or saving anything itself.
 */
package com.motorola.gault.activity.planning;

import android.view.View;

class PlanningCreateNewWorkoutActivity$7 implements View.OnClickListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$7(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
