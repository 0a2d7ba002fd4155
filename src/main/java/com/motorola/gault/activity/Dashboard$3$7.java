/*
 * Task that builds page 4 and swaps it into the pager. call runs loadPageView, which fills
 * pageViews[4] from createPage4, and a passes the result on to onLoaded. onLoaded makes
 * wellness_text scrollable, removes page4Placeholder from its FrameLayout parent and adds the
 * built view to container child 4. Dashboard$16 also looks up graph_layout under page4Placeholder,
 * not under pageViews[4].
 */
package com.motorola.gault.activity;

import android.text.method.ScrollingMovementMethod;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.motorola.notification.R;

import java.sql.SQLException;

import roboguice.util.SafeAsyncTask;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$3$7 extends SafeAsyncTask {

    final Dashboard$3 outer;

    Dashboard$3$7(Dashboard$3 outer1) {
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
        if (outer.dashboard.pager != null && outer.dashboard.pager.getPageContainer() != null && outer.dashboard.pager.getPageContainer().getChildAt(4) != null && outer.dashboard.pageViews[4] != null) {
            // wellness_text is searched inside page4Placeholder, not inside the newly built view,
            // and setting the scrolling method is skipped when that TextView is absent.
            TextView textView = (TextView) outer.dashboard.page4Placeholder.findViewById(R.id.wellness_text);
            if (textView != null)
                textView.setMovementMethod(new ScrollingMovementMethod());
            // The placeholder is detached only if it currently has a parent, and that parent is
            // assumed to be a FrameLayout.
            if (outer.dashboard.page4Placeholder.getParent() != null)
                ((FrameLayout)outer.dashboard.page4Placeholder.getParent()).removeView(outer.dashboard.page4Placeholder);
            ((FrameLayout)outer.dashboard.pager.getPageContainer().getChildAt(4)).addView(outer.dashboard.pageViews[4]);
        }
    }

    private Boolean loadPageView()
    {
        try
        {
            outer.dashboard.pageViews[4] = outer.dashboard.createPage4();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            // The count drops by one whether createPage4 returns or throws.
            outer.dashboard.pendingLoads--;
        }
        return Boolean.valueOf(true);
    }
}
