package com.motorola.gault.activity.goals;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.motorola.gault.activity.SignedInAccount;
import com.motorola.gault.dao.WeightGoalDao;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.model.WeightGoal;
import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoalsActivityTest {
    static final long DAY = 86400000L;

    SignedInAccount account;
    Screens screens = new Screens();
    WeightGoal goal = new WeightGoal();

    @Before
    public void openGoalsOfSignedInUser() throws Exception {
        // Lose 10 kg from 80; 75 reached.
        goal.setId(UUID.randomUUID());
        goal.setStartDate(new Date(System.currentTimeMillis() - 10 * DAY));
        goal.setEndDate(new Date(System.currentTimeMillis() + 20 * DAY));
        goal.setStartWeight(80f);
        goal.setTargetWeight(70f);
        goal.setCurrentWeight(75f);
        goal.setTimestamp(new Date());
        // An ended goal is stored first; the weigh-in is for the current one.
        WeightGoal ended = new WeightGoal();
        ended.setId(UUID.randomUUID());
        ended.setEndDate(new Date(System.currentTimeMillis() - 20 * DAY));
        account = new SignedInAccount(ended, goal);
        screens.start(new Intent(RuntimeEnvironment.getApplication(), GoalsActivity.class));
    }

    @After
    public void stop() {
        account.stop();
    }

    String text(String id) {
        return ((TextView) screens.view(id)).getText().toString();
    }

    @Test
    public void storedWeightGoalShowsWithItsProgress() {
        assertEquals(View.VISIBLE, screens.view("weight_row").getVisibility());
        assertEquals("80 kg", text("start_weight"));
        assertEquals("75 kg", text("current_weight"));
        assertEquals("70 kg", text("target_weight"));
        assertEquals("50%", text("weight_progress_amount"));
        assertEquals(50, ((ProgressBar) screens.view("weight_progress_bar")).getProgress());
        assertEquals(View.GONE, screens.view("cumulative_row").getVisibility());
    }

    @Test
    public void weighInStoresTheWeightForGoalAndUser() throws Exception {
        screens.step("add_weighin");
        screens.step("weight=72.5");
        screens.step("button1");
        assertEquals(72.5f, account.injector.getInstance(WeightGoalDao.class).queryForId(goal.getId()).getCurrentWeight(), 0.01f);
        assertEquals(72.5f, account.injector.getInstance(UserHelper.class).getUser().getWeight(), 0.01f);
        assertEquals("75%", text("weight_progress_amount"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.changes_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weightOutOfRangeIsRefusedAndNotStored() throws Exception {
        screens.step("add_weighin");
        screens.step("weight=900");
        screens.step("button1");
        assertEquals(75f, account.injector.getInstance(WeightGoalDao.class).queryForId(goal.getId()).getCurrentWeight(), 0.01f);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_enter_valid_weight), ShadowToast.getTextOfLatestToast());
    }
}
