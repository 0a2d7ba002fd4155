/*
 * Click listener that opens WellnessActivity on every click, building an explicit Intent with the
 * captured dashboard as both the launching activity and the Intent's context.
 */
package com.motorola.gault.activity;

import android.content.Intent;
import android.view.View;

import com.motorola.gault.activity.wellness.WellnessActivity;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$15
    implements android.view.View.OnClickListener {

    final Dashboard dashboard;

    Dashboard$15(Dashboard dashboard1) {
        dashboard = dashboard1;
    }

    @Override
    public void onClick(View view)
    {
        dashboard.startActivity((new Intent()).setClass(dashboard, WellnessActivity.class));
    }
}
