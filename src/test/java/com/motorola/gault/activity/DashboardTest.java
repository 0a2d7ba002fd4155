package com.motorola.gault.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Injector;
import com.motorola.gault.activity.planning.PlanningActivityDayView;
import com.motorola.gault.activity.settings.SettingsActivity;
import com.motorola.gault.activity.wellness.WellnessActivityTest;
import com.motorola.gault.activity.workouts.AddManualWorkoutActivity;
import com.motorola.gault.activity.planning.PlanningCreateNewWorkoutActivity;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.dao.WeightGoalDao;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.Units;
import com.motorola.gault.model.User;
import com.motorola.gault.model.WeightGoal;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.notification.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private Injector injector;
    private ActivityController<Dashboard> controller;
    private Dashboard dashboard;

    @Before
    public void signIn() throws Exception {
        injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setId("runner@example.com");
        user.setUnits(Units.STANDARD);
        injector.getInstance(UserDao.class).create(user);
        injector.getInstance(SharedPreferences.class).edit().putString("email", user.getId())
                .putLong("lastSynchronized", System.currentTimeMillis()).commit();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        controller = Robolectric.buildActivity(Dashboard.class).setup();
        dashboard = controller.get();
    }

    /** Runs the main looper until the condition holds; the refresh runs on the dashboard's own threads. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private View card(int page) {
        return ((ViewGroup) dashboard.mainSwipeView.getChildContainer().getChildAt(page)).getChildAt(0);
    }

    private View todayCell() {
        ViewGroup thisWeek = (ViewGroup) dashboard.calendarSwipeView.getChildContainer().getChildAt(1);
        ViewGroup days = (ViewGroup) thisWeek.findViewById(R.id.calendar_week);
        return days.getChildAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
    }

    private static boolean painted(View hour) {
        Drawable background = hour.getBackground();
        return background instanceof ColorDrawable && ((ColorDrawable) background).getColor()
                == RuntimeEnvironment.getApplication().getResources().getColor(R.color.calendar_event_overlay_blue);
    }

    private Workout saveWorkoutToday(int hour) throws Exception {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        WorkoutPlan plan = new WorkoutPlan();
        plan.setId(UUID.randomUUID());
        plan.setName("Week plan");
        Workout workout = new Workout();
        workout.setId(UUID.randomUUID());
        workout.setWorkoutPlan(plan);
        workout.setStartDate(start.getTime());
        workout.setEndDate(new Date(start.getTimeInMillis() + 3600000L));
        plan.setWorkouts(new ArrayList<Workout>(Arrays.asList(workout)));
        injector.getInstance(WorkoutPlanDao.class).create(plan);
        return workout;
    }

    private WeightGoal saveWeightGoal() throws Exception {
        WeightGoal goal = new WeightGoal();
        goal.setId(UUID.randomUUID());
        goal.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
        goal.setEndDate(new Date(System.currentTimeMillis() + 30 * 86400000L));
        goal.setStartWeight(90f);
        goal.setTargetWeight(80f);
        goal.setCurrentWeight(86f);
        goal.setTimestamp(new Date());
        injector.getInstance(WeightGoalDao.class).create(goal);
        return goal;
    }

    @Test
    public void calendarShowsWorkoutOfTodayAndOpensItsDay() throws Exception {
        saveWorkoutToday(20);
        start();
        waitFor(() -> painted(((ViewGroup) todayCell().findViewById(R.id.event_bar)).getChildAt(20)));
        assertFalse(painted(((ViewGroup) todayCell().findViewById(R.id.event_bar)).getChildAt(22)));
        // The 24 hour rows share the bar's height, so the evening rows are inside the cell.
        waitFor(() -> todayCell().getHeight() > 0 && ((ViewGroup) todayCell().findViewById(R.id.event_bar))
                .getChildAt(23).getBottom() <= todayCell().findViewById(R.id.event_bar).getHeight());

        todayCell().performClick();
        Intent intent = Shadows.shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PlanningActivityDayView.class.getName(), intent.getComponent().getClassName());
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis(), intent.getLongExtra("StartTime", 0));
    }

    @Test
    public void goalsCardShowsStoredWeightGoal() throws Exception {
        saveWeightGoal();
        injector.getInstance(WorkoutActivityDao.class).create(WellnessActivityTest.workout("walk", 1));
        start();
        MetricTypeHelper metricTypeHelper = injector.getInstance(MetricTypeHelper.class);
        waitFor(() -> card(3).findViewById(R.id.weight_value) != null);
        assertEquals(metricTypeHelper.formatValue(86f, MetricType.WEIGHT, false),
                ((TextView) card(3).findViewById(R.id.weight_value)).getText().toString());
        assertEquals(metricTypeHelper.formatValue(80f, MetricType.WEIGHT, false),
                ((TextView) card(3).findViewById(R.id.target_weight)).getText().toString());
    }

    @Test
    public void weighInStoresTypedPoundsOnWeightGoalAndIgnoresUnreadableEntry() throws Exception {
        WeightGoal goal = saveWeightGoal();
        start();
        WeightGoalDao weightGoalDao = injector.getInstance(WeightGoalDao.class);

        dashboard.findViewById(R.id.enter_weighin_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.weight)).setText("190");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(86.18f, weightGoalDao.queryForId(goal.getId()).getCurrentWeight(), 0.01f);

        dashboard.findViewById(R.id.enter_weighin_button).performClick();
        ((EditText) dialog.findViewById(R.id.weight)).setText(".");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(86.18f, weightGoalDao.queryForId(goal.getId()).getCurrentWeight(), 0.01f);
    }

    @Test
    public void savedWorkoutAndGoalRefreshTheOpenDashboard() throws Exception {
        start();
        waitFor(() -> card(3) != null);
        assertNull(card(3).findViewById(R.id.weight_value));

        WeightGoal goal = saveWeightGoal();
        saveWorkoutToday(7);
        waitFor(() -> card(3).findViewById(R.id.weight_value) != null
                && painted(((ViewGroup) todayCell().findViewById(R.id.event_bar)).getChildAt(7)));
        // The weight card goes with its goal and comes back with a new one.
        injector.getInstance(WeightGoalDao.class).delete(goal);
        waitFor(() -> card(3).findViewById(R.id.weight_value) == null);
        saveWeightGoal();
        waitFor(() -> card(3).findViewById(R.id.weight_value) != null);
    }

    @Test
    public void pageControlKeepsOneBarPerCardWhenSetAgainOrResized() {
        start();
        int cards = dashboard.mainSwipeView.getPageCount();
        dashboard.mainSwipeView.setPageControl(dashboard.pageControl);
        assertEquals(cards, dashboard.pageControl.getChildCount());
        dashboard.pageControl.setIndicatorSize(40);
        LinearLayout.LayoutParams bar = (LinearLayout.LayoutParams) dashboard.pageControl.getChildAt(0).getLayoutParams();
        assertEquals(40, bar.width);
        assertEquals(8, bar.height);
        assertEquals(10, bar.leftMargin);
    }

    @Test
    public void countryChangeResetsCachedNamesOnce() {
        start();
        Locale before = Locale.getDefault();
        try {
            Dashboard.locale = Locale.US;
            Locale.setDefault(Locale.GERMANY);
            ActivityHelper.activityIdLoaded = true;
            MetricTypeHelper.displayNamesLoaded = true;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ActivityHelper.activityIdLoaded);
            assertFalse(MetricTypeHelper.displayNamesLoaded);

            ActivityHelper.activityIdLoaded = true;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ActivityHelper.activityIdLoaded);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void footerButtonsOpenTheirScreens() {
        start();
        dashboard.findViewById(R.id.plan_workout_button).performClick();
        assertEquals(PlanningCreateNewWorkoutActivity.class.getName(),
                Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.add_workout_button).performClick();
        assertEquals(AddManualWorkoutActivity.class.getName(),
                Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(),
                Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
