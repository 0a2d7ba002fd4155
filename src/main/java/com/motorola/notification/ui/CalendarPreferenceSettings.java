/*
 * Opens a settings screen whose preferences are inflated from the calendar_preference XML resource
 * when the activity is created.
 */
package com.motorola.notification.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.motorola.notification.R;

public class CalendarPreferenceSettings extends PreferenceActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.calendar_preference);
    }
    

}
