/*
 * Dialog button handler that finishes PairingActivity and opens the next screen, chosen by the
 * initial_setup_complete preference.
 */
package com.motorola.notification.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

final class SetupCompleteListener implements DialogInterface.OnClickListener {

    final PairingActivity activity;

    final SharedPreferences preferences;
    
    
    SetupCompleteListener(final PairingActivity pActivity,
            final SharedPreferences pPreferences) {
        this.activity = pActivity;
        this.preferences = pPreferences;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.finish();
        Intent intent = new Intent(this.activity, SelectPreferenceActivity.class);
        boolean setupComplete = this.preferences.getBoolean(
                "initial_setup_complete", false);
        // The default is false, so a missing key leads to SelectPreferenceActivity. Once setup is
        // complete, MainSettings opens instead and is reordered to the front if it already exists
        // in the task.
        if (setupComplete) {
            intent = new Intent(this.activity, MainSettings.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        this.activity.startActivity(intent);
    }
}
