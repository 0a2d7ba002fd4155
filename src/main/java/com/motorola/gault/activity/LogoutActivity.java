package com.motorola.gault.activity;

import android.os.Bundle;

import com.google.inject.Inject;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.notification.R;

public class LogoutActivity extends GaultRoboActivity
{

    public LogoutActivity()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The logout task starts right after the layout is shown.
        setContentView(R.layout.logout);
        (new LogoutActivity$LogoutAsyncTask(this)).e();
    }

    @Inject
    UserHelper userHelper;
    @Inject
    JournalHelper journalHelper;
}
