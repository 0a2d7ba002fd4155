package com.motorola.gault.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.motorola.gault.tools.ui.SwipeView$OnPageChangedListener;

/**
 * Keeps calendar views only in the current page and its neighbours. Example, 4 pages, 1 to 2: page
 * 3 gets calendarViews[3], page 0 is emptied.
 */
class Dashboard$SwipeCalendarLoader
    implements SwipeView$OnPageChangedListener
{

    final Dashboard dashboard;

    private Dashboard$SwipeCalendarLoader(Dashboard owner)
    {
        dashboard = owner;
    }

    Dashboard$SwipeCalendarLoader(Dashboard owner, byte unused)
    {
        this(owner);
    }

    @Override
    public final void onPageChanged(int previousPage, int currentPage)
    {
        if(currentPage > previousPage)
        {
            // The last page has no next neighbour to fill.
            if(currentPage != dashboard.calendarSwipeView.getPageCount() - 1)
            {
                ((FrameLayout)dashboard.calendarSwipeView.getPageContainer().getChildAt(currentPage + 1)).removeAllViews();
                // A view may have only one parent, so it is detached before addView, which would
                // otherwise throw IllegalStateException.
                ViewGroup nextParent = (ViewGroup)dashboard.calendarViews[currentPage + 1].getParent();
                if(nextParent != null)
                    nextParent.removeAllViews();
                ((FrameLayout)dashboard.calendarSwipeView.getPageContainer().getChildAt(currentPage + 1)).addView(dashboard.calendarViews[currentPage + 1]);
            }
            // Page 0 has nothing behind it to clear.
            if(previousPage > 0)
                ((FrameLayout)dashboard.calendarSwipeView.getPageContainer().getChildAt(previousPage - 1)).removeAllViews();
        } else
        {
            // Backward move mirrors the forward case: fill the page before, clear the one after
            // the old page.
            if(currentPage > 0)
            {
                ViewGroup viewgroup = (ViewGroup)dashboard.calendarViews[currentPage - 1].getParent();
                if(viewgroup != null)
                    viewgroup.removeAllViews();
                ((FrameLayout)dashboard.calendarSwipeView.getPageContainer().getChildAt(currentPage - 1)).addView(dashboard.calendarViews[currentPage - 1]);
            }
            if(previousPage != dashboard.calendarSwipeView.getPageCount() - 1)
                ((FrameLayout)dashboard.calendarSwipeView.getPageContainer().getChildAt(previousPage + 1)).removeAllViews();
        }
    }
}
