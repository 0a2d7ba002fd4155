/*
 * Page listener for the card pager that keeps card views attached only to the current slot and its
 * neighbours: moving forward fills the next slot and clears the one two back, moving backward does
 * the mirror, and a jump of more than one page clears the old pair and refills the new one. Slot i
 * of the page container pairs with cardViews[i]. Whether or not loading is set, arriving on
 * Dashboard.graphPage re-parents graphView into the graph card's layout.
 */
package com.motorola.gault.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.motorola.gault.tools.ui.SwipeView$OnPageChangedListener;
import com.motorola.notification.R;

class Dashboard$SwipeCardLoader
    implements SwipeView$OnPageChangedListener
{

    final Dashboard dashboard;

    private Dashboard$SwipeCardLoader(Dashboard owner)
    {
        dashboard = owner;
    }

    /**
     * The byte only separates this package-visible constructor from the private one; Dashboard$3
     * passes (byte)0.
     */
    Dashboard$SwipeCardLoader(Dashboard owner, byte unused)
    {
        this(owner);
    }

    /**
     * Replaces whatever a slot holds with its own card view; both callers pass indices that lie
     * inside the pager.
     */
    private void refreshPage(int page)
    {
        if(dashboard.cardSwipeView != null)
        {
            ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(page)).removeAllViews();
            ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(page)).addView(dashboard.cardViews[page]);
        }
    }

    @Override
    public final void onPageChanged(int previousPage, int currentPage)
    {
        if(currentPage == Dashboard.graphPage && dashboard.graphView != null)
        {
            ViewGroup viewgroup = (ViewGroup)dashboard.graphCard.findViewById(R.id.graph_layout);
            if(viewgroup != null)
            {
                viewgroup.removeAllViews();
                viewgroup.addView(dashboard.graphView);
            }
        }
        // While loading is true only the graph step above runs, so the card slots stay as they
        // are.
        if(!dashboard.loading)
            if(dashboard.cardSwipeView != null && currentPage > previousPage)
            {
                // Skipped on the last page, which has no next slot; with 5 pages, arriving on page
                // 4 fills nothing ahead.
                if(currentPage != dashboard.cardSwipeView.getPageCount() - 1)
                {
                    ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(currentPage + 1)).removeAllViews();
                    if(dashboard.cardViews[currentPage + 1] != null)
                    {
                        // A view can have only one parent and Android's addView throws if it
                        // already has one, so the card is detached from any old slot first.
                        ViewGroup nextParent = (ViewGroup)dashboard.cardViews[currentPage + 1].getParent();
                        if(nextParent != null)
                            nextParent.removeView(dashboard.cardViews[currentPage + 1]);
                    }
                    ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(currentPage + 1)).addView(dashboard.cardViews[currentPage + 1]);
                }
                // Example: a jump from 0 to 3 fills slot 4 as neighbour, clears slots 0 and 1 and
                // refills slots 2 and 3.
                if(currentPage - previousPage > 1)
                {
                    ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(previousPage)).removeAllViews();
                    ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(previousPage + 1)).removeAllViews();
                    refreshPage(currentPage - 1);
                    refreshPage(currentPage);
                }
                // Clears the slot behind the old page, since it is now two back; on a move from 1
                // to 2 that is slot 0.
                if(previousPage > 0)
                    ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(previousPage - 1)).removeAllViews();
            } else
            if(dashboard.cardSwipeView != null)
            {
                // This branch also takes currentPage == previousPage, which refills the slot
                // before the page and clears the slot after it.
                if(currentPage > 0)
                {
                    ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(currentPage - 1)).removeAllViews();
                    if(dashboard.cardViews[currentPage - 1] != null)
                    {
                        ViewGroup previousParent = (ViewGroup)dashboard.cardViews[currentPage - 1].getParent();
                        if(previousParent != null)
                            previousParent.removeView(dashboard.cardViews[currentPage - 1]);
                    }
                    ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(currentPage - 1)).addView(dashboard.cardViews[currentPage - 1]);
                }
                // Example: a jump from 5 to 2 fills slot 1, clears slots 5 and 4 and refills slots
                // 3 and 2.
                if(previousPage - currentPage > 1)
                {
                    ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(previousPage)).removeAllViews();
                    ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(previousPage - 1)).removeAllViews();
                    // Here currentPage + 1 is at most previousPage - 1, so the index stays in
                    // range.
                    refreshPage(currentPage + 1);
                    refreshPage(currentPage);
                }
                if(previousPage != dashboard.cardSwipeView.getPageCount() - 1)
                    ((FrameLayout)dashboard.cardSwipeView.getPageContainer().getChildAt(previousPage + 1)).removeAllViews();
            }
    }
}
