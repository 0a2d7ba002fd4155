/*
 * Logout screen that shows the logout layout while LogoutAsyncTask calls userHelper.logout() and
 * then journalHelper.cancelSync(), then opens LoginActivity and finishes itself.
 */
package com.motorola.gault.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.inject.Inject;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.notification.R;

import roboguice.util.SafeAsyncTask;

public class LogoutActivity extends GaultRoboActivity
{

    public LogoutActivity()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The task starts only after the layout is set, so the logout screen is showing while the
        // work runs.
        setContentView(R.layout.logout);
        (new LogoutAsyncTask(this)).execute();
    }

    @Inject
    UserHelper userHelper;
    @Inject
    JournalHelper journalHelper;

    static class LogoutAsyncTask extends SafeAsyncTask
    {

        final LogoutActivity activity;

        LogoutAsyncTask(LogoutActivity logoutactivity)
        {
            super();
            activity = logoutactivity;
        }

        public Object call()
        {
            // If logout() throws, cancelSync() is skipped for this run.
            activity.userHelper.logout();
            activity.journalHelper.cancelSync();
            return null;
        }

        /**
         * SafeAsyncTask runs onFinally after success or an exception, so the user reaches the
         * login screen even when logout fails.
         */
        protected final void onFinally()
        {
            super.onFinally();
            Intent intent = (new Intent()).setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
