package com.motorola.gault.activity.planning;

import android.view.View;

class PlanningActivityDayView$13
    implements android.view.View.OnClickListener
{

    final PlanningActivityDayView dayView;

    PlanningActivityDayView$13(PlanningActivityDayView dayView)
    {
        this.dayView = dayView;
    }

    /**
     * Month entry of the period popup; the shown date is passed on as StartTime.
     */
    @Override
    public void onClick(View v)
    {
        dayView.showMonthView(v);
        // finish activity to avoid multiple instances
        dayView.finish();
    }
}
