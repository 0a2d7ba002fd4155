package com.motorola.gault.activity.planning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.inject.Injector;
import com.motorola.gault.dao.JournalDao;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.model.Gender;
import com.motorola.gault.model.Goal;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.PlanType;
import com.motorola.gault.model.Routine;
import com.motorola.gault.model.RoutineActivity;
import com.motorola.gault.model.Units;
import com.motorola.gault.model.User;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/** The planning forms: create and edit a planned workout, schedule a fit test or a library workout. */
@RunWith(RobolectricTestRunner.class)
public class PlanningFormsTest {
    private Injector injector;
    private ActivityController<? extends Activity> controller;
    private WorkoutDao workouts;
    private WorkoutPlanDao plans;
    /** Three weeks from now, 10:00. */
    private Calendar day;

    @Before
    public void signIn() throws Exception {
        injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setId("runner@example.com");
        user.setUnits(Units.METRIC);
        user.setGender(Gender.FEMALE);
        injector.getInstance(UserDao.class).create(user);
        injector.getInstance(SharedPreferences.class).edit().putString("email", user.getId()).commit();
        workouts = injector.getInstance(WorkoutDao.class);
        plans = injector.getInstance(WorkoutPlanDao.class);
        day = Calendar.getInstance();
        day.add(Calendar.DATE, 21);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
    }

    @After
    public void close() throws InterruptedException {
        waitFor(() -> PlanningViewsTest.Pool.pool().getActiveCount() == 0 && PlanningViewsTest.Pool.pool().getQueue().isEmpty());
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        injector.getInstance(JournalHelper.class).cancelSync();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        controller = started;
        return started.get();
    }

    /** Runs the main looper (and its frames) until the condition holds; the forms load on their own threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void select(AdapterView<?> spinner, int position) throws InterruptedException {
        spinner.setSelection(position);
        waitFor(() -> spinner.getSelectedItemPosition() == position);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private PlanningCreateNewWorkoutActivity form(Intent intent) throws InterruptedException {
        final PlanningCreateNewWorkoutActivity form = start(PlanningCreateNewWorkoutActivity.class, intent);
        waitFor(() -> form.activityAdapter != null);
        return form;
    }

    /** A planned one-hour run with a 5 km goal and a pace target, saved in a plan. */
    private Workout plan(Calendar start, String libraryId) throws Exception {
        Goal goal = new Goal();
        goal.setMetricType(MetricType.DISTANCE);
        goal.setMetricValue(5000f);
        Goal pace = new Goal();
        pace.setMetricType(MetricType.PACE);
        pace.setMetricValue(0.3f);
        RoutineActivity activity = new RoutineActivity();
        activity.setActivityId("1");
        activity.setActivityGoals(new ArrayList<Goal>(Arrays.asList(goal, pace)));
        Routine routine = new Routine();
        routine.setId(UUID.randomUUID());
        routine.setLibraryId(libraryId);
        routine.setRoutineActivities(new ArrayList<RoutineActivity>(Arrays.asList(activity)));
        WorkoutPlan plan = new WorkoutPlan();
        plan.setId(UUID.randomUUID());
        plan.setName("Tempo week");
        Workout workout = new Workout();
        workout.setId(UUID.randomUUID());
        workout.setRoutines(new ArrayList<Routine>(Arrays.asList(routine)));
        workout.setStartDate(start.getTime());
        workout.setEndDate(new Date(start.getTimeInMillis() + 3600000L));
        plan.setStartDate(workout.getStartDate());
        plan.setEndDate(workout.getEndDate());
        plan.setWorkouts(new ArrayList<Workout>(Arrays.asList(workout)));
        plans.create(plan);
        return workout;
    }

    private float stored(float shown) {
        return shown / injector.getInstance(MetricTypeHelper.class).getConversionFactor(MetricType.DISTANCE);
    }

    @Test
    public void aTypedWorkoutIsSavedAsPlanned() throws Exception {
        long journaled = injector.getInstance(JournalDao.class).countOf();
        PlanningCreateNewWorkoutActivity form = form(new Intent().putExtra("StartTime", day.getTimeInMillis()));
        select(form.activitySpinner, form.activityAdapter.getPosition("1"));
        assertEquals("Workout: Running", form.iWantToText.getText().toString());
        select(form.workoutTypeSpinner, 0);
        form.activityMetricEdit.setText("5");
        // Leaving and coming back keeps the form as it was filled.
        controller.pause().resume();
        Thread.sleep(100);
        waitFor(() -> PlanningViewsTest.Pool.pool().getActiveCount() == 0);
        form.createButton.performClick();
        waitFor(form::isFinishing);
        assertEquals("Workout added", ShadowToast.getTextOfLatestToast());

        List<Workout> saved = workouts.queryForAll();
        assertEquals(1, saved.size());
        assertEquals(day.getTime(), saved.get(0).getStartDate());
        Goal goal = saved.get(0).getRoutines().get(0).getRoutineActivities().get(0).getActivityGoals().get(0);
        assertEquals(MetricType.DISTANCE, goal.getMetricType());
        assertEquals(stored(5), goal.getMetricValue(), 0.01f);
        assertTrue(injector.getInstance(JournalDao.class).countOf() > journaled);
    }

    @Test
    public void editingChangesThePlannedWorkoutInPlace() throws Exception {
        Workout workout = plan(day, null);
        PlanningCreateNewWorkoutActivity form = form(new Intent().putExtra("workoutId", workout.getId().toString())
                .putExtra("editing", true));
        assertEquals("Edit planned workout", form.titleText.getText().toString());
        waitFor(() -> "5".equals(form.activityMetricEdit.getText().toString()) && form.workoutMetricType == MetricType.DISTANCE);
        form.activityMetricEdit.setText("8");
        form.saveButton.performClick();
        waitFor(form::isFinishing);
        assertEquals("Your workout has been updated", ShadowToast.getTextOfLatestToast());

        assertEquals(1, workouts.countOf());
        Workout changed = workouts.queryForId(workout.getId());
        assertEquals(stored(8), changed.getRoutines().get(0).getRoutineActivities().get(0).getActivityGoals().get(0)
                .getMetricValue(), 0.01f);
        assertEquals(MetricType.PACE, changed.getRoutines().get(0).getRoutineActivities().get(0).getActivityGoals().get(1).getMetricType());
        assertEquals(workout.getStartDate(), changed.getStartDate());
    }

    @Test
    public void theFormRefusesAWorkoutWithoutActivityOrWithATooLongDistance() throws Exception {
        PlanningCreateNewWorkoutActivity form = form(new Intent().putExtra("StartTime", day.getTimeInMillis()));
        form.createButton.performClick();
        assertEquals("Please choose an activity", ShadowToast.getTextOfLatestToast());

        select(form.activitySpinner, form.activityAdapter.getPosition("1"));
        select(form.workoutTypeSpinner, 0);
        form.activityMetricEdit.setText("10000");
        form.createButton.performClick();
        assertEquals("Please enter a distance below 10000", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, workouts.countOf());
    }

    @Test
    public void aCyclingFitTestIsScheduledAtEightOnTheChosenDay() throws Exception {
        final PlanningScheduleFitTestActivity fitTest = start(PlanningScheduleFitTestActivity.class,
                new Intent().putExtra("StartTime", day.getTimeInMillis()));
        fitTest.cycleOption.performClick();
        fitTest.scheduleButton.performClick();
        waitFor(fitTest::isFinishing);
        assertEquals("Fit test scheduled", ShadowToast.getTextOfLatestToast());

        List<WorkoutPlan> fitness = plans.queryBuilder().where().eq("type", PlanType.FITNESS).query();
        assertEquals(1, fitness.size());
        Calendar eight = (Calendar) day.clone();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        assertEquals(eight.getTime(), fitness.get(0).getStartDate());
        Workout test = fitness.get(0).getWorkouts().iterator().next();
        assertEquals("4", test.getRoutines().get(0).getRoutineActivities().get(0).getActivityId());
    }

    /** A run fit test stored as plan(start) with the fitness type. */
    private WorkoutPlan fitTest(Calendar start) throws Exception {
        Workout workout = plan(start, null);
        for (WorkoutPlan stored : plans.queryForAll()) {
            if (stored.getStartDate().equals(workout.getStartDate())) {
                stored.setType(PlanType.FITNESS);
                plans.update(stored);
                return stored;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void aRunFitTestKeepsPastTestsAndFromSettingsMovesTheUpcomingOne() throws Exception {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -7);
        past.set(Calendar.MILLISECOND, 0);
        WorkoutPlan done = fitTest(past);
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DATE, 3);
        fitTest(soon);

        // From the planning calendar the upcoming test is replaced; the past one stays.
        final PlanningScheduleFitTestActivity planned = start(PlanningScheduleFitTestActivity.class,
                new Intent().putExtra("StartTime", day.getTimeInMillis()));
        planned.scheduleButton.performClick();
        waitFor(planned::isFinishing);
        assertEquals(2, plans.countOf());
        assertEquals(past.getTime(), plans.queryForId(done.getId()).getStartDate());

        // From the settings screen the upcoming test is moved to the new day.
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DATE, 1);
        final PlanningScheduleFitTestActivity settings = start(PlanningScheduleFitTestActivity.class,
                new Intent().putExtra("StartTime", next.getTimeInMillis()).putExtra("SettingFitTest", true));
        settings.scheduleButton.performClick();
        waitFor(settings::isFinishing);
        assertEquals(2, plans.countOf());
        assertEquals(past.getTime(), plans.queryForId(done.getId()).getStartDate());
        next.set(Calendar.HOUR_OF_DAY, 8);
        assertEquals(1, plans.queryBuilder().where().eq("startDate", next.getTime()).query().size());
    }

    @Test
    public void aLibraryWorkoutIsCopiedOntoTheChosenDate() throws Exception {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -10);
        past.set(Calendar.HOUR_OF_DAY, 7);
        past.set(Calendar.MINUTE, 30);
        Workout source = plan(past, "my_library");
        final PlanningScheduleLibraryWorkout library = start(PlanningScheduleLibraryWorkout.class, new Intent());
        waitFor(() -> library.workoutSpinner.isEnabled());
        select(library.workoutSpinner, 1);
        assertEquals("Tempo week", ((TextView) library.workoutSpinner.getSelectedView()).getText().toString());

        long now = SystemClock.uptimeMillis();
        library.planningDateButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        library.scheduleButton.performClick();
        assertEquals("Library workout scheduled", ShadowToast.getTextOfLatestToast());
        assertTrue(library.isFinishing());

        assertEquals(2, plans.countOf());
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.MINUTE, 30);
        start.set(Calendar.HOUR_OF_DAY, 7);
        for (Workout copy : workouts.queryForAll()) {
            if (!copy.getId().equals(source.getId())) {
                assertEquals(start.getTimeInMillis() / 60000, copy.getStartDate().getTime() / 60000);
                assertEquals("mPortal_library", copy.getRoutines().get(0).getLibraryId());
            }
        }
    }
}
