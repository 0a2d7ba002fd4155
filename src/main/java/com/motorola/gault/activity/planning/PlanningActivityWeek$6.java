/*
 * A dialog click listener that only shows the workout_deleted toast, using the activity in week
 * both as context and for its resources.
 */
package com.motorola.gault.activity.planning;

import android.content.DialogInterface;
import android.widget.Toast;

import com.motorola.notification.R;

class PlanningActivityWeek$6 implements DialogInterface.OnClickListener
{
    PlanningActivityWeek  week;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Toast.makeText(week, week.resources.getString(R.string.workout_deleted), Toast.LENGTH_LONG).show();
    }
}
