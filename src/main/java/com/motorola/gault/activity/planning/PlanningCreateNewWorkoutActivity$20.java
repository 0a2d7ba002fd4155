/*
 * Sets only the end time from the picker and refreshes the end button; the start time and both
 * dates stay unchanged.
 */
package com.motorola.gault.activity.planning;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class PlanningCreateNewWorkoutActivity$20 implements TimePickerDialog.OnTimeSetListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$20(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker timepicker, int i, int j) {
        // 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE.
        activity.endCalendar.set(11, i);
        activity.endCalendar.set(12, j);
        activity.endTimeButton.setText(activity.dateTimeHelper.formatTime(activity.endCalendar.getTime()));
    }
}
