/*
 * Dialog button handler that writes false for promptForNewVersion into the dashboard preferences,
 * commits synchronously, then cancels the dialog.
 */
package com.motorola.gault.activity;

import android.content.DialogInterface;

class Dashboard$30
    implements android.content.DialogInterface.OnClickListener
{

    private static final boolean $assertionsDisabled = !Dashboard.class.desiredAssertionStatus();
    final Dashboard dashboard;

    Dashboard$30(Dashboard owner)
    {
        dashboard = owner;
    }

    public void onClick(DialogInterface dialoginterface, int j)
    {
        android.content.SharedPreferences.Editor editor = dashboard.preferences.edit();
        editor.putBoolean("promptForNewVersion", false);
        boolean flag = editor.commit();
        // The commit result is checked only when assertions are enabled for Dashboard's class, as
        // $assertionsDisabled records when this class loads.
        if(!$assertionsDisabled && !flag)
        {
            throw new AssertionError();
        } else
        {
            dialoginterface.cancel();
            return;
        }
    }

}
