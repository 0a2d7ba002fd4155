package com.motorola.gault.activity.settings;

import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.EMAIL;
import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.injector;
import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.preference.PreferenceManager;

import com.motorola.gault.helper.JournalHelperSyncTest;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Units;
import com.motorola.gault.webservice.FitnessWebService;
import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import java.util.Collections;

import org.codehaus.jackson.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsChangePasswordActivityTest {

    FitnessWebService server;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new FitnessWebService(EMAIL, "s3cret", Collections.<JsonNode>emptyList()).start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("web_service_url", server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        new SettingsPersonalProfileActivityTest().stopSync();
    }

    @Test
    public void newPasswordIsSentToTheWebServiceAndKeptForSignIn() throws Exception {
        SettingsPersonalProfileActivityTest.signIn(Units.METRIC);
        Screens screens = new Screens();
        screens.start(intent(SettingsAccountManagerActivity.class));
        assertEquals(EMAIL, SettingsPersonalProfileActivityTest.text(screens, "email"));
        assertEquals("Runner", SettingsPersonalProfileActivityTest.text(screens, "screenname"));
        screens.step("change_password_button");
        assertTrue(screens.top() instanceof SettingsChangePasswordActivity);

        screens.step("new_password=n3w pass");
        screens.step("confirm_password=n3w pass");
        screens.step("save_button");
        assertEquals("n3w pass", server.getPassword(EMAIL));
        assertEquals("n3w pass", injector().getInstance(UserHelper.class).getPassword());
        assertTrue(screens.top() instanceof SettingsAccountManagerActivity);
    }

    /** Empty or unmatched fields get their message and send nothing, and so does a signed-out user. */
    @Test
    public void refusesEmptyOrUnmatchedPasswordsAndSignedOutUsers() throws Exception {
        SettingsPersonalProfileActivityTest.signIn(Units.METRIC);
        Screens screens = new Screens();
        screens.start(intent(SettingsChangePasswordActivity.class));
        String[][] cases = {
            {"", "", R.string.SettingsChangePasswordActivity_you_must_specifiy_your_new_password + ""},
            {"n3w", " ", R.string.SettingsChangePasswordActivity_you_must_specifiy_your_new_password + ""},
            {"n3w", "n3W", R.string.SettingsChangePasswordActivity_new_password_and_confirm_password_must_match + ""},
        };
        for (String[] bad : cases) {
            screens.step("new_password=" + bad[0]);
            screens.step("confirm_password=" + bad[1]);
            screens.step("save_button");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(Integer.parseInt(bad[2])), shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
        }
        assertEquals("s3cret", server.getPassword(EMAIL));

        // Signed out meanwhile: the change is refused before it reaches the web service.
        final UserHelper userHelper = injector().getInstance(UserHelper.class);
        JournalHelperSyncTest.joinNewThreads(new Runnable() {
            public void run() {
                userHelper.logout();
            }
        });
        screens.step("confirm_password=n3w");
        screens.step("save_button");
        assertEquals(app.getString(R.string.SettingsChangePasswordActivity_error_changing_password), ShadowToast.getTextOfLatestToast());
        assertEquals("s3cret", server.getPassword(EMAIL));
        assertNull(userHelper.getPassword());
        assertTrue(screens.top() instanceof SettingsChangePasswordActivity);
    }
}
