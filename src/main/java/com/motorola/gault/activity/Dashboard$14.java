/*
 * Touch listener that passes every touch event to the dashboard's general onFooterTouch, tagged
 * with the goals card footer id, and returns whatever that handler decides about consuming it.
 */
package com.motorola.gault.activity;

import android.view.MotionEvent;
import android.view.View;

import com.motorola.notification.R;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$14
    implements android.view.View.OnTouchListener {

    final Dashboard dashboard;

    Dashboard$14(Dashboard dashboard1) {
        dashboard = dashboard1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return dashboard.onFooterTouch(motionevent, R.id.goals_card_footer);
    }
}
