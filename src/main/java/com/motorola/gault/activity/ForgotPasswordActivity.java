/*
 * Password-reset screen: the retrieve button checks that the email field is not empty, showing a
 * toast if it is, and starts ForgotPasswordAsyncTask. The task hides the form behind the wait
 * layout and sends a GET with the email as a query parameter to the injected web service URL. On
 * success it shows a confirmation and finishes the activity; on an exception it restores the form
 * so the user can try again.
 */
package com.motorola.gault.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.client.RestTemplate;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class ForgotPasswordActivity extends GaultRoboActivity
{

    public ForgotPasswordActivity()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.forgot_password);
        // The buttons are used only after setContentView has inflated the forgot_password layout.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            final ForgotPasswordActivity activity = ForgotPasswordActivity.this;

            public void onClick(View view)
            {
                activity.finish();
            }
        });
        retrievePasswordButton.setOnClickListener(new View.OnClickListener() {
            final ForgotPasswordActivity activity = ForgotPasswordActivity.this;

            public void onClick(View view)
            {
                // TextUtils.isEmpty is true only for null or zero length, so a field holding just
                // spaces still starts the request.
                if(!TextUtils.isEmpty(activity.emailField.getText()))
                {
                    (new ForgotPasswordAsyncTask(activity)).execute();
                } else
                {
                    Toast.makeText(activity, activity.getString(R.string.ForgotPasswordActivity_email_not_set), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Static class that holds the activity explicitly and reaches its injected fields through that
     * reference.
     */
    static class ForgotPasswordAsyncTask extends SafeAsyncTask
    {

        final ForgotPasswordActivity activity;

        ForgotPasswordAsyncTask(ForgotPasswordActivity forgotpasswordactivity)
        {
            super();
            activity = forgotpasswordactivity;
        }

        @Override
        protected final void onSuccess(Object obj) throws Exception
        {
            super.onSuccess((Void)obj);
            Toast.makeText(activity, activity.getString(R.string.ForgotPasswordActivity_email_sent), Toast.LENGTH_LONG).show();
            // The wait layout is left visible because the activity finishes right after the toast.
            activity.finish();
        }

        public Object call()
        {
            Map hashmap = new HashMap();
            hashmap.put("email", activity.emailField.getText().toString());
            // RestTemplate fills {email} from the map, and Provider.get() reads the base URL on
            // each request; the response body is discarded, and anything thrown here lands in
            // onException.
            activity.restTemplate.getForEntity((new StringBuilder()).append(activity.webServiceUrl.get()).append("/user/forgotPassword?email={email}").toString(), Object.class, hashmap);
            // Returns null, which onSuccess receives as its Void result.
            return null;
        }

        /**
         * The wait layout takes the form's place while the
         * request runs.
         */
        protected final void onPreExecute() throws Exception
        {
            super.onPreExecute();
            activity.formLayout.setVisibility(View.GONE);
            activity.waitLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Logs, then shows the can't-connect text with the exception message appended and hides the
         * wait layout, so only the form stays visible.
         */
        protected final void onException(Exception exception)
        {
            GaultLn.logException(exception);
            Toast.makeText(activity, (new StringBuilder()).append(activity.getString(R.string.ForgotPasswordActivity_can_not_connect)).append(exception.getMessage()).toString(), Toast.LENGTH_LONG).show();
            activity.formLayout.setVisibility(View.VISIBLE);
            activity.waitLayout.setVisibility(View.GONE);
        }

        protected final void onFinally()
        {
            super.onFinally();
        }
    }

    @InjectView(R.id.cancel)
    Button cancelButton;
    @InjectView(R.id.retrieve_password)
    Button retrievePasswordButton;
    @InjectView(R.id.email)
    EditText emailField;
    @InjectView(R.id.wait_layout)
    ViewGroup waitLayout;
    @InjectView(R.id.form_layout)
    ViewGroup formLayout;
    @Inject
    RestTemplate restTemplate;
    /**
     * A Provider rather than a plain String, so each request asks the injector for the current
     * webServiceUrl value.
     */
    @Inject
    @Named("webServiceUrl")
    Provider<String> webServiceUrl;


}
