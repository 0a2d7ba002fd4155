/*
 * Click handler that opens the activity's managed dialog registered under id 3 through showDialog.
 */
package com.motorola.gault.activity.planning;

import android.view.View;

class PlanningCreateNewWorkoutActivity$9 implements View.OnClickListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$9(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(3);
    }
}
