/*
 * Rebuilds the whole week carousel. The a() override shows loading dialog 1, clears weekReady,
 * detaches the page listener and removes every page. call() replaces weekViews and builds the
 * weeks from -14 to +14 days into slots 24 to 28 of 52. onSuccess re-adds 52 empty pages, mounts
 * those five, centres on page 26 and attaches a PlanningActivityWeek$SwipeCalendarLoader. b()
 * dismisses the dialog.
 */
package com.motorola.gault.activity.planning;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.util.Calendar;

import roboguice.util.SafeAsyncTask;

public final class PlanningActivityWeek$GetNewWeek extends SafeAsyncTask
{
    final PlanningActivityWeek  week;

    protected PlanningActivityWeek$GetNewWeek(PlanningActivityWeek  cal)
    {
        week = cal;
    }

    @Override
    public final Object call() throws Exception
    {
        week.weekViews = new View[52];
        week.weekViews[week.weekViews.length / 2 - 2] = week.buildWeekView(-14);
        week.weekViews[week.weekViews.length / 2 - 1] = week.buildWeekView(-7);
        week.weekViews[week.weekViews.length / 2] = week.buildWeekView(0);
        week.weekViews[week.weekViews.length / 2 + 1] = week.buildWeekView(7);
        week.weekViews[week.weekViews.length / 2 + 2] = week.buildWeekView(14);
        return null;
    }
    
    @Override
    protected final void a()
        throws Exception
    {
        week.showDialog(1);
        // Cleared so that onResume queues no further rebuild until the data changes again.
        week.weekReady = false;

        /* Clear the data from the SwipeView */
        week.swipeView.setOnPageChangedListener(null);
        week.swipeView.scrollToPage(0);
        week.swipeView.getChildContainer().removeAllViews();
    }

    @Override
    protected final void a(Exception e)
    {
        GaultLn.logException(e);
    }

    @Override
    protected final void onSuccess(Object results)
    {
        /* Make some new frame layouts */
        for(int i = 0; i < week.weekViews.length; i++)
        {
            week.swipeView.addView(new FrameLayout(week));
        }

        /* Put the new views in place */
        for(int i = week.weekViews.length / 2 - 2; i <= week.weekViews.length / 2 + 2; i++)
        {
            final ScrollView sv = (ScrollView)week.weekViews[i].findViewById(R.id.calendar_scroll_view);
            final ScrollView verticalScrollView = (ScrollView)sv.findViewById(R.id.calendar_scroll_view);
            // Each page starts scrolled to the current hour; at 14:xx with 54 px rows, y = 756.
            // The scroll is posted, so it runs later, after the page is added below.
            final int y = PlanningActivityWeek.hourHeight * Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            verticalScrollView.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            verticalScrollView.scrollTo(0, y);
                                        }
                                    });

            ((FrameLayout)(week.swipeView.getChildContainer()).getChildAt(i)).addView(week.weekViews[i]);
        }
        PlanningActivityWeek$SwipeCalendarLoader onPageChangedListener =
                            new PlanningActivityWeek$SwipeCalendarLoader(week);
        // Scrolls to the centre before the listener is attached, so this jump is not treated as a
        // swipe.
        week.swipeView.scrollToPage(week.weekViews.length / 2);
        week.swipeView.setOnPageChangedListener(onPageChangedListener);

        // Set the text of the header
        week.updateHeaderText();
    }

    @Override
    protected final void b()
    {
        week.dismissDialog(1);
    }
}
