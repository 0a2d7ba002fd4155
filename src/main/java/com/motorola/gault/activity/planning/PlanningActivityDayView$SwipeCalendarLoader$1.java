package com.motorola.gault.activity.planning;

import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.util.Calendar;

import roboguice.util.SafeAsyncTask;

/**
 * Loads the neighbouring day after a page change,
 * not the one currently being shown
 */
class PlanningActivityDayView$SwipeCalendarLoader$1
    extends SafeAsyncTask
{
    final int fromPage;
    final int toPage;
    final PlanningActivityDayView$SwipeCalendarLoader loader;

    PlanningActivityDayView$SwipeCalendarLoader$1(PlanningActivityDayView$SwipeCalendarLoader swipecalendarloader, int i, int j)
    {
        loader = swipecalendarloader;
        fromPage = i;
        toPage = j;
    }

    /**
     * When fromPage > toPage the day moves forward: page fromPage+1 gets the view built in call(),
     * page toPage-1 is emptied and currentDate advances one day. The other branch mirrors this
     * backwards, so filled pages stay next to the shown one.
     */
    @Override
    protected final void a(Object obj)
    {
        super.a(obj);
		// the page changed before the view was completely created
		// if you swipe the view during animation
        if (fromPage > toPage) {
            // 61 is the last index of the TOTAL_DAYS = 62 pages, so fromPage + 1 stays in range.
            if (fromPage < 61) {
                ScrollView scrollView = (ScrollView) loader.dayView.dayViews[fromPage + 1]
                        .findViewById(R.id.calendar_scroll_view);
                scrollView = (ScrollView) scrollView.findViewById(R.id.calendar_scroll_view);

                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int yOffset = currentHour * PlanningActivityDayView.pixelsPerHour;
                scrollView.post(new PlanningActivityDayView$3(loader.dayView, scrollView, yOffset));
            }
            if (fromPage != loader.dayView.swipeView.getPageCount() - 1) {
                FrameLayout layout = (FrameLayout) loader.dayView.swipeView.getPageHolder().getChildAt(fromPage + 1);
                layout.addView(loader.dayView.dayViews[fromPage + 1]);
            }

            // toPage > 0 keeps the emptied index from going below page 0.
            if (toPage > 0) {
                // remove the second from the current one
                FrameLayout layout = (FrameLayout) loader.dayView.swipeView.getPageHolder().getChildAt(toPage - 1);
                layout.removeAllViews();
            }
            // Worked: currentDate is the 10th and call() built the 12th; after this line
            // currentDate is the 11th and the 12th is the next page.
            loader.dayView.currentDate.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            if (fromPage > 0) {
                ScrollView scrollView = (ScrollView) loader.dayView.dayViews[fromPage - 1]
                        .findViewById(R.id.calendar_scroll_view);
                scrollView = (ScrollView) scrollView.findViewById(R.id.calendar_scroll_view);

                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int yOffset = currentHour * PlanningActivityDayView.pixelsPerHour;
                scrollView.post(new PlanningActivityDayView$3(loader.dayView, scrollView, yOffset));
                FrameLayout layout = (FrameLayout) loader.dayView.swipeView.getPageHolder().getChildAt(fromPage - 1);
                layout.addView(loader.dayView.dayViews[fromPage - 1]);
            }

            // Emptying stops at the last page, so toPage + 1 stays in range.
            if (toPage < loader.dayView.swipeView.getPageCount() - 1) {
                // remove the second from the current one
                FrameLayout layout = (FrameLayout) loader.dayView.swipeView.getPageHolder().getChildAt(toPage + 1);
                layout.removeAllViews();
            }
            loader.dayView.currentDate.add(Calendar.DAY_OF_MONTH, -1);
        }

        loader.dayView.updateDateHeader();
    }

    @Override
    public final Object call()
    {
        // The offsets ±2 are relative to currentDate as it stands here; a(Object) moves
        // currentDate one day in the same direction, which leaves the new view one day past the
        // new current day.
        if(fromPage > toPage)
        {
            // At the last page (61) or the first page (0) no further day is built.
            if(fromPage < 61)
                loader.dayView.dayViews[fromPage + 1] = loader.dayView.createDayView(2);
        } else
        if(fromPage > 0)
            loader.dayView.dayViews[fromPage - 1] = loader.dayView.createDayView(-2);
        return null;
    }

    @Override
    protected final void a()
    {
        super.a();
    }

    @Override
    protected final void a(Exception exception)
    {
        GaultLn.logException(exception);
    }
}
