package com.motorola.gault.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.notification.R;

import org.a.e.a.l;

import roboguice.inject.InjectView;

/**
 * Sends the entered email to the forgotPassword web service path.
 */
public class ForgotPasswordActivity extends GaultRoboActivity
{

    public ForgotPasswordActivity()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The injected view fields come from this layout, so it is set before the listeners are
        // attached to them.
        setContentView(R.layout.forgot_password);
        cancelButton.setOnClickListener(new ForgotPasswordActivity$1(this));
        retrievePasswordButton.setOnClickListener(new ForgotPasswordActivity$2(this));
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
    l restTemplate;
    /**
     * The base URL is taken through get() each time a request is built.
     */
    @Inject
    @Named("webServiceUrl")
    Provider<String> webServiceUrl;


}
