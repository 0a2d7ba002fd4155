/*
 * Sets the start time from the picker and moves the end time to one hour later at the same minute,
 * updating both time buttons.
 */
package com.motorola.gault.activity.planning;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class PlanningCreateNewWorkoutActivity$19 implements TimePickerDialog.OnTimeSetListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$19(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker timepicker, int i, int j) {
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE.
        activity.startCalendar.set(11, i);
        activity.startCalendar.set(12, j);
        activity.startTimeButton.setText(activity.dateTimeHelper.formatTime(activity.startCalendar.getTime()));
        // Example: a 9:30 start sets the end to 10:30; any end time chosen before is overwritten.
        activity.endCalendar.set(11, i + 1);
        activity.endCalendar.set(12, j);
        activity.endTimeButton.setText(activity.dateTimeHelper.formatTime(activity.endCalendar.getTime()));
    }
}
