/*
 * Copies the picked date into both startCalendar and endCalendar, leaving their times untouched,
 * then shows the start date on dateButton.
 */
package com.motorola.gault.activity.planning;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PlanningCreateNewWorkoutActivity$18 implements DatePickerDialog.OnDateSetListener {

    final PlanningCreateNewWorkoutActivity activity;

    PlanningCreateNewWorkoutActivity$18(PlanningCreateNewWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the picker's month is zero
        // based, as Calendar's is.
        activity.startCalendar.set(1, i);
        activity.startCalendar.set(2, j);
        activity.startCalendar.set(5, k);
        // The end gets the same date, so start and end stay on one day.
        activity.endCalendar.set(1, i);
        activity.endCalendar.set(2, j);
        activity.endCalendar.set(5, k);
        activity.dateButton.setText(activity.dateTimeHelper.formatDate(activity.startCalendar.getTime()));
    }
}
