/*
 * Touch handler that opens the activity's managed dialog with id 2 through showDialog and returns
 * true, so the view consumes the touch.
 */
package com.motorola.gault.activity.planning;

import android.view.MotionEvent;
import android.view.View;

class PlanningCreateNewWorkoutActivity$3 implements android.view.View.OnTouchListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$3(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.showDialog(2);
        return true;
    }
}
