package com.motorola.gault.activity.planning;

import com.motorola.gault.dao.ObservableDao$Observer;

/**
 * Observer used for reloading the data after changes.
 */
class PlanningActivityDayView$1 extends ObservableDao$Observer {
    final PlanningActivityDayView dayView;

    PlanningActivityDayView$1(PlanningActivityDayView dayView) {
        super();
        this.dayView = dayView;
    }

    /**
     * Marks the data stale and schedules a load delayed by one second, so quick successive changes
     * collapse into one.
     */
    @Override
    public final void onChanged() {
        dayView.needsReload = true;
        dayView.scheduleLoad(true);
    }
}
