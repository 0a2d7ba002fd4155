/*
 * Opens a settings screen whose preferences are inflated from the call_preference XML resource
 * when the activity is created.
 */
package com.motorola.notification.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.motorola.notification.R;

public class CallPreferenceSettings extends PreferenceActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.call_preference);
    }
    

}
