package com.motorola.gault.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.motorola.notification.R;

class ForgotPasswordActivity$2
    implements android.view.View.OnClickListener
{

    final ForgotPasswordActivity activity;

    ForgotPasswordActivity$2(ForgotPasswordActivity forgotpasswordactivity)
    {
        activity = forgotpasswordactivity;
    }

    public void onClick(View view)
    {
        // Null or empty email shows a long toast and starts no request; any other text is sent as
        // entered, with no format check.
        if(!TextUtils.isEmpty(activity.emailField.getText()))
        {
            (new ForgotPasswordActivity$ForgotPasswordAsyncTask(activity)).e();
        } else
        {
            Toast.makeText(activity, activity.getString(R.string.ForgotPasswordActivity_email_not_set), 1).show();
        }
    }
}
