package com.motorola.gault.activity.planning;

import android.view.View;

class PlanningActivityDayView$10
    implements android.view.View.OnClickListener
{

    final PlanningActivityDayView dayView;

    PlanningActivityDayView$10(PlanningActivityDayView dayView)
    {
        this.dayView = dayView;
    }

    /**
     * Show-today entry of the period popup; jumps back to the current date.
     */
    @Override
    public void onClick(View v)
    {
        dayView.showToday(v);
    }
}
