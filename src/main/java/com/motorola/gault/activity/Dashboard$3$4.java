/*
 * Task that builds page 3 and swaps it into the pager. call runs loadPageView to fill pageViews[3]
 * from createPage3, and a passes the result to onLoaded. onLoaded replaces page3Placeholder with
 * the built view in container child 3 and then calls page3Controller.update. Unlike page 2, it
 * neither changes the displayed page nor sets a loaded flag.
 */
package com.motorola.gault.activity;

import android.widget.FrameLayout;

import com.motorola.gault.util.GaultLn;

import java.sql.SQLException;

import roboguice.util.SafeAsyncTask;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$3$4 extends SafeAsyncTask {

    final Dashboard$3 outer;

    Dashboard$3$4(Dashboard$3 outer1) {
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
        // The null check on pageViews[3] matters here because a logged failure in createPage3 can
        // leave the slot unset.
        if (outer.dashboard.pager != null && outer.dashboard.pager.getPageContainer() != null && outer.dashboard.pager.getPageContainer().getChildAt(3) != null && outer.dashboard.pageViews[3] != null) {
            if (outer.dashboard.page3Placeholder.getParent() != null)
                ((FrameLayout)outer.dashboard.page3Placeholder.getParent()).removeView(outer.dashboard.page3Placeholder);
            ((FrameLayout)outer.dashboard.pager.getPageContainer().getChildAt(3)).addView(outer.dashboard.pageViews[3]);
            outer.dashboard.page3Controller.update();
        }
    }

    private Boolean loadPageView()
    {
        try
        {
            outer.dashboard.pageViews[3] = outer.dashboard.createPage3();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } catch (Exception e) {
            // Non-SQL failures are logged instead of thrown, so call still returns true and
            // onLoaded still runs.
            GaultLn.logException(e);
        } finally {
            // Runs on every exit path, so the count drops by one even when page creation fails.
            outer.dashboard.pendingLoads--;
        }

        return Boolean.valueOf(true);
    }
}
