/*
 * Switches the WiFi password field between showing its characters and masking them, following the
 * checkbox state.
 */
package com.motorola.notification.ui;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final WiFiSetupScreen screen;
    final EditText passwordField;

    PasswordVisibilityListener(WiFiSetupScreen wifiSetupScreen, EditText editText) {
        this.screen = wifiSetupScreen;
        this.passwordField = editText;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // No transformation method, so the characters appear as typed.
            passwordField.setTransformationMethod(null);
        } else {
            // A fresh PasswordTransformationMethod masks every character again.
            passwordField.setTransformationMethod(new PasswordTransformationMethod());
        }
    }

}
