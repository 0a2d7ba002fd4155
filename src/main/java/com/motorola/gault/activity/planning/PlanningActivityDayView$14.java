package com.motorola.gault.activity.planning;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PlanningActivityDayView$14
    implements DatePickerDialog.OnDateSetListener
{

    final PlanningActivityDayView dayView;

    PlanningActivityDayView$14(PlanningActivityDayView dayView)
    {
        this.dayView = dayView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // Field 1 is YEAR, 2 is MONTH (0-based, as the picker reports it) and 5 is DAY_OF_MONTH.
        dayView.currentDate.set(1, year);
        dayView.currentDate.set(2, month);
        dayView.currentDate.set(5, day);
        dayView.currentDate.setTime(dayView.dateTimeHelper.startOfDay(dayView.currentDate.getTime()));
        // dateChanged lets scheduleLoad run even without a pending reload.
        dayView.dateChanged = true;
        dayView.scheduleLoad(false);
    }
}
