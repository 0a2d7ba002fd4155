package com.motorola.gault.activity.planning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.inject.Injector;
import com.motorola.gault.dao.JournalDao;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.model.Gender;
import com.motorola.gault.model.Goal;
import com.motorola.gault.model.JournalEntry;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.Routine;
import com.motorola.gault.model.RoutineActivity;
import com.motorola.gault.model.Units;
import com.motorola.gault.model.User;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.notification.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import roboguice.RoboGuice;
import roboguice.util.SafeAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PlanningViewsTest {
    private Injector injector;
    private ActivityController<? extends Activity> controller;
    /** Wednesday 10:00, three weeks from now: a date inside one day, week and month. */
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
        day = Calendar.getInstance();
        day.add(Calendar.DATE, 21);
        day.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
    }

    /** Reaches the executor that RoboGuice's tasks run on. */
    static final class Pool extends SafeAsyncTask<Object> {
        static ThreadPoolExecutor pool() {
            return (ThreadPoolExecutor) DEFAULT_EXECUTOR;
        }

        public Object call() {
            return null;
        }
    }

    @After
    public void close() throws InterruptedException {
        // A task still running waits for the main thread, which the next test would not run.
        waitFor(() -> Pool.pool().getActiveCount() == 0 && Pool.pool().getQueue().isEmpty());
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

    private Intent at(Calendar when) {
        return new Intent().putExtra("StartTime", when.getTimeInMillis());
    }

    /** Runs the main looper until the condition holds; the views load on their own threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A planned one-hour workout of the given activity with a 5 km goal, saved in a plan. */
    private Workout plan(Calendar start, String activityId) throws Exception {
        Goal goal = new Goal();
        goal.setMetricType(MetricType.DISTANCE);
        goal.setMetricValue(5000f);
        RoutineActivity activity = new RoutineActivity();
        activity.setActivityId(activityId);
        activity.setActivityGoals(new ArrayList<Goal>(Arrays.asList(goal)));
        Routine routine = new Routine();
        routine.setId(UUID.randomUUID());
        routine.setRoutineActivities(new ArrayList<RoutineActivity>(Arrays.asList(activity)));
        WorkoutPlan plan = new WorkoutPlan();
        plan.setId(UUID.randomUUID());
        plan.setName("Plan");
        Workout workout = new Workout();
        workout.setId(UUID.randomUUID());
        workout.setWorkoutPlan(plan);
        workout.setRoutines(new ArrayList<Routine>(Arrays.asList(routine)));
        workout.setStartDate(start.getTime());
        workout.setEndDate(new Date(start.getTimeInMillis() + 3600000L));
        plan.setWorkouts(new ArrayList<Workout>(Arrays.asList(workout)));
        injector.getInstance(WorkoutPlanDao.class).create(plan);
        return workout;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    static View page(com.motorola.gault.tools.ui.SwipeView swipeView) {
        ViewGroup frame = (ViewGroup) swipeView.getChildContainer().getChildAt(swipeView.getCurrentPage());
        return frame == null || frame.getChildCount() == 0 ? null : frame.getChildAt(0);
    }

    /** A finger moved across the view, from start to end (x, y pairs). */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static String dayHeader(PlanningActivityDayView dayView) {
        return ((TextView) dayView.findViewById(R.id.planning_date_header)).getText().toString();
    }

    @Test
    public void dayViewShowsThePlannedWorkoutAndSwipesToTheNextDay() throws Exception {
        plan(day, "1");
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DATE, 1);
        plan(next, "2");
        final PlanningActivityDayView dayView = start(PlanningActivityDayView.class, at(day));
        DateTimeHelper dates = injector.getInstance(DateTimeHelper.class);
        waitFor(() -> page(dayView.swipeView) != null);
        assertEquals(dates.formatLongDate(day.getTime()), dayHeader(dayView));
        assertTrue(texts(page(dayView.swipeView).findViewById(R.id.event_holder)).startsWith("Running, "));

        View swipe = dayView.swipeView;
        drag(swipe, swipe.getWidth() - 10, 100, 10, 100);
        waitFor(() -> dates.formatLongDate(next.getTime()).equals(dayHeader(dayView)));
        assertTrue(texts(page(dayView.swipeView).findViewById(R.id.event_holder)).startsWith("Walking, "));
        dayView.showToday(swipe);
        waitFor(() -> dates.formatLongDate(new Date()).equals(dayHeader(dayView)));
        controller.newIntent(at(day));
        waitFor(() -> dates.formatLongDate(day.getTime()).equals(dayHeader(dayView)));
    }

    @Test
    public void weekViewShowsThePlannedWorkoutOnItsDayAndSwipesToTheNextWeek() throws Exception {
        plan(day, "1");
        final PlanningActivityWeek week = start(PlanningActivityWeek.class, at(day));
        waitFor(() -> page(week.swipeView) != null);
        ViewGroup columns = (ViewGroup) page(week.swipeView).findViewById(R.id.planning_week_calendar_event_columns);
        assertEquals("Running|", texts(columns.getChildAt(Calendar.WEDNESDAY)));
        assertEquals("", texts(columns.getChildAt(Calendar.TUESDAY)));
        // Two clicks on a cell open the day view; a third selects the cell again.
        View cell = ((ViewGroup) page(week.swipeView).findViewById(R.id.day2)).getChildAt(2 * 9);
        cell.performClick();
        cell.performClick();
        cell.performClick();
        assertTrue(((PlanningActivityWeek.CalendarTag) cell.getTag()).isSelected());

        Calendar nextSunday = (Calendar) day.clone();
        nextSunday.add(Calendar.DATE, 7 - Calendar.WEDNESDAY + 1);
        View swipe = week.swipeView;
        final int shown = week.swipeView.getCurrentPage();
        drag(swipe, swipe.getWidth() - 10, 100, 10, 100);
        assertEquals(shown + 1, week.swipeView.getCurrentPage());
        TextView sunday = (TextView) ((ViewGroup) page(week.swipeView).findViewById(R.id.calendar_days)).getChildAt(1);
        assertEquals(new SimpleDateFormat(nextSunday.get(Calendar.DATE) < 10 ? "d EE" : "dd EE", Locale.getDefault())
                .format(nextSunday.getTime()), sunday.getText().toString());
        waitFor(() -> week.weekStart.getTimeInMillis() == DateTimeHelper.startOfWeek(nextSunday.getTime()).getTime());
        week.showToday(swipe);
        waitFor(() -> page(week.swipeView) != null && texts(page(week.swipeView).findViewById(R.id.calendar_days))
                .startsWith(new SimpleDateFormat("d EE|", Locale.getDefault()).format(DateTimeHelper.startOfWeek(new Date()))));
        controller.newIntent(at(day));
        waitFor(() -> page(week.swipeView) != null && texts(page(week.swipeView).findViewById(R.id.calendar_days))
                .startsWith(new SimpleDateFormat("d EE|", Locale.getDefault()).format(DateTimeHelper.startOfWeek(day.getTime()))));
    }

    private static boolean painted(View hour) {
        return hour.getBackground() instanceof ColorDrawable && ((ColorDrawable) hour.getBackground()).getColor()
                == RuntimeEnvironment.getApplication().getResources().getColor(R.color.calendar_event_overlay_blue);
    }

    /** The event bar of the month cell that shows the given day of month. */
    private static ViewGroup monthCell(View month, int date) {
        ViewGroup table = (ViewGroup) month.findViewById(R.id.month_calendar_table);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView label = (TextView) row.getChildAt(c).findViewById(R.id.date);
                if (label.getText().toString().equals(Integer.toString(date))
                        && (r > 0 || date < 8) && (r < 4 || date > 20)) {
                    return (ViewGroup) row.getChildAt(c).findViewById(R.id.eventBar);
                }
            }
        }
        return null;
    }

    /** A point low in the month cell of the given date, in the month screen's coordinates. */
    private static float[] spot(PlanningActivityMonth month, int date) {
        View cell = (View) monthCell(month.monthView, date).getParent();
        int[] at = new int[2];
        int[] origin = new int[2];
        cell.getLocationInWindow(at);
        month.monthView.getLocationInWindow(origin);
        return new float[] {at[0] - origin[0] + cell.getWidth() / 2f, at[1] - origin[1] + cell.getHeight() * 0.8f};
    }

    @Test
    public void monthViewShowsThePlannedWorkoutOnItsDayAndSwipesToTheNextMonth() throws Exception {
        Workout workout = plan(day, "1");
        final PlanningActivityMonth month = start(PlanningActivityMonth.class, at(day));
        final View grid = month.findViewById(R.id.calendar_parent);
        waitFor(() -> monthCell(grid, day.get(Calendar.DATE)) != null
                && painted(monthCell(grid, day.get(Calendar.DATE)).getChildAt(10)));
        assertTrue(!painted(monthCell(grid, day.get(Calendar.DATE)).getChildAt(12)));
        float[] at = spot(month, day.get(Calendar.DATE));
        drag(month.monthView, at[0], at[1], at[0], at[1]);
        assertEquals(DateTimeHelper.startOfDay(day.getTime()).getTime(),
                Shadows.shadowOf(month).getNextStartedActivity().getLongExtra("StartTime", 0));
        drag(month.monthView, at[0], at[1], at[0], at[1] + 1);
        assertEquals(DateTimeHelper.startOfDay(day.getTime()).getTime(),
                Shadows.shadowOf(month).getNextStartedActivity().getLongExtra("StartTime", 0));
        injector.getInstance(WorkoutDao.class).delete(workout);
        waitFor(() -> !painted(monthCell(grid, day.get(Calendar.DATE)).getChildAt(10)));

        Calendar nextMonth = (Calendar) day.clone();
        nextMonth.set(Calendar.DATE, 1);
        nextMonth.add(Calendar.MONTH, 1);
        final String header = new SimpleDateFormat("MMMMMMMMMM y", Locale.getDefault()).format(nextMonth.getTime());
        drag(month.monthView, 100, 600, 100, 200);
        waitFor(() -> header.equals(((TextView) month.findViewById(R.id.planning_date_header)).getText().toString()));
        waitFor(() -> month.monthContainer != grid && month.monthContainer.getParent() != null);
        ViewGroup firstWeek = (ViewGroup) ((ViewGroup) month.monthContainer.findViewById(R.id.month_calendar_table)).getChildAt(0);
        TextView first = (TextView) firstWeek.getChildAt(nextMonth.get(Calendar.DAY_OF_WEEK) - 1).findViewById(R.id.date);
        assertEquals("1", first.getText().toString());
        controller.newIntent(at(day));
        waitFor(() -> new SimpleDateFormat("MMMMMMMMMM y", Locale.getDefault()).format(day.getTime())
                .equals(((TextView) month.findViewById(R.id.planning_date_header)).getText().toString()));
    }

    private PlanningDetailsActivity details(Workout workout) throws Exception {
        final PlanningDetailsActivity details = start(PlanningDetailsActivity.class,
                new Intent().putExtra("workoutId", workout.getId().toString()));
        waitFor(() -> ((ViewGroup) details.findViewById(R.id.intervals_container)).getChildCount() > 0);
        return details;
    }

    @Test
    public void detailsShowThePlannedWorkoutWithItsGoal() throws Exception {
        Workout workout = plan(day, "1");
        PlanningDetailsActivity details = details(workout);
        String rows = texts(details.findViewById(R.id.intervals_container));
        assertTrue(rows, rows.contains("Running|"));
        assertTrue(rows, rows.contains(injector.getInstance(com.motorola.gault.helper.MetricTypeHelper.class)
                .formatValue(5000f, MetricType.DISTANCE, true)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.titlebar_edit_button_layout).getVisibility());

        details.findViewById(R.id.titlebar_edit_button_layout).performClick();
        Intent edit = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(PlanningCreateNewWorkoutActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(workout.getId().toString(), edit.getStringExtra("workoutId"));
        assertTrue(edit.getBooleanExtra("editing", false));
    }

    @Test
    public void deleteAsksThenRemovesTheWorkoutAndJournalsItsPlan() throws Exception {
        Workout workout = plan(day, "1");
        WorkoutDao workoutDao = injector.getInstance(WorkoutDao.class);
        JournalDao journalDao = injector.getInstance(JournalDao.class);
        PlanningDetailsActivity details = details(workout);
        long journaled = journalDao.countOf();

        Shadows.shadowOf(details).clickMenuItem(R.id.delete_workout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(workout.getId(), workoutDao.queryForId(workout.getId()).getId());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> details.isFinishing());
        assertNull(workoutDao.queryForId(workout.getId()));
        List<JournalEntry> entries = journalDao.queryBuilder().orderBy("id", true).query();
        JournalEntry last = entries.get(entries.size() - 1);
        assertTrue(entries.size() > journaled);
        assertEquals(workout.getWorkoutPlan().getId().toString(), last.getPrimaryKey());
    }

    @Test
    public void planningMenuItemThreeMeansWeekViewInTheMonthAndFitTestInTheWeek() throws Exception {
        PlanningActivityMonth month = start(PlanningActivityMonth.class, at(day));
        waitFor(() -> monthCell(month.monthView, day.get(Calendar.DATE)) != null);
        View cell = month.monthView;
        long now = SystemClock.uptimeMillis();
        // A long press on one day cell: ACTION_DOWN, then a move two seconds later on the same cell.
        float[] at = spot(month, day.get(Calendar.DATE));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        month.downTime -= 2500;
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 2500, MotionEvent.ACTION_MOVE, at[0], at[1], 0));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(injector.getInstance(DateTimeHelper.class).formatShortDate(day.getTime()),
                Shadows.shadowOf(menu).getTitle().toString());
        Shadows.shadowOf(menu).clickOnItem(3);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlanningActivityWeek.class.getName(), intent.getComponent().getClassName());
        controller.pause().stop().destroy();

        final PlanningActivityWeek week = start(PlanningActivityWeek.class, at(day));
        waitFor(() -> page(week.swipeView) != null);
        View hour = ((ViewGroup) page(week.swipeView).findViewById(R.id.day3)).getChildAt(2 * 9);
        hour.performLongClick();
        menu = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(menu).clickOnItem(3);
        intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlanningScheduleFitTestActivity.class.getName(), intent.getComponent().getClassName());
        Calendar nine = (Calendar) day.clone();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        assertEquals(nine.getTimeInMillis(), intent.getLongExtra("StartTime", 0));
    }
}
