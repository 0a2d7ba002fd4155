/*
 * Click handler bound to one Calendar; getTime() is read at click time, so later changes to that
 * Calendar reach Dashboard.access$300.
 */
package com.motorola.gault.activity;

import android.view.View;

import java.util.Calendar;

class Dashboard$33
    implements android.view.View.OnClickListener
{

    final Dashboard dashboard;
    final Calendar calendar;

    Dashboard$33(Dashboard owner, Calendar selectedCalendar)
    {
        dashboard = owner;
        calendar = selectedCalendar;
    }

    public void onClick(View view)
    {
        Dashboard.access$300(view, calendar.getTime());
    }
}
