/*
 * Task that builds page 1 and swaps it into the pager. call runs loadPageView, which fills
 * pageViews[1] from createPage1, and a passes the result on to onLoaded. onLoaded removes
 * page1Placeholder from its FrameLayout parent and adds the built view to the pager container's
 * child 1. It then calls page1Controller.update, after the view is in place.
 */
package com.motorola.gault.activity;

import android.widget.FrameLayout;

import java.sql.SQLException;

import roboguice.util.SafeAsyncTask;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$3$6 extends SafeAsyncTask {

    final Dashboard$3 outer;

    Dashboard$3$6(Dashboard$3 outer1) {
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
        // The view is attached only when the pager, its container, child 1 and the built view all
        // exist. Otherwise neither the placeholder nor the controller is touched.
        if (outer.dashboard.pager != null && outer.dashboard.pager.getPageContainer() != null && outer.dashboard.pager.getPageContainer().getChildAt(1) != null && outer.dashboard.pageViews[1] != null) {
            if (outer.dashboard.page1Placeholder.getParent() != null)
                ((FrameLayout)outer.dashboard.page1Placeholder.getParent()).removeView(outer.dashboard.page1Placeholder);
            ((FrameLayout)outer.dashboard.pager.getPageContainer().getChildAt(1)).addView(outer.dashboard.pageViews[1]);
            outer.dashboard.page1Controller.update();
        }
    }

    private Boolean loadPageView()
    {
        try
        {
            outer.dashboard.pageViews[1] = outer.dashboard.createPage1();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            // The count drops by one whether createPage1 returns or throws.
            outer.dashboard.pendingLoads--;
        }
        return Boolean.valueOf(true);
    }
}
