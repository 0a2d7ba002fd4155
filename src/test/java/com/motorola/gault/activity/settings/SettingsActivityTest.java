package com.motorola.gault.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.motorola.gault.activity.SynchronizationActivity;
import com.motorola.notification.R;
import com.motorola.notification.ui.MainSettings;
import com.motorola.notification.ui.StartSetupPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Held in testExcludes until MainSettings, StartSetupPreview and SynchronizationActivity build. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    static String started(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void deviceButtonOpensTheWatchSetUpUntilItIsDoneThenTheWatchSettings() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(SettingsPersonalProfileActivity.class.getName(), started(settings, R.id.personal_profile_button));
        assertEquals(SettingsFitnessZonesActivity.class.getName(), started(settings, R.id.fitness_zones_button));
        assertEquals(SettingsFitTestsActivity.class.getName(), started(settings, R.id.fit_tests_button));
        assertEquals(SettingsAccountManagerActivity.class.getName(), started(settings, R.id.account_manager_button));
        assertEquals(AboutActivity.class.getName(), started(settings, R.id.device_about_button));
        assertEquals(StartSetupPreview.class.getName(), started(settings, R.id.device_config_button));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("initial_setup_complete", true).commit();
        assertEquals(MainSettings.class.getName(), started(settings, R.id.device_config_button));
    }

    @Test
    public void syncDataAsksTheSynchronizationForTheChosenNumberOfDays() {
        Activity syncData = Robolectric.buildActivity(SyncDataActivity.class).setup().get();
        assertNull(syncData.findViewById(R.id.synchronize_button));
        ((RadioButton) syncData.findViewById(R.id.sixty)).setChecked(true);
        shadowOf(syncData).clickMenuItem(R.id.synchronize);
        Intent sync = shadowOf(syncData).getNextStartedActivity();
        assertEquals(SynchronizationActivity.class.getName(), sync.getComponent().getClassName());
        assertTrue(sync.getBooleanExtra("GET_OLD_DATA", false));
        assertEquals(60, sync.getIntExtra("COUNT", 0));
        assertTrue(syncData.isFinishing());
    }
}
