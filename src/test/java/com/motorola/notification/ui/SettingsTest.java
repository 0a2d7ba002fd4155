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

/** The settings screens: each switch changes the preference the forwarding reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    final Application app = RuntimeEnvironment.getApplication();
    final Screens screens = new Screens();

    void click(String key) throws Exception {
        PreferenceActivity settings = (PreferenceActivity) screens.top();
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        screens.settle();
    }

    void togglesEach(Class<? extends PreferenceActivity> screen, String... keys) throws Exception {
        screens.start(new Intent(app, screen));
        for (String key : keys) {
            boolean before = NotificationHelper.getBooleanSetting(app, key);
            click(key);
            assertEquals(screen.getSimpleName() + " " + key, !before, NotificationHelper.getBooleanSetting(app, key));
            click(key);
            assertEquals(before, NotificationHelper.getBooleanSetting(app, key));
        }
    }

    @Test
    public void eachSwitchChangesItsPreference() throws Exception {
        NotificationHelper.saveBooleanSettingsOnly(app, new String[] {"enable_sms_sending", "enable_call_fwd", "enable_calend_fwd"},
                new boolean[] {true, true, true});
        togglesEach(NotificationSettings.class, "enable_call_fwd", "enable_sms_sending", "sms_privacy_mode", "enable_calend_fwd");
        togglesEach(MuteSettings.class, "sms_during_workout", "call_during_workout", "calendar_during_workout");
        togglesEach(SyncSettings.class, "wifi_sync", "phone_connection_sync");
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
    }
}
