/*
 * Shows the privacy settings screen, built entirely from the preference XML loaded in onCreate.
 */
package com.motorola.gault.activity.settings;

import android.os.Bundle;

import com.motorola.gault.activity.GaultRoboPreferencesActivity;
import com.motorola.notification.R;

public class PrivacySettingsActivity extends GaultRoboPreferencesActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored values and their keys come from that resource, not from code here.
        addPreferencesFromResource(R.xml.privacy_preferences);
    }
}
