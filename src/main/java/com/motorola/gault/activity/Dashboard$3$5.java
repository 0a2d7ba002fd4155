/*
 * Task that builds page 0 and swaps it into the pager. call runs loadPageView, which fills
 * pageViews[0] from createPage0, and a passes the result on to onLoaded. onLoaded removes
 * page0Placeholder from its FrameLayout parent and adds the built view to the pager container's
 * child 0. Nothing further happens, so the displayed page and the controllers are left as they
 * are.
 */
package com.motorola.gault.activity;

import android.widget.FrameLayout;

import java.sql.SQLException;

import roboguice.util.SafeAsyncTask;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$3$5 extends SafeAsyncTask {

    final Dashboard$3 outer;

    Dashboard$3$5(Dashboard$3 outer1) {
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
        // The view is attached only when the pager, its container, child 0 and the built view all
        // exist. Otherwise the placeholder stays in place.
        if (outer.dashboard.pager != null && outer.dashboard.pager.getPageContainer() != null && outer.dashboard.pager.getPageContainer().getChildAt(0) != null && outer.dashboard.pageViews[0] != null) {
            if (outer.dashboard.page0Placeholder.getParent() != null)
                ((FrameLayout)outer.dashboard.page0Placeholder.getParent()).removeView(outer.dashboard.page0Placeholder);
            ((FrameLayout)outer.dashboard.pager.getPageContainer().getChildAt(0)).addView(outer.dashboard.pageViews[0]);
        }
    }

    private Boolean loadPageView()
    {
        try
        {
            outer.dashboard.pageViews[0] = outer.dashboard.createPage0();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            // The count drops by one whether createPage0 returns or throws.
            outer.dashboard.pendingLoads--;
        }
        return Boolean.valueOf(true);
    }
}
