/*
 * Task that builds the dashboard's page 2 off the click path and swaps it into the pager. call
 * runs loadPageView, which fills pageViews[2] from createPage2, and a passes the result on to
 * onLoaded. onLoaded removes page2Placeholder from its FrameLayout and adds the built view to the
 * pager container's child 2. It then sets page2Loaded and moves both the pager and the page
 * indicator to page 2.
 */
package com.motorola.gault.activity;

import android.widget.FrameLayout;

import java.sql.SQLException;

import roboguice.util.SafeAsyncTask;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$3$1 extends SafeAsyncTask {

    final Dashboard$3 outer;

    Dashboard$3$1(Dashboard$3 outer1) {
        super();
        outer = outer1;
    }

    @Override
    protected final void a(Object obj) {
        onLoaded((Boolean)obj);
    }

    @Override
    public Object call()
    {
        return loadPageView();
    }

    protected final void onLoaded(Boolean boolean1)
    {
        super.a(boolean1);
        // Nothing is attached when the pager, its container, child 2 or the built view is missing.
        // In that case page2Loaded stays unchanged and the displayed page does not move.
        if (outer.dashboard.pager != null && outer.dashboard.pager.getPageContainer() != null && outer.dashboard.pager.getPageContainer().getChildAt(2) != null && outer.dashboard.pageViews[2] != null) {
            if (outer.dashboard.page2Placeholder.getParent() != null)
                ((FrameLayout)outer.dashboard.page2Placeholder.getParent()).removeView(outer.dashboard.page2Placeholder);
            ((FrameLayout)outer.dashboard.pager.getPageContainer().getChildAt(2)).addView(outer.dashboard.pageViews[2]);
            outer.dashboard.page2Loaded = true;
            outer.dashboard.pager.showPage(2);
            outer.dashboard.pageIndicator.setCurrentPage(2);
        }
    }

    private Boolean loadPageView()
    {
        try
        {
            outer.dashboard.pageViews[2] = outer.dashboard.createPage2();
        }
        catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            // The count drops by one whether createPage2 returns or throws. Only SQLException is
            // wrapped here, and other exceptions still propagate after the decrement.
            outer.dashboard.pendingLoads--;
        }

        return Boolean.valueOf(true);
    }
}
