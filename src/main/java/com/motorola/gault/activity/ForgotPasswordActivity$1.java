package com.motorola.gault.activity;

import android.view.View;

class ForgotPasswordActivity$1
    implements android.view.View.OnClickListener
{

    final ForgotPasswordActivity activity;

    ForgotPasswordActivity$1(ForgotPasswordActivity forgotpasswordactivity)
    {
        activity = forgotpasswordactivity;
    }

    /**
     * Cancel closes the screen without sending anything.
     */
    public void onClick(View view)
    {
        activity.finish();
    }
}
