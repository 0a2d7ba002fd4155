package com.motorola.notification.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.motorola.gault.activity.LoginActivity;
import com.motorola.notification.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    final Screens screens = new Screens();

    void launch() throws Exception {
        screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void firstStartShowsWelcomeThenLicence() throws Exception {
        launch();
        assertEquals(WelcomeScreen.class, screens.top().getClass());
        assertTrue(screens.texts().contains(app.getString(R.string.welcome_body)));
        assertEquals(app.getString(R.string.web_url), prefs.getString("web_service_url", null));

        screens.step("getStarted");
        assertEquals(EulaScreen.class, screens.top().getClass());
        assertTrue(screens.texts().contains(app.getString(R.string.eula_terms_of_use)));
    }

    @Test
    public void acceptingLeadsToSignIn() throws Exception {
        launch();
        screens.step("getStarted");
        screens.step("accept");
        assertEquals(LoginActivity.class, screens.top().getClass());
    }

    @Test
    public void decliningEndsTheProgram() throws Exception {
        launch();
        screens.step("getStarted");
        screens.step("decline");
        assertNull(screens.top());
    }

    @Test
    public void licenceButtonsShowOnTouchAndHideAfterThreeSeconds() throws Exception {
        launch();
        screens.step("getStarted");
        View buttons = screens.view("accept_decline");
        buttons.setVisibility(View.INVISIBLE);
        long now = SystemClock.uptimeMillis();
        screens.view("scroll_view").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, buttons.getVisibility());
    }

    @Test
    public void skippedWelcomeGoesStraightToSignIn() throws Exception {
        prefs.edit().putBoolean("welcome_skipped", true).commit();
        launch();
        assertEquals(LoginActivity.class, screens.top().getClass());
    }
}
