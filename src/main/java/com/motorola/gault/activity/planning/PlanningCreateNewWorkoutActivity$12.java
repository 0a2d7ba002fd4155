/*
 * Reacts to a choice in the workout-type list for one activity key: the selected position indexes
 * CustomActivityConstants.getMetricTypes(activityKey), and the matching MetricType decides which
 * input is shown. Distance and calorie burn show the numeric edit field plus a unit label from
 * metricTypeHelper. Duration hides both and shows the duration button with the current
 * durationSeconds formatted as hours, minutes and seconds. The chosen type is stored in
 * workoutMetricType for the activity to use later.
 */
package com.motorola.gault.activity.planning;

import android.view.View;
import android.widget.AdapterView;

import com.motorola.gault.CustomActivityConstants;
import com.motorola.gault.helper.DateTimeHelper$DurationFields;
import com.motorola.gault.helper.DateTimeHelper$DurationStyle;
import com.motorola.gault.model.MetricType;
import com.motorola.notification.R;

class PlanningCreateNewWorkoutActivity$12 implements AdapterView.OnItemSelectedListener {

    final PlanningCreateNewWorkoutActivity activity;

    final String activityKey;

    PlanningCreateNewWorkoutActivity$12(PlanningCreateNewWorkoutActivity activity, String activityKey) {
        this.activity = activity;
        this.activityKey = activityKey;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        // Clears any earlier number, so a value typed for one metric is never carried over to
        // another unit.
        activity.activityMetricEdit.setText("");
        // Position i indexes the metric types for activityKey, so the spinner's entries must
        // follow that array's order; an index past its end throws.
        switch (CustomActivityConstants.getMetricTypes(activityKey)[i]) {
            case DISTANCE:
                activity.workoutMetricType = MetricType.DISTANCE;
                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the edit field takes the
                // place of the duration button.
                activity.activityMetricEdit.setVisibility(0);
                activity.durationButton.setVisibility(8);
                activity.workoutOptionValue.setVisibility(0);
                activity.workoutOptionValue.setText(activity.metricTypeHelper.getUnitLabel(activity.workoutMetricType));
                break;
            case DURATION:
                activity.workoutMetricType = MetricType.DURATION;
                activity.activityMetricEdit.setVisibility(8);
                activity.durationButton.setVisibility(0);
                // Shows the duration kept from an earlier pick, so switching back to duration
                // restores the previous value on the button.
                activity.durationButton.setText(activity.dateTimeHelper.formatDuration(activity.durationSeconds, DateTimeHelper$DurationStyle.SHORT_UNITS, DateTimeHelper$DurationFields.HOURS_MINUTES_SECONDS));
                activity.workoutOptionValue.setVisibility(8);
                break;
            case CALORIEBURN:
                activity.workoutMetricType = MetricType.CALORIEBURN;
                activity.activityMetricEdit.setVisibility(0);
                activity.durationButton.setVisibility(8);
                activity.workoutOptionValue.setVisibility(0);
                activity.workoutOptionValue.setText(activity.metricTypeHelper.getUnitLabel(activity.workoutMetricType));
                break;
            default:
                // Any other metric type stops with a RuntimeException whose message puts the
                // position i between two string resources.
                throw new RuntimeException((activity.getString(R.string.PlanningCreateNewWorkoutActivity_unknown_activity) + i) + activity.getString(R.string.PlanningCreateNewWorkoutActivity_only_0_1_or_2));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
