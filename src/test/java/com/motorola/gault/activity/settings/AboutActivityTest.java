package com.motorola.gault.activity.settings;

import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.intent;
import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheAppVersionAndTheLicences() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens screens = new Screens();
        screens.start(intent(AboutActivity.class));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(screens, "app_version"));
        screens.step("open_source_licences_button");
        CharSequence licences = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        assertTrue(licences.toString().startsWith(app.getString(R.string.license_1)));
        assertTrue(licences.toString().endsWith(app.getString(R.string.license_8)));
    }
}
