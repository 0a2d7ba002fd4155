/*
 * Handles the activity list: the selected item becomes activityId, and activityHelper maps it to
 * an activity type. With no id or no type, the target views are hidden and the heading loses its
 * action text; type "2" calls access$500, any other type access$600. The workout-type spinner
 * prompt is then rebuilt with the action text, and setupTaskSpinner receives the type, which may
 * be null.
 */
package com.motorola.gault.activity.planning;

import android.view.View;
import android.widget.AdapterView;

import com.motorola.notification.R;

class PlanningCreateNewWorkoutActivity$2 implements AdapterView.OnItemSelectedListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$2(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        // The adapter must hold String items for this cast to succeed.
        activity.activityId = (String)adapterview.getItemAtPosition(i);
        String activityType = activity.activityHelper.getActivityType(activity.activityId);
        // Either value missing hides the target text and layout (8 is View.GONE) and fills the
        // i_want_to format with an empty string.
        if (activity.activityId == null || activityType == null) {
            activity.targetText.setVisibility(8);
            activity.targetLayout.setVisibility(8);
            activity.iWantToText.setText(String.format(activity.userHelper.getLocale(), activity.resources.getString(R.string.i_want_to), new Object[] {
                ""
            }));
        } else
        if ("2".equals(activityType))
            PlanningCreateNewWorkoutActivity.access$500(activity, activity.activityId);
        else
            PlanningCreateNewWorkoutActivity.access$600(activity, activity.activityId, activityType);
        // The prompt depends only on activityId, so it is set apart from the branch above, which
        // also needs the type.
        if (activity.activityId != null) {
            activity.workoutTypeSpinner.setPrompt(String.format(activity.userHelper.getLocale(), activity.resources.getString(R.string.i_want_to), new Object[] {
                activity.activityHelper.getActionText(activity.activityId)
            }));
        } else {
            activity.workoutTypeSpinner.setPrompt(String.format(activity.userHelper.getLocale(), activity.resources.getString(R.string.i_want_to), new Object[] {
                ""
            }));
        }
        // Runs on every selection, including the case with no type, so the task list is rebuilt
        // for the current activity.
        activity.setupTaskSpinner(activityType);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
