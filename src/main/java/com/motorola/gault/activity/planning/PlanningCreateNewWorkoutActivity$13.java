/*
 * Handles the target-metric list, where position 0 means no target and position n selects
 * as_single_goal_metricType[n - 1]. Plain numeric targets such as pace or cadence call access$900
 * and label targetUnitsText with the unit. Zone targets call access$300 with the chosen type.
 * Other types only set targetMetricType.
 */
package com.motorola.gault.activity.planning;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.motorola.gault.model.MetricType;

class PlanningCreateNewWorkoutActivity$13 implements AdapterView.OnItemSelectedListener {

    final PlanningCreateNewWorkoutActivity activity;

    final MetricType as_single_goal_metricType[];

    PlanningCreateNewWorkoutActivity$13(PlanningCreateNewWorkoutActivity activity, MetricType ametrictype[]) {
        this.activity = activity;
        as_single_goal_metricType = ametrictype;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        new ArrayAdapter(activity.getBaseContext(), i);
        // Example: with three metric types, positions 1 to 3 map to indices 0 to 2, while 0 or
        // anything above 3 clears the target.
        if (i != 0 && i <= as_single_goal_metricType.length) {
            activity.targetMetricType = as_single_goal_metricType[i - 1];
            switch (as_single_goal_metricType[i - 1]) {
                case PACE:
                case POWER:
                case CADENCE:
                case SPEED:
                case STRIDES_PER_MINUTE:
                case STEPS_PER_MINUTE:
                    PlanningCreateNewWorkoutActivity.access$900(activity);
                    activity.targetUnitsText.setText(activity.metricTypeHelper.getUnitLabel(activity.targetMetricType));
                    break;
                case PACEZONE:
                case HEARTRATEZONE:
                case POWERZONE:
                    PlanningCreateNewWorkoutActivity.access$300(activity, activity.targetMetricType);
                    break;
                default:
                    break;
            }
        } else {
            // Hides the target inputs before clearing the type, so nothing stays on screen for a
            // null target.
            activity.hideTargetViews();
            activity.targetMetricType = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
