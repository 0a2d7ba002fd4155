package com.motorola.gault.activity;

import android.content.Intent;

import roboguice.util.SafeAsyncTask;

class LogoutActivity$LogoutAsyncTask extends SafeAsyncTask
{

    final LogoutActivity activity;

    LogoutActivity$LogoutAsyncTask(LogoutActivity logoutactivity)
    {
        super();
        activity = logoutactivity;
    }

    /**
     * Logs out before cancelling journal sync.
     */
    public Object call()
    {
        activity.userHelper.logout();
        activity.journalHelper.cancelSync();
        return null;
    }

    /**
     * Starts LoginActivity, then finishes this screen so it is not left behind.
     */
    protected final void b()
    {
        super.b();
        Intent intent = (new Intent()).setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
