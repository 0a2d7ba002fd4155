/*
 * Click listener that hands the clicked view and a day's date to the static Dashboard.onDayClick.
 */
package com.motorola.gault.activity;

import android.view.View;

import java.util.Calendar;

// Referenced classes of package com.motorola.gault.activity:
//            Dashboard

class Dashboard$25
    implements android.view.View.OnClickListener {

    final Calendar calendar;
    final Dashboard dashboard;

    Dashboard$25(Dashboard dashboard1, Calendar calendar1)
    {
        dashboard = dashboard1;
        calendar = calendar1;
    }

    @Override
    public void onClick(View view)
    {
        // getTime is read at click time, so any later change to the captured Calendar object shows
        // up in the date passed.
        Dashboard.onDayClick(view, calendar.getTime());
    }
}
