/*
 * call() fetches the current workout activity from workoutHelper; onSuccess then sets the workout
 * card's activity icon through iconHelper from that activity's id.
 */
package com.motorola.gault.activity;

import android.widget.ImageView;

import com.motorola.gault.model.WorkoutActivity;
import com.motorola.notification.R;

import roboguice.util.SafeAsyncTask;

class Dashboard$8 extends SafeAsyncTask
{

    final Dashboard dashboard;

    Dashboard$8(Dashboard owner)
    {
        super();
        dashboard = owner;
    }

    @Override
    protected final void onSuccess(Object obj)
    {
        WorkoutActivity workoutactivity = (WorkoutActivity)obj;
        super.onSuccess(workoutactivity);
        // Every link is null-checked, so a null result or a missing card, helper or icon view
        // leaves the icon unchanged.
        if(workoutactivity != null && dashboard.workoutCard != null && dashboard.iconHelper != null && dashboard.workoutCard.findViewById(R.id.workout_activity_icon) != null)
            ((ImageView)dashboard.workoutCard.findViewById(R.id.workout_activity_icon)).setImageResource(dashboard.iconHelper.getActivityIcon(workoutactivity.getActivityId()));
    }

    public Object call()
    {
        return dashboard.workoutHelper.getWorkoutActivity();
    }
}
