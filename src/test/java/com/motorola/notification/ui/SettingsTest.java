package com.motorola.notification.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.motorola.notification.R;
import com.motorola.notification.util.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screens: the device state, the sub-screens, and the SMS privacy switch's rule. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    final Application app = RuntimeEnvironment.getApplication();
    final Screens screens = new Screens();

    void click(String key) throws Exception {
        PreferenceActivity settings = (PreferenceActivity) screens.top();
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        screens.settle();
    }

    @Test
    public void mainSettingsShowTheDeviceStateAndOpenTheScreens() throws Exception {
        screens.start(new Intent(app, MainSettings.class));
        MainSettings settings = (MainSettings) screens.top();
        assertEquals(app.getString(R.string.state_disconnected), settings.findPreference("devicename").getSummary());
        Preference wifi = settings.findPreference("wifiNetworks");
        assertEquals(app.getString(R.string.device_disconnected), wifi.getSummary());
        click("communicationNotification");
        assertEquals(NotificationSettings.class, screens.top().getClass());
        assertTrue(screens.texts().contains(app.getString(R.string.calls)));
        // Privacy mode can be set only while SMS forwarding is on.
        click("enable_sms_sending");
        assertEquals(NotificationHelper.getBooleanSetting(app, "enable_sms_sending"),
                ((PreferenceActivity) screens.top()).findPreference("sms_privacy_mode").isEnabled());
    }
}
