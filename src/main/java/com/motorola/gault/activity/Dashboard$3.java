/*
 * call() submits two jobs to the dashboard's executor, stores the follow-up load tasks on the
 * dashboard, and blocks until both futures finish and pendingTasks reaches zero before clearing
 * loading. a() rebuilds the card pager around a fresh PageControl with one empty slot per card
 * view, then loads the cards and starts cardLoadTask. b() refills the calendar pager and centres
 * it on page 1.
 */
package com.motorola.gault.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.motorola.gault.tools.ui.PageControl;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import roboguice.util.SafeAsyncTask;

// Loads the dashboard data in the background, then rebuilds the card and calendar pages
class Dashboard$3 extends SafeAsyncTask
{
    final Dashboard dashboard;

    Dashboard$3(Dashboard owner)
    {
        super();
        dashboard = owner;
    }

    public Object call()
        throws InterruptedException, ExecutionException
    {
        dashboard.dataLoaded = false;
        List list = new LinkedList();
        list.add(((Future) (dashboard.executor.submit(new Dashboard$3$2(this)))));
        list.add(((Future) (dashboard.executor.submit(new Dashboard$3$3(this)))));
        dashboard.firstLoadTask = new Dashboard$3$4(this);
        dashboard.firstLoadTask.e();
        // deferredLoadTask and laterLoadTask are created here but not started in call(), unlike
        // firstLoadTask and secondLoadTask.
        dashboard.deferredLoadTask = new Dashboard$3$5(this);
        dashboard.secondLoadTask = new Dashboard$3$6(this);
        dashboard.secondLoadTask.e();
        dashboard.laterLoadTask = new Dashboard$3$7(this);
        // A job's failure surfaces here as ExecutionException, which call() declares, and it skips
        // the wait and the loading reset below.
        for(Iterator iterator = list.iterator(); iterator.hasNext(); ((Future)iterator.next()).get());
        // wait until the remaining background loads have finished
        for(; dashboard.pendingTasks > 0;);
        // loading turns false only after both waits; SwipeCardLoader leaves the card slots
        // untouched while it is true.
        dashboard.loading = false;
        return null;
    }

    protected final void a()
    {
        int j;
        // Listeners come off before the reset and the scrolls so the old loaders do not react to
        // them; the card listener returns only after loadCards.
        dashboard.cardSwipeView.setOnPageChangedListener(null);
        dashboard.calendarSwipeView.setOnPageChangedListener(null);
        if(dashboard.pageControl != null)
            dashboard.pageControl.reset();
        dashboard.pageControl = null;
        dashboard.cardSwipeView.scrollToPage(0);
        dashboard.calendarSwipeView.scrollToPage(0);
        Dashboard$SwipeCardLoader cardLoader = new Dashboard$SwipeCardLoader(dashboard, (byte)0);
        dashboard.pageControlLayout.removeAllViews();
        dashboard.pageControl = new PageControl(dashboard);
        dashboard.pageControl.setCurrentPage(0);
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(-2, -1);
        dashboard.pageControlLayout.addView(dashboard.pageControl, layoutparams);
        dashboard.cardSwipeView.setPageControl(dashboard.pageControl);
        dashboard.cardSwipeView.getPageContainer().removeAllViewsInLayout();
        dashboard.calendarSwipeView.getPageContainer().removeAllViewsInLayout();
        // One empty FrameLayout per card view keeps pager slot i paired with cardViews[i], the
        // index pairing SwipeCardLoader relies on.
        for(j = 0; j < dashboard.cardViews.length; j++)
            dashboard.cardSwipeView.addView(new FrameLayout(dashboard.getBaseContext()));

        Dashboard.access$500(dashboard);
        dashboard.loadCards();
        dashboard.cardSwipeView.setOnPageChangedListener(cardLoader);
        dashboard.cardLoadTask = new Dashboard$3$1(this);
        dashboard.cardLoadTask.e();
    }

    protected final void b()
    {
        dashboard.calendarSwipeView.getPageContainer().removeAllViewsInLayout();
        for(int j = 0; j < dashboard.calendarViews.length; j++)
            dashboard.calendarSwipeView.addView(new FrameLayout(dashboard));

        ((FrameLayout)dashboard.calendarSwipeView.getPageContainer().getChildAt(0)).addView(dashboard.calendarViews[0]);
        ((FrameLayout)dashboard.calendarSwipeView.getPageContainer().getChildAt(1)).addView(dashboard.calendarViews[1]);
        ((FrameLayout)dashboard.calendarSwipeView.getPageContainer().getChildAt(2)).addView(dashboard.calendarViews[2]);
        Dashboard$SwipeCalendarLoader calendarLoader = new Dashboard$SwipeCalendarLoader(dashboard, (byte)0);
        dashboard.calendarSwipeView.setOnPageChangedListener(calendarLoader);
        // Slots 0 to 2 take calendarViews[0..2], so at least three calendar views are needed; page
        // 1 is the middle one.
        dashboard.calendarSwipeView.scrollToPage(1);
        if(!dashboard.calendarShown)
        {
            // Runs only on the first pass, while calendarShown is still false.
            Dashboard.access$600(dashboard, dashboard.calendarDate);
            dashboard.calendarShown = true;
        }
    }
}
