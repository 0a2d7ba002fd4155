/*
 * Click handler that passes the clicked view to the dashboard's settings method; it holds no other
 * state.
 */
package com.motorola.gault.activity;

import android.view.View;

class Dashboard$7
    implements android.view.View.OnClickListener
{

    final Dashboard dashboard;

    Dashboard$7(Dashboard owner)
    {
        dashboard = owner;
    }

    public void onClick(View view)
    {
        dashboard.settings(view);
    }
}
