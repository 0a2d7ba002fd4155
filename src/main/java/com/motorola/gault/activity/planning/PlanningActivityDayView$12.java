package com.motorola.gault.activity.planning;

import android.view.View;

class PlanningActivityDayView$12
    implements android.view.View.OnClickListener
{

    final PlanningActivityDayView dayView;

    PlanningActivityDayView$12(PlanningActivityDayView dayView)
    {
        this.dayView = dayView;
    }

    @Override
    public void onClick(View v)
    {
        // Starts the week view, then finishes this day view so it isn't kept underneath.
        dayView.showWeekView(v);
        dayView.finish();
    }
}
