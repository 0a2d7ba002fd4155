package com.motorola.gault.activity.planning;

import android.view.View;

class PlanningActivityDayView$11
    implements android.view.View.OnClickListener
{

    final PlanningActivityDayView dayView;

    PlanningActivityDayView$11(PlanningActivityDayView dayView)
    {
        this.dayView = dayView;
    }

    /**
     * Day entry of the period popup; this screen is already the day view.
     */
    @Override
    public void onClick(View v)
    {
        dayView.showDayView(v);
    }
}
