package com.motorola.gault.activity.planning;

import com.motorola.gault.tools.ui.SwipeView$OnPageChangedListener;

/**
 * Loads the neighbouring days when the page changes.
 */
class PlanningActivityDayView$SwipeCalendarLoader implements SwipeView$OnPageChangedListener {
    final PlanningActivityDayView dayView;

    PlanningActivityDayView$SwipeCalendarLoader(PlanningActivityDayView planningActivityDayView) {
        this.dayView = planningActivityDayView;
    }

	/**
	 * The first argument becomes toPage and the second fromPage of the loader task; the task's
	 * direction depends on which one is larger.
	 */
	@Override
	public final void onPageChanged(int to, int from) {
        new PlanningActivityDayView$SwipeCalendarLoader$1(this, from, to).e();
	}
}
