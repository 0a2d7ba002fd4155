package com.motorola.gault.activity.planning;

import android.content.DialogInterface;

import java.util.Date;

class PlanningActivityDayView$7
    implements DialogInterface.OnClickListener
{

    final Date date;
    final PlanningActivityDayView dayView;

    PlanningActivityDayView$7(PlanningActivityDayView view, Date date)
    {
        dayView = view;
        this.date = date;
    }

    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        // Indices follow the order of R.array.planning_dayview_menu_overlay: new workout, library
        // workout, fit test.
        switch(item)
        {
        case 0:
            dayView.openNewWorkout(date);
            break;

        case 1:
            dayView.openLibraryWorkout(date);
            break;

        case 2:
            dayView.openFitTest(date);
            break;
        default:
            break;
        }
        // Re-enables the options menu.
        dayView.activeDialog = null;
    }
}
