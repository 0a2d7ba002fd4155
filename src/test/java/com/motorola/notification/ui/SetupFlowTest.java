package com.motorola.notification.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.motorola.notification.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The device set-up, from the preview to done, and its skip. */
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    final Screens screens = new Screens();

    boolean onStack(Class<? extends Activity> type) {
        for (ActivityController<? extends Activity> c : screens.stack) {
            if (c.get().getClass() == type) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void setupWalksFromThePreviewThroughPairingToThePreferences() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        screens.start(new Intent(app, DeviceSetupPreview.class));
        screens.step("setupNow");
        assertEquals(StartSetupPreview.class, screens.top().getClass());
        for (String key : new String[] {"enable_sms_sending", "enable_calend_fwd", "enable_call_fwd",
                "call_during_workout", "calendar_during_workout", "sms_during_workout"}) {
            assertTrue(key, prefs.getBoolean(key, false));
        }
        screens.step("next");
        assertEquals(PairingActivity.class, screens.top().getClass());
        // the device tells its id once it is connected: pairing goes on to the preferences
        app.sendBroadcast(new Intent("com.motorola.android.intent.action.MOTOID_RECEIVED"));
        screens.settle();
        assertEquals(SelectPreferenceActivity.class, screens.top().getClass());
        screens.step("no1");
        assertFalse(prefs.getBoolean("enable_call_fwd", true));
        screens.step("no2");
        assertFalse(prefs.getBoolean("enable_sms_sending", true));
        assertFalse(prefs.getBoolean("enable_calend_fwd", true));
        screens.step("wifi");
        assertTrue(prefs.getBoolean("wifi_sync", false));
        screens.step("cellularData");
        assertTrue(prefs.getBoolean("phone_connection_sync", false));
        assertTrue(screens.texts().contains("toast: " + app.getString(R.string.cellularDataAlert)));
        // the rest of the walk needs the device: WatchScreensTest
    }

    @Test
    public void skippingIsRemembered() throws Exception {
        screens.start(new Intent(app, DeviceSetupPreview.class));
        screens.step("skip");
        assertTrue(prefs.getBoolean("initial_setup_skipped", false));
        assertFalse(onStack(DeviceSetupPreview.class));
        assertTrue(onStack(WelcomeScreen.class));
    }
}
