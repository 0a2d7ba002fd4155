package com.motorola.gault.activity.planning;

import android.content.DialogInterface;
import android.widget.Toast;

import com.motorola.notification.R;

class PlanningActivityDayView$9
    implements DialogInterface.OnClickListener
{

    final PlanningActivityDayView dayView;

    PlanningActivityDayView$9(PlanningActivityDayView dayView)
    {
        this.dayView = dayView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Shows a long "workout deleted" toast when the delete dialog reports its button.
        Toast.makeText(dayView, dayView.resources.getString(R.string.workout_deleted), 1).show();
    }
}
