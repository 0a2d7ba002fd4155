/*
 * Handles a choice in a list dialog by item index. Index 0 always opens
 * PlanningCreateNewWorkoutActivity. Index 1 opens PlanningScheduleLibraryWorkout only when the
 * dashboard's libraryWorkoutsAvailable flag is set, and otherwise shows a long toast saying no
 * library workouts are available.
 */
package com.motorola.gault.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.motorola.gault.activity.planning.PlanningCreateNewWorkoutActivity;
import com.motorola.gault.activity.planning.PlanningScheduleLibraryWorkout;
import com.motorola.notification.R;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$26
    implements android.content.DialogInterface.OnClickListener {

    final Dashboard dashboard;

    Dashboard$26(Dashboard dashboard1) {
        dashboard = dashboard1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch (i)
        {
        case 0:
            dashboard.startActivity((new Intent()).setClass(dashboard, PlanningCreateNewWorkoutActivity.class));
            break;
        case 1:
            // The flag is set by Dashboard$3$2 from hasLibraryWorkouts. Until that has run, or if
            // it failed, choice 1 only shows the toast.
            if (dashboard.libraryWorkoutsAvailable)
                dashboard.startActivity((new Intent()).setClass(dashboard, PlanningScheduleLibraryWorkout.class));
            else
                Toast.makeText(dashboard.getBaseContext(), dashboard.getString(R.string.PlanningScheduleLibraryWorkout_sorry_no_library_workouts_available), 1).show();
            break;
        // Any other index, including the negative button codes DialogInterface uses, does nothing.
        default:
            break;
        }
    }
}
