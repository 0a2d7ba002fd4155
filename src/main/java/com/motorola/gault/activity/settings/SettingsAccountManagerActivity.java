/*
 * Shows the signed-in user's email and screen name and opens the change-password screen. onCreate
 * sets the layout, wires the button to changePassword, then fills the two text views from the user
 * held by the injected UserHelper.
 */
package com.motorola.gault.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.User;
import com.motorola.notification.R;

import roboguice.inject.InjectView;

public class SettingsAccountManagerActivity extends GaultRoboActivity {

    @InjectView(R.id.email)
    TextView emailView;

    @InjectView(R.id.screenname)
    TextView screenNameView;

    @InjectView(R.id.change_password_button)
    TextView changePasswordButton;

    @Inject
    UserHelper userHelper;



    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_account_manager);

        // The click hands its view to the public changePassword method.
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                changePassword(arg0);
            }
        });

        // With no user, or a null field, the matching view keeps whatever text the layout gives
        // it.
        User user = userHelper.getUser();
        if (user != null && user.getEmail() != null) {
            emailView.setText(user.getEmail());
        }
        if (user != null && user.getScreenName() != null) {
            screenNameView.setText(user.getScreenName());
        }

    }

    /**
     * The started screen finishes itself, returning here, after a successful change or a cancel.
     */
    public void changePassword(View view) {
        startActivity(new Intent().setClass(this, SettingsChangePasswordActivity.class));
    }

}
