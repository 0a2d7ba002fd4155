/*
 * Keeps the week carousel filled as the user swipes. On each page change it builds one more week,
 * 21 days from weekStart, and mounts it two pages past the old page. It then empties the page two
 * steps beyond the new page on the opposite side, shifts weekStart by a week and refreshes the
 * header. The direction is taken only from comparing oldPage with currentPage.
 */
package com.motorola.gault.activity.planning;

import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.motorola.gault.tools.ui.SwipeView$OnPageChangedListener;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.util.Calendar;

import roboguice.util.SafeAsyncTask;

class PlanningActivityWeek$SwipeCalendarLoader implements SwipeView$OnPageChangedListener
{
    final PlanningActivityWeek  week;

    PlanningActivityWeek$SwipeCalendarLoader(PlanningActivityWeek  cal)
    {
        week = cal;
    }

    @Override
    public final void onPageChanged(final int currentPage, final int oldPage)
    {
        new SafeAsyncTask()
        {
            @Override
            public Object call() throws Exception
            {
                // If we're moving forward
                if(oldPage > currentPage)
                {
                    week.weekViews[oldPage + 2] = week.buildWeekView(21);
                }
                else // Moving backwards
                {
                    week.weekViews[oldPage - 2] = week.buildWeekView(-21);
                }
                return null;
            }

            @Override
            protected final void a()
                    throws Exception
            {
                super.a();
            }

            @Override
            protected final void a(Exception e)
            {
                GaultLn.logException(e);
            }

            @Override
            protected final void onSuccess(Object results)
            {
                // If we're moving forward
                if(oldPage > currentPage)
                {
                    final ScrollView sv = (ScrollView)week.weekViews[oldPage + 2].findViewById(R.id.calendar_scroll_view);
                    final ScrollView verticalScrollView = (ScrollView)sv.findViewById(R.id.calendar_scroll_view);
                    // The new page starts scrolled to the current hour. The scroll is posted so it
                    // runs after the page is added below.
                    final int y = PlanningActivityWeek.hourHeight * Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    verticalScrollView.post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    verticalScrollView.scrollTo(0, y);
                                                }
                                            });

                    // Mounting is skipped when oldPage is the last page, and clearing is skipped
                    // when currentPage is 0, the two ends of the strip.
                    if(oldPage != week.swipeView.getPageCount() - 1)
                    {
                        ((FrameLayout)(week.swipeView.getChildContainer().getChildAt(oldPage + 2))).addView(week.weekViews[oldPage + 2]);
                    }
                    if(currentPage != 0)
                    {
                        ((FrameLayout)(week.swipeView.getChildContainer().getChildAt(currentPage - 2))).removeAllViews();
                    }
                    // For this direction, weekStart moves forward a week, only after the new page
                    // has been built and mounted.
                    week.weekStart.add(Calendar.DATE, 7);
                }
                else
                {
                    final ScrollView sv = (ScrollView)week.weekViews[oldPage - 2].findViewById(R.id.calendar_scroll_view);
                    final ScrollView verticalScrollView = (ScrollView)sv.findViewById(R.id.calendar_scroll_view);
                    final int y = PlanningActivityWeek.hourHeight * Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    verticalScrollView.post(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    verticalScrollView.scrollTo(0, y);
                                                }
                                            });

                    // The mirror case: mounting is skipped when oldPage is 0, and clearing when
                    // currentPage is the last page; weekStart then moves back a week.
                    if(oldPage != 0)
                    {
                        ((FrameLayout)(week.swipeView.getChildContainer().getChildAt(oldPage - 2))).addView(week.weekViews[oldPage - 2]);
                    }
                    if(currentPage != week.swipeView.getPageCount() - 1)
                    {
                        ((FrameLayout)(week.swipeView.getChildContainer().getChildAt(currentPage + 2))).removeAllViews();
                    }
                    week.weekStart.add(Calendar.DATE, -7);
                }

                // The header follows the shifted weekStart.
                week.updateHeaderText();
            }
        }.e();
    }
}
