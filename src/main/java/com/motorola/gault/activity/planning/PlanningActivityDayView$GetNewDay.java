package com.motorola.gault.activity.planning;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.util.Calendar;

import roboguice.util.SafeAsyncTask;

/**
 * Loads the current day and its neighbours into the swipe view.
 */
public final class  PlanningActivityDayView$GetNewDay extends SafeAsyncTask<Void> {
    final PlanningActivityDayView dayView;
    protected PlanningActivityDayView$GetNewDay(PlanningActivityDayView planningActivityDayView) {
    	this.dayView = planningActivityDayView;
    }

    /**
     * Rebuilds TOTAL_DAYS empty pages, attaches the three loaded days at the middle indices (30,
     * 31 and 32 for 62 pages), scrolls each to the current hour and shows the middle page.
     */
    @Override
    protected final void a(Void reference) {
        for (int i = 0; i < dayView.dayViews.length; i++) {
            dayView.swipeView.addView(new FrameLayout(dayView));
        }

        for (int idx = dayView.dayViews.length / 2 - 1; idx <= dayView.dayViews.length / 2 + 1; idx++) {
            ScrollView scrollView = (ScrollView) dayView.dayViews[idx].findViewById(R.id.calendar_scroll_view);
            scrollView = (ScrollView) scrollView.findViewById(R.id.calendar_scroll_view);

            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int yOffset = currentHour * PlanningActivityDayView.pixelsPerHour;

            scrollView.post(new PlanningActivityDayView$3(dayView, 
            		scrollView, yOffset));
            FrameLayout layout = (FrameLayout) dayView.swipeView.getPageHolder().getChildAt(idx);
            layout.addView(dayView.dayViews[idx]);
        }
        PlanningActivityDayView$SwipeCalendarLoader listener = new PlanningActivityDayView$SwipeCalendarLoader(dayView);
        // The loader is attached only after this scroll, so it isn't set while the middle page is
        // shown.
        dayView.swipeView.scrollToPage(dayView.dayViews.length / 2);
        dayView.swipeView.setOnPageChangedListener(listener);
        dayView.updateDateHeader();
    }

    @Override 
    public final java.lang.Object call() {
        // A fresh array: only the three middle entries are filled; the rest stay null until
        // SwipeCalendarLoader$1 fills them.
        dayView.dayViews = new View[PlanningActivityDayView.TOTAL_DAYS];
        dayView.dayViews[dayView.dayViews.length / 2 - 1] = dayView.createDayView(-1);
        dayView.dayViews[dayView.dayViews.length / 2] = dayView.createDayView(0);
        dayView.dayViews[dayView.dayViews.length / 2 + 1] = dayView.createDayView(1);

        return null;
    }

    @Override
    protected final void a() {
        dayView.showDialog(1);
        // Cleared here, so a change arriving during this load sets it again and causes another
        // load.
        dayView.needsReload = false;
        // Detaching the listener first keeps scrollToPage(0) from starting a neighbour load
        // against pages that are about to be removed.
        dayView.swipeView.setOnPageChangedListener(null);
        // quickly switch back to page 0
        dayView.swipeView.scrollToPage(0);
        dayView.swipeView.getPageHolder().removeAllViews();
    }

    @Override
    protected final void a(Exception e) {
        GaultLn.logException(e);
    }

    @Override
    protected final void b() {
        // Closes the progress dialog shown under id 1.
        dayView.dismissDialog(1);
    }
}
