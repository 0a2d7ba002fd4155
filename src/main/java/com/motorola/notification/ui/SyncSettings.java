/*
 * Preference screen with two checkboxes, wifi_sync and phone_connection_sync, built from the
 * sync_preference XML under a custom title. Each click on one of them also saves its checked state
 * through NotificationHelper under the same key. WelcomeScreen reads these same keys from the
 * default preferences.
 */
package com.motorola.notification.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

/**
 * The common settings screen for WiFi sync and phone connection status sync
 */
public class SyncSettings extends PreferenceActivity {
    public static final String TAG = SyncSettings.class.getSimpleName();
    private CheckBoxPreference wifiSyncPref;
    private CheckBoxPreference phoneConnectionPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title must be requested before any content is set, so this call precedes
        // super.onCreate and addPreferencesFromResource.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.sync_preference);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.main_settings_title);

        this.wifiSyncPref = (CheckBoxPreference) findPreference("wifi_sync");
        this.phoneConnectionPref = (CheckBoxPreference) findPreference("phone_connection_sync");
    }

    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        // CheckBoxPreference toggles itself before this callback runs, so isChecked already
        // reports the new state.
        if (preference.getKey().equals("wifi_sync")) {
            NotificationHelper.saveBooleanSetting(getApplicationContext(),
                    "wifi_sync", this.wifiSyncPref.isChecked());
        }

        if (preference.getKey().equals("phone_connection_sync")) {
            NotificationHelper.saveBooleanSetting(getApplicationContext(),
                    "phone_connection_sync",
                    this.phoneConnectionPref.isChecked());
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
