package com.motorola.gault.activity.planning;

import android.view.View;

class PlanningActivityDayView$2
    implements android.view.View.OnClickListener
{

    final PlanningActivityDayView dayView;

    PlanningActivityDayView$2(PlanningActivityDayView dayView)
    {
        this.dayView = dayView;
    }

    /**
     * The week button icon opens the today/day/week/month popup.
     */
    @Override
    public void onClick(View v)
    {
        dayView.popupCalendarDuration(v);
    }
}
