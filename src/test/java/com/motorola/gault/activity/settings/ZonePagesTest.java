package com.motorola.gault.activity.settings;

import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.injector;
import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.intent;
import static com.motorola.gault.activity.settings.SettingsPersonalProfileActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.motorola.gault.dao.FitnessTestDetailDao;
import com.motorola.gault.dao.ZoneTemplateDao;
import com.motorola.gault.model.FitnessTestDetail;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.TemplateType;
import com.motorola.gault.model.Units;
import com.motorola.gault.model.ZoneCalcDetails;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.model.ZoneTemplateDetails;
import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZonePagesTest {

    @After
    public void stopSync() {
        new SettingsPersonalProfileActivityTest().stopSync();
    }

    /** A template whose zones run from each pair's first to its second constant. */
    static ZoneTemplate template(String id, String name, MetricType type, String activityId, boolean active, float... bounds) throws Exception {
        ZoneTemplate template = new ZoneTemplate();
        template.setId(id);
        template.setName(name);
        template.setZoneType(type);
        template.setTemplateType(TemplateType.CUSTOM);
        template.setActivityId(activityId);
        template.setActive(active);
        List<ZoneTemplateDetails> details = new ArrayList<ZoneTemplateDetails>();
        for (int i = 0; i < bounds.length; i += 2) {
            ZoneTemplateDetails zone = new ZoneTemplateDetails();
            zone.setName("Zone " + (i / 2 + 1));
            zone.setAcronym("Z" + (i / 2 + 1));
            zone.setLowerCalcs(Arrays.asList(calc(bounds[i])));
            zone.setUpperCalcs(Arrays.asList(calc(bounds[i + 1])));
            details.add(zone);
        }
        template.setDetails(details);
        injector().getInstance(ZoneTemplateDao.class).create(template);
        return template;
    }

    static ZoneCalcDetails calc(float constant) {
        ZoneCalcDetails calc = new ZoneCalcDetails();
        calc.setConstant(constant);
        return calc;
    }

    /** Run test: threshold HR 170, pace 5 min/km; ride test: threshold HR 160, power 250 W. */
    static void fitTests() throws Exception {
        FitnessTestDetailDao dao = injector().getInstance(FitnessTestDetailDao.class);
        long now = System.currentTimeMillis();
        dao.create(fitTest("run-test", "1", now - 3 * 86400000L, 72, 170, 0.3f, 0f));
        dao.create(fitTest("ride-test", "4", now - 5 * 86400000L, 65, 160, 0f, 250f));
    }

    static FitnessTestDetail fitTest(String id, String activityId, long end, int score, int hr, Float pace, Float power) {
        FitnessTestDetail test = new FitnessTestDetail();
        test.setId(id);
        test.setActivityId(activityId);
        test.setStartTime(new Date(end - 1800000));
        test.setEndTime(new Date(end));
        test.setDistance(5200f);
        test.setCalories(400f);
        test.setFitScore(score);
        test.setThresholdHR(hr);
        test.setThresholdPace(pace);
        test.setThresholdPower(power);
        return test;
    }

    /** The rows of the list on the given window, each as "title|text|text...". */
    static List<String> rows(View root) {
        ListView list = (ListView) root.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(i == 0 ? "" : "|").append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void legendShowsTheZonesOfTheActiveTemplateAndRecomputesThemWhenAnotherIsChosen() throws Exception {
        SettingsPersonalProfileActivityTest.signIn(Units.METRIC);
        fitTests();
        template("1", "Fixed", MetricType.HEARTRATEZONE, "1", true, 100, 130, 130, 160);
        template("hr-threshold", "Threshold", MetricType.HEARTRATEZONE, "1", false, 0.8f, 0.9f, 0.9f, 1f);
        Screens screens = new Screens();
        screens.start(intent(SettingsFitnessZonesActivity.class));
        assertEquals("Fixed", text(screens, "hr_zones_type"));
        screens.step("show_hr_zones_button");
        assertTrue(screens.top() instanceof SettingsZoneLegendActivity);
        assertEquals("Heart rate zones: Default", text(screens, "header"));
        assertEquals(Arrays.asList("|Zone 1|100 bpm| - |130 bpm", "|Zone 2|130 bpm| - |160 bpm"), rows(screens.root()));

        screens.step("change_training_system_button");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        screens.settle();
        // 0.8 to 0.9 of the latest test's threshold heart rate (170).
        assertEquals("Heart rate zones: Threshold", text(screens, "header"));
        assertEquals(Arrays.asList("|Zone 1|136 bpm| - |153 bpm", "|Zone 2|153 bpm| - |170 bpm"), rows(screens.root()));
        assertTrue(injector().getInstance(ZoneTemplateDao.class).queryForId("hr-threshold").isActive());
    }

    /**
     * The zone pages, each with the extra its zone screen gives; the cycling screen embeds its
     * heart-rate page (ShadowLocalActivityManager runs LocalActivityManager) without a second
     * action bar.
     */
    @Test
    public void zonePagesShowHeartRatePaceAndPowerZonesFromTheFitTests() throws Exception {
        SettingsPersonalProfileActivityTest.signIn(Units.METRIC);
        fitTests();
        template("hr-steady", "Steady", MetricType.HEARTRATEZONE, "1", false, 0.6f, 0.7f);
        template("hr-run", "Threshold", MetricType.HEARTRATEZONE, "1", true, 0.5f, 1f);
        template("hr-ride", "Ride HR", MetricType.HEARTRATEZONE, "4", false, 0.6f, 0.8f);
        template("pace-run", "Pace", MetricType.PACEZONE, "1", true, 1.2f, 1f, 1f, 0.9f);
        template("a-power", "Other", MetricType.POWERZONE, "2", true, 0.1f, 0.2f);
        template("power-ride", "Power", MetricType.POWERZONE, "4", true, 0.55f, 0.75f, 0.75f, 0.9f);
        Screens screens = new Screens();
        screens.start(intent(HrZoneActivity.class).putExtra("activityId", "1"));
        // Half to all of the latest test's threshold heart rate (170).
        assertEquals(Arrays.asList("Z1|Zone 1|85 to 170 bpm"), rows(screens.root()));
        screens.start(intent(PaceZoneActivity.class).putExtra("activityId", "1"));
        // Threshold pace 5 min/km times each constant, in minutes and seconds.
        assertEquals(Arrays.asList("Z1|Zone 1|06:00 to 05:00 /km", "Z2|Zone 2|05:00 to 04:30 /km"), rows(screens.root()));
        screens.start(intent(PowerZoneActivity.class).putExtra("activityId", "4"));
        assertEquals(Arrays.asList("Z1|Zone 1|138 to 188 W", "Z2|Zone 2|188 to 225 W"), rows(screens.root()));
        screens.start(intent(SettingZoneCyclingActivity.class));
        Activity page = ((ActivityGroup) screens.top()).getLocalActivityManager().getCurrentActivity();
        // The cycling template, 0.6 to 0.8 of 170, not running's active one.
        assertEquals(Arrays.asList("Z1|Zone 1|102 to 136 bpm"), rows(page.getWindow().getDecorView()));
        assertNull(page.getActionBar());
        // Three running templates: the running zones screen still embeds its heart-rate page.
        screens.start(intent(SettingsZonesRunActivity.class));
        page = ((ActivityGroup) screens.top()).getLocalActivityManager().getCurrentActivity();
        assertEquals(Arrays.asList("Z1|Zone 1|85 to 170 bpm"), rows(page.getWindow().getDecorView()));
    }

    /** Pace and power need a template (else a message); heart rate without one does nothing. */
    @Test
    public void zoneButtonsWithoutTemplatesStayOnTheList() throws Exception {
        SettingsPersonalProfileActivityTest.signIn(Units.METRIC);
        Screens screens = new Screens();
        screens.start(intent(SettingsFitnessZonesActivity.class));
        for (String button : new String[] {"show_pace_zones_button", "show_power_zones_button", "show_hr_zones_button"}) {
            ShadowToast.reset();
            screens.step(button);
            assertTrue(screens.top() instanceof SettingsFitnessZonesActivity);
            assertEquals(button.contains("hr") ? null : RuntimeEnvironment.getApplication().getString(R.string.need_fit_test),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    /** A page without a template closes with a message; Carmichael pace zones need a threshold. */
    @Test
    public void zonePagesNeedATemplateAndCarmichaelPaceNeedsAThreshold() throws Exception {
        SettingsPersonalProfileActivityTest.signIn(Units.METRIC);
        Screens screens = new Screens();
        screens.start(intent(PaceZoneActivity.class).putExtra("activityId", "1"));
        assertEquals(null, screens.top());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_fit_test), ShadowToast.getTextOfLatestToast());

        injector().getInstance(FitnessTestDetailDao.class).create(fitTest("run", "1", System.currentTimeMillis(), 60, 165, 0f, 0f));
        template("pace-run", "Carmichael", MetricType.PACEZONE, "1", true, 1.2f, 1f);
        ZoneTemplate carmichael = injector().getInstance(ZoneTemplateDao.class).queryForId("pace-run");
        carmichael.setTemplateType(TemplateType.CARMICHAEL);
        injector().getInstance(ZoneTemplateDao.class).update(carmichael);
        screens.start(intent(PaceZoneActivity.class).putExtra("activityId", "1"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.carmichal_unavailable_pace), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) screens.root().findViewById(android.R.id.list)).getCount());
    }
}
