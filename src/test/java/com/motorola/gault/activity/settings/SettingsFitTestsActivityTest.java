package com.motorola.gault.activity.settings;

import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.injector;
import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.intent;
import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.motorola.gault.dao.FitnessTestDetailDao;
import com.motorola.gault.model.Units;
import com.motorola.notification.ui.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFitTestsActivityTest {

    @After
    public void stopSync() {
        new SettingsPersonalProfileActivityTest().stopSync();
    }

    @Test
    public void listsTheLatestStoredRunTestAndShowsNoRideTestYet() throws Exception {
        SettingsPersonalProfileActivityTest.signIn(Units.METRIC);
        FitnessTestDetailDao dao = injector().getInstance(FitnessTestDetailDao.class);
        long now = System.currentTimeMillis();
        dao.create(ZonePagesTest.fitTest("old-run", "1", now - 40 * 86400000L, 60, 165, 5.5f, 0f));
        dao.create(ZonePagesTest.fitTest("run", "1", now - 86400000L, 72, 170, 5f, 0f));
        Screens screens = new Screens();
        screens.start(intent(SettingsFitTestsActivity.class));
        assertEquals(View.VISIBLE, screens.view("fit_run_normal").getVisibility());
        assertEquals("72", text(screens, "fit_score_run"));
        assertEquals("5.2", text(screens, "run_distance"));
        assertEquals("km", text(screens, "distance_units"));
        assertEquals("170", text(screens, "run_threshold_hr"));
        assertEquals("Not yet scheduled", text(screens, "next_fit_date_run"));
        assertEquals(View.GONE, screens.view("fit_cycle_normal").getVisibility());
        assertEquals(View.VISIBLE, screens.view("fit_cycle_zero").getVisibility());

        screens.step("schedule_button");
        assertTrue(screens.top() instanceof com.motorola.gault.activity.planning.PlanningScheduleFitTestActivity);
        assertTrue(screens.top().getIntent().getBooleanExtra("SettingFitTest", false));
    }
}
