/*
 * Runnable that shows the manual-workout error string as a toast; the duration 1 is
 * Toast.LENGTH_LONG.
 */
package com.motorola.gault.activity;

import android.widget.Toast;

import com.motorola.notification.R;

class Dashboard$9
    implements Runnable
{

    final Dashboard dashboard;

    Dashboard$9(Dashboard owner)
    {
        dashboard = owner;
    }

    public void run()
    {
        Toast.makeText(dashboard, dashboard.resources.getString(R.string.manual_workout_error), 1).show();
    }
}
