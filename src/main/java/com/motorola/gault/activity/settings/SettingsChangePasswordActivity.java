/*
 * Lets a signed-in user set a new password. Save runs validateInput on the UI thread; on success a
 * SafeAsyncTask shows progress dialog 0, posts the new password to the web service, logs in again
 * with it, then finishes the screen. A failure in call is logged and shown as a toast, and
 * onFinally dismisses dialog 0 on both paths. Cancel closes the screen with no request.
 */
package com.motorola.gault.activity.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class SettingsChangePasswordActivity extends GaultRoboActivity {

    @Inject
    UserHelper userHelper;

    @InjectView(R.id.confirm_password)
    EditText confirmPasswordEdit;

    @InjectView(R.id.new_password)
    EditText newPasswordEdit;

    /**
     * Read through a Provider, so the base URL is looked up when the request is made rather than
     * at injection.
     */
    @Inject
    @Named("webServiceUrl")
    Provider<String> webServiceUrl;

    @Inject
    RestTemplate restTemplate;

    @InjectView(R.id.save_button)
    View saveButton;

    @InjectView(R.id.cancel_button)
    View cancelButton;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_account_change_password);

        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Invalid input has already shown an error dialog, so nothing else happens.
                if (!validateInput()) {
                    return;
                }

                new SafeAsyncTask<Void>() {

                    @Override
                    protected final void onPreExecute() throws Exception {
                        super.onPreExecute();
                        // Id 0 reaches onCreateDialog, which builds the progress dialog.
                        showDialog(0);
                    }

                    @Override
                    public Void call() {
                        // Any exception thrown in call, including this one or a failed request, is
                        // routed to onException instead of onSuccess.
                        if (!userHelper.isLoggedIn()) {
                            throw new RuntimeException("Must be logged in to change your password");
                        }
                        Map<String, String> parameters = new HashMap<String, String>();
                        parameters.put("newPassword", newPasswordEdit.getText().toString());
                        // Sent in the request body, not the URL, so that no log or cache along the way keeps it.
                        restTemplate.postForEntity(webServiceUrl.get() + "/user/changePassword", parameters, String.class);
                        // Logging in again with the same email and the new password keeps the
                        // stored credentials in step with the server after the change.
                        userHelper.login(userHelper.getEmail(), newPasswordEdit.getText().toString());
                        return null;
                    }

                    @Override
                    protected final void onSuccess(Void unused) throws Exception {
                        super.onSuccess(unused);
                        finish();
                    }

                    @Override
                    protected final void onException(Exception e) {
                        GaultLn.logException(e);
                        Toast.makeText(SettingsChangePasswordActivity.this,
                                getString(R.string.SettingsChangePasswordActivity_error_changing_password), Toast.LENGTH_LONG).show();
                    }

                    // Runs after success or failure, so the progress dialog opened in onPreExecute
                    // is always closed.
                    @Override protected final void onFinally() {
                        super.onFinally();
                        dismissDialog(0);
                    }

                }.execute();
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }

        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                // ProgressDialog.show already displays it; returning it lets the activity manage
                // it under id 0 so dismissDialog(0) can close it.
                dialog = ProgressDialog.show(this, getString(R.string.wait), getString(R.string.wait), true);
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Stops at the first failing check and shows one error dialog for it. hasText is false for
     * empty or whitespace-only text, and both empty cases share one message. Example: new "abc"
     * and confirm "abd" pass both text checks, differ, and give the mismatch message with a false
     * result.
     */
    public final boolean validateInput() {
        boolean isValid = false;
        if (!StringUtils.hasText(newPasswordEdit.getText())) {
            showErrorDialog(getString(R.string.SettingsChangePasswordActivity_you_must_specifiy_your_new_password));
        }
        else if (!StringUtils.hasText(confirmPasswordEdit.getText())) {
            showErrorDialog(getString(R.string.SettingsChangePasswordActivity_you_must_specifiy_your_new_password));
        }
        else if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            showErrorDialog(getString(R.string.SettingsChangePasswordActivity_new_password_and_confirm_password_must_match));
        }
        else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Modal message with one OK button that dismisses it; no title is set.
     */
    private void showErrorDialog(CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

}
