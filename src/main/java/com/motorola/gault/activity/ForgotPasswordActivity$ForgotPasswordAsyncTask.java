package com.motorola.gault.activity;

import android.widget.Toast;

import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.util.HashMap;
import java.util.Map;

import roboguice.util.SafeAsyncTask;

class ForgotPasswordActivity$ForgotPasswordAsyncTask extends SafeAsyncTask
{

    final ForgotPasswordActivity activity;

    ForgotPasswordActivity$ForgotPasswordAsyncTask(ForgotPasswordActivity forgotpasswordactivity)
    {
        super();
        activity = forgotpasswordactivity;
    }

    /**
     * Reached after the call returns without an exception: confirms with a long toast, then closes
     * the screen.
     */
    @Override
    protected final void onSuccess(Object obj)
    {
        super.onSuccess((Void)obj);
        Toast.makeText(activity, activity.getString(R.string.ForgotPasswordActivity_email_sent), 1).show();
        activity.finish();
    }

    public Object call()
    {
        Map hashmap = new HashMap();
        // The map key matches the {email} placeholder in the path below.
        hashmap.put("email", activity.emailField.getText().toString());
        // The response body is discarded; the task yields null.
        activity.restTemplate.b((new StringBuilder()).append((String)activity.webServiceUrl.get()).append("/user/forgotPassword?email={email}").toString(), Object.class, hashmap);
        return null;
    }

    /**
     * 0 is View.VISIBLE, so both the form and wait layouts are shown.
     */
    protected final void a()
    {
        super.a();
        activity.formLayout.setVisibility(0);
        activity.waitLayout.setVisibility(0);
    }

    /**
     * Logs, then shows the can't-connect text with the exception message appended; 8 is View.GONE,
     * so only the form stays visible.
     */
    protected final void a(Exception exception)
    {
        GaultLn.logException(exception);
        Toast.makeText(activity, (new StringBuilder()).append(activity.getString(R.string.ForgotPasswordActivity_can_not_connect)).append(exception.getMessage()).toString(), 1).show();
        activity.formLayout.setVisibility(0);
        activity.waitLayout.setVisibility(8);
    }

    protected final void b()
    {
        super.b();
    }
}
