package com.motorola.gault.activity.planning;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.notification.R;

class PlanningActivityDayView$8$1
    implements DialogInterface.OnClickListener
{

    final PlanningActivityDayView$8 parent;

    PlanningActivityDayView$8$1(PlanningActivityDayView$8 task)
    {
        parent = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int item)
    {
        // Indices follow R.array.planning_dayview_event_menu: details, edit, delete, library
        // workout, new workout, fit test. Reordering the array needs the same change here.
        switch(item)
        {
        case 0:
            Intent intent = (new Intent()).setClass(parent.dayView.getBaseContext(), PlanningDetailsActivity.class);
            if(parent.dayView.workoutHelper.isTrainingPlan(parent.workout))
                intent.putExtra("isTrainingPlan", parent.dayView.workoutHelper.isTrainingPlan(parent.workout));
            intent.putExtra("workoutId", parent.workoutId);
            parent.dayView.startActivity(intent);
            break;

        case 1:
            // Only single-activity workouts that are not training plans can be edited. Toast
            // durations 1 and 0 are LENGTH_LONG and LENGTH_SHORT.
            if(parent.dayView.workoutHelper.isTrainingPlan(parent.workout))
                Toast.makeText(parent.dayView, parent.dayView.resources.getString(R.string.cant_modify_training), 1).show();
            else if(!WorkoutHelper.isSingleActivityRoutine(parent.workout))
            {
                Toast.makeText(parent.dayView.getBaseContext(), parent.dayView.resources.getString(R.string.planning_only_edit_manual), 0).show();
            } else
            {
                Intent intent2 = (new Intent()).setClass(parent.dayView.getBaseContext(), PlanningCreateNewWorkoutActivity.class);
                intent2.putExtra("editing", true);
                intent2.putExtra("workoutId", parent.workoutId);
                parent.dayView.startActivity(intent2);
            }
            break;

        case 2:
            parent.dayView.confirmDelete(parent.workout);
            break;

        case 3:
            // parent.date is the long-pressed event's start time, so the new workout is placed at
            // that time.
            parent.dayView.openLibraryWorkout(parent.date);
            break;

        case 4:
            parent.dayView.openNewWorkout(parent.date);
            break;

        case 5:
            // The fit test uses the start of the shown day instead.
            parent.dayView.openFitTest(parent.dayView.currentDate.getTime());
            break;

        default:
            break;
        }
        parent.dayView.activeDialog = null;
    }
}
