package com.motorola.gault.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.helper.UserHelper;
import com.motorola.notification.R;

import roboguice.inject.InjectView;

/**
 * Sign-in screen. The typed email and password are stored through {@link UserHelper}; the
 * {@link SynchronizationActivity} that follows checks them with the web service and comes back here
 * when they are refused.
 */
public class LoginActivity extends GaultRoboActivity {

    @InjectView(R.id.email)
    EditText emailField;
    @InjectView(R.id.password)
    EditText passwordField;
    @InjectView(R.id.show_password)
    CheckBox showPasswordBox;
    @InjectView(R.id.sign_in)
    Button signInButton;
    @InjectView(R.id.forgot_password)
    TextView forgotPasswordLink;
    @Inject
    UserHelper userHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                passwordField.setTransformationMethod(checked ? null : PasswordTransformationMethod.getInstance());
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signIn();
            }
        });
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent().setClass(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    /**
     * Refuses an empty email or password with its message; otherwise stores both and goes on to
     * the first synchronisation.
     */
    final void signIn() {
        final String email = emailField.getText().toString();
        final String password = passwordField.getText().toString();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, getString(R.string.login_null_check_username), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.login_null_check_password), Toast.LENGTH_LONG).show();
        } else {
            userHelper.login(email, password);
            startActivity(new Intent().setClass(this, SynchronizationActivity.class));
            finish();
        }
    }
}
