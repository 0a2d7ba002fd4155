package com.motorola.gault.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.inject.Injector;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.dao.WeightGoalDao;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.JournalHelperSyncTest;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.Gender;
import com.motorola.gault.model.Units;
import com.motorola.gault.model.User;
import com.motorola.gault.model.WeightGoal;
import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class SettingsPersonalProfileActivityTest {

    static final String EMAIL = "runner@example.com";

    static Injector injector() {
        return RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
    }

    /** Signs in as EMAIL with a stored user of age 40, 180 cm and 80 kg. */
    static User signIn(Units units) throws Exception {
        final UserHelper userHelper = injector().getInstance(UserHelper.class);
        JournalHelperSyncTest.joinNewThreads(new Runnable() {
            public void run() {
                userHelper.login(EMAIL, "s3cret");
            }
        });
        User user = new User();
        user.setId(EMAIL);
        user.setScreenName("Runner");
        user.setAge(40);
        user.setHeight(180f);
        user.setWeight(80f);
        user.setUnits(units);
        injector().getInstance(UserDao.class).create(user);
        return user;
    }

    @After
    public void stopSync() {
        injector().getInstance(JournalHelper.class).cancelSync();
    }

    static String text(Screens screens, String id) {
        return ((TextView) screens.view(id)).getText().toString();
    }

    static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }

    @Test
    public void profileTypedIsSavedToTheUserAndTheWeightGoalAndShownAgain() throws Exception {
        signIn(Units.METRIC);
        WeightGoal goal = new WeightGoal();
        goal.setId(java.util.UUID.randomUUID());
        injector().getInstance(WeightGoalDao.class).create(goal);
        Screens screens = new Screens();
        screens.start(intent(SettingsPersonalProfileActivity.class));
        assertEquals("40", text(screens, "age"));
        assertEquals("180", text(screens, "height"));
        assertEquals("80", text(screens, "weight"));
        assertEquals("kg", text(screens, "weight_units"));

        screens.step("age=35");
        screens.step("height=172");
        screens.step("weight=70.5");
        screens.step("female");
        screens.step("block_competitions");
        screens.step("save_button");
        assertTrue(screens.top() == null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.changes_successful), ShadowToast.getTextOfLatestToast());
        User user = injector().getInstance(UserDao.class).queryForId(EMAIL);
        assertEquals(Integer.valueOf(35), user.getAge());
        assertEquals(Gender.FEMALE, user.getGender());
        assertEquals(172f, user.getHeight(), 0.01f);
        assertEquals(70.5f, user.getWeight(), 0.01f);
        assertTrue(user.isBlockCompetitions());
        assertEquals(70.5f, injector().getInstance(WeightGoalDao.class).queryForAll().get(0).getCurrentWeight(), 0.01f);

        screens.start(intent(SettingsPersonalProfileActivity.class));
        assertEquals("35", text(screens, "age"));
        assertEquals("172", text(screens, "height"));
        assertEquals("70.5", text(screens, "weight"));
        assertTrue(((android.widget.RadioButton) screens.view("female")).isChecked());
    }

    @Test
    public void feetAndInchesAreReadFromTheSpinners() throws Exception {
        signIn(Units.STANDARD);
        Screens screens = new Screens();
        screens.start(intent(SettingsPersonalProfileActivity.class));
        // 180 cm is 5 ft 11 in: spinner items "5" (from 2 ft) and 11.
        assertEquals("5", ((android.widget.Spinner) screens.view("spinner_ft")).getSelectedItem());
        assertEquals(11, ((android.widget.Spinner) screens.view("spinner_in")).getSelectedItemPosition());
        assertEquals("176.37", text(screens, "weight"));
        // Weights are typed in pounds here, and the message names them.
        screens.step("weight=40");
        screens.step("save_button");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.weight_lbs_error_msg), ShadowToast.getTextOfLatestToast());
        screens.step("weight=176.37");
        ((android.widget.Spinner) screens.view("spinner_ft")).setSelection(4);
        ((android.widget.Spinner) screens.view("spinner_in")).setSelection(0);
        screens.step("save_button");
        User user = injector().getInstance(UserDao.class).queryForId(EMAIL);
        assertEquals(182.88f, user.getHeight(), 0.01f);
        assertEquals(80f, user.getWeight(), 0.01f);
    }

    /** Each bad field stops the save with its message; nothing reaches the user row. */
    @Test
    public void refusesAgeHeightAndWeightOutOfRange() throws Exception {
        signIn(Units.METRIC);
        Screens screens = new Screens();
        screens.start(intent(SettingsPersonalProfileActivity.class));
        String[][] cases = {
            {"age=", R.string.age_error_msg + ""},
            {"age=90", R.string.age_error_msg + ""},
            {"age=x", R.string.invalid_age + ""},
            {"height=59", R.string.height_error_msg + ""},
            {"height=tall", R.string.invalid_height + ""},
            {"weight=", R.string.weight_kg_error_msg + ""},
            {"weight=19", R.string.weight_kg_error_msg + ""},
            {"weight=heavy", R.string.please_enter_valid_weight + ""},
        };
        for (String[] bad : cases) {
            screens.step("age=41");
            screens.step("height=170");
            screens.step("weight=75");
            screens.step(bad[0]);
            screens.step("save_button");
            assertEquals(bad[0], RuntimeEnvironment.getApplication().getString(Integer.parseInt(bad[1])), ShadowToast.getTextOfLatestToast());
            assertFalse(screens.top() == null);
        }
        // The DAO caches the user object that the refused saves edited: read the stored row.
        injector().getInstance(UserDao.class).clearObjectCache();
        User user = injector().getInstance(UserDao.class).queryForId(EMAIL);
        assertEquals(Integer.valueOf(40), user.getAge());
        assertEquals(180f, user.getHeight(), 0.01f);
    }
}
