/*
 * Shows the SMS checkboxes from the sms_preference XML and, on each click on one of the three
 * known keys, copies that box's checked state into NotificationHelper under the same key before
 * the default click handling runs.
 */
package com.motorola.notification.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

public class SMSPreferenceSettings extends PreferenceActivity {
    public static final String TAG = SMSPreferenceSettings.class
            .getSimpleName();

    private CheckBoxPreference enableSmsPref;
    private CheckBoxPreference workoutSmsPref;
    private CheckBoxPreference privacyModePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.sms_preference);

        // These keys must match the XML; a key missing there leaves the field null.
        enableSmsPref = (CheckBoxPreference)findPreference("enable_sms_sending");
        workoutSmsPref = (CheckBoxPreference)findPreference("sms_during_workout");
        privacyModePref = (CheckBoxPreference)findPreference("sms_privacy_mode");
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {

        // Any other key skips the save and goes only to the default handling.
        if (preference.getKey().equals("enable_sms_sending")) {
            NotificationHelper.saveBooleanSetting(getApplicationContext(),
                    "enable_sms_sending", enableSmsPref.isChecked());
        } else if (preference.getKey().equals("sms_during_workout")) {
            NotificationHelper.saveBooleanSetting(getApplicationContext(),
                    "sms_during_workout", workoutSmsPref.isChecked());
        } else if (preference.getKey().equals("sms_privacy_mode")) {
            NotificationHelper.saveBooleanSetting(getApplicationContext(),
                    "sms_privacy_mode", privacyModePref.isChecked());
        }

        // The superclass handling still runs after the value is saved.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
