package com.motorola.gault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.motorola.gault.webservice.FitnessWebService;
import com.motorola.notification.R;
import com.motorola.notification.ui.DeviceSetupPreview;
import com.motorola.notification.ui.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, the first synchronisation and sign-out against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    final Screens screens = new Screens();
    FitnessWebService server;

    @Before
    public void startServer() throws Exception {
        server = SignedInAccount.serve("me@example.com", "secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void signIn(String email, String password) throws Exception {
        screens.start(new Intent(app, LoginActivity.class));
        screens.step("email=" + email);
        screens.step("password=" + password);
        screens.step("sign_in");
    }

    @Test
    public void signingInSyncsAndReachesTheDashboard() throws Exception {
        prefs.edit().putBoolean("initial_setup_complete", true).commit();
        signIn("me@example.com", "secret");
        assertEquals(Dashboard.class, screens.top().getClass());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.SynchronizationActivity_synchronization_successful)));
    }

    @Test
    public void signingInBeforeTheSetUpLeadsToTheSetUp() throws Exception {
        signIn("me@example.com", "secret");
        assertEquals(DeviceSetupPreview.class, screens.top().getClass());
        assertTrue(prefs.getBoolean("welcome_skipped", false));
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        signIn("me@example.com", "");
        assertEquals(LoginActivity.class, screens.top().getClass());
        assertEquals(app.getString(R.string.login_null_check_password), ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("email", null));
    }

    @Test
    public void wrongPasswordShowsTheFailure() throws Exception {
        signIn("me@example.com", "wrong");
        assertEquals(LoginActivity.class, screens.top().getClass());
        assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingOutAfterAFailedSyncClearsTheAccount() throws Exception {
        signIn("me@example.com", "secret");
        // The stand-in moves to another port: the app's address no longer answers.
        server.stop();
        server.start(0);
        screens.start(new Intent(app, SynchronizationActivity.class));
        assertTrue(screens.view("synchronization_failed").isShown());
        screens.step("logout");
        assertEquals(LoginActivity.class, screens.top().getClass());
        assertNull(prefs.getString("email", null));
    }
}
