package com.motorola.gault.activity.planning;

import android.widget.ScrollView;

/**
 * Scrolls a day view to a pixel offset; posted so it runs after layout. Worked: hour 9 at 87 px
 * per hour gives 783.
 */
class PlanningActivityDayView$3
    implements Runnable
{

    final int yOffset;
    final ScrollView scrollView;
    final PlanningActivityDayView dayView;

    PlanningActivityDayView$3(PlanningActivityDayView view, ScrollView scrollView, int yOffset)
    {
        dayView = view;
        this.scrollView = scrollView;
        this.yOffset = yOffset;
    }

    @Override
    public void run()
    {
        scrollView.scrollTo(0, yOffset);
    }
}
