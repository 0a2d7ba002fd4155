package com.motorola.gault.activity.wellness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.motorola.gault.activity.SignedInAccount;
import com.motorola.gault.dao.ActivityLevelDataDao;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.model.ActivityLevelData;
import com.motorola.gault.model.Metric;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WellnessActivityTest {
    SignedInAccount account;
    Screens screens = new Screens();

    /** A workout at 02:00, daysAgo days before today, with the given metrics. */
    public static WorkoutActivity workout(String id, int daysAgo, Metric... metrics) {
        Calendar start = Calendar.getInstance();
        start.setTime(DateTimeHelper.startOfDay(new Date()));
        start.add(Calendar.DAY_OF_YEAR, -daysAgo);
        start.add(Calendar.HOUR_OF_DAY, 2);
        WorkoutActivity workout = new WorkoutActivity();
        workout.setId(id);
        workout.setActivityId("1");
        workout.setStartDate(start.getTime());
        workout.setEndDate(new Date(start.getTimeInMillis() + 1800000));
        workout.setMetrics(Arrays.asList(metrics));
        return workout;
    }

    @Before
    public void signIn() throws Exception {
        // The service holds these workouts; the one of 40 days ago is out of both windows.
        account = new SignedInAccount(
                workout("w1", 2, new Metric(MetricType.CALORIEBURN, 300), new Metric(MetricType.STEPS_PER_LAST_MINUTE, 4000)),
                workout("w2", 1, new Metric(MetricType.CALORIEBURN, 100)),
                workout("w3", 1, new Metric(MetricType.CALORIEBURN, 50)),
                workout("w4", 40, new Metric(MetricType.CALORIEBURN, 999)));
    }

    @After
    public void stop() {
        account.stop();
    }

    /** Opens the wellness tabs and returns the activity of the first one. */
    Activity open() throws Exception {
        return screens.start(new Intent(RuntimeEnvironment.getApplication(), WellnessActivity.class));
    }

    static List<Double> bars(WellnessGraphActivity graph) {
        XYSeries bars = graph.loadTask.series.getSeriesAt(0);
        List<Double> values = new ArrayList<Double>();
        for (int i = 0; i < bars.getItemCount(); i++) {
            values.add(bars.getY(i));
        }
        return values;
    }

    @Test
    public void caloriesOfTheLastSevenDaysShowAsDailyBars() throws Exception {
        WellnessGraphActivity calories = (WellnessGraphActivity) open();
        assertEquals(Arrays.asList(0d, 0d, 0d, 0d, 300d, 150d, 0d), bars(calories));
        assertEquals(1, calories.graphLayout.getChildCount());
    }

    @Test
    public void monthMenuAndStepsTabReloadTheBars() throws Exception {
        WellnessGraphActivity calories = (WellnessGraphActivity) open();
        shadowOf(calories).clickMenuItem(R.id.menu_latest_month);
        screens.settle();
        List<Double> month = bars(calories);
        assertEquals(Arrays.asList(300d, 150d, 0d), month.subList(month.size() - 3, month.size()));
        assertEquals(450d, month.stream().mapToDouble(Double::doubleValue).sum(), 0);

        screens.step("tab=1");
        WellnessGraphActivity steps = (WellnessGraphActivity) screens.top();
        assertEquals(Arrays.asList(0d, 0d, 0d, 0d, 4000d, 0d, 0d), bars(steps));
    }

    @Test
    public void withoutNetworkTheGraphSaysSoAndStaysEmpty() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WellnessGraphActivity calories = (WellnessGraphActivity) open();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calories.graphLayout.getChildCount());
        assertFalse("loading dialog left open", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void activityLevelTabChartsTheStoredLevels() throws Exception {
        ActivityLevelDataDao levels = account.injector.getInstance(ActivityLevelDataDao.class);
        Date weekStart = DateTimeHelper.startOfWeek(new Date());
        float[] stored = {2f, 5f, 3f};
        for (int i = 0; i < stored.length; i++) {
            ActivityLevelData level = new ActivityLevelData();
            level.setId("level" + i);
            level.setTimeOfDay(new Date(weekStart.getTime() + (i + 1) * 3600000L));
            level.setActivityLevel(stored[i]);
            levels.create(level);
        }
        open();
        screens.step("tab=2");
        WellnessActivityLevelActivity levelActivity = (WellnessActivityLevelActivity) screens.top();
        XYSeries line = ((WellnessActivityLevelActivity.LoadGraphDataAsyncTask) levelActivity.loadTask).dataset.getSeriesAt(0);
        for (int i = 0; i < stored.length; i++) {
            assertEquals(i + 1, line.getX(i), 0.001);
            assertEquals(stored[i], line.getY(i), 0.001);
        }
        assertEquals(levelActivity.chartView, levelActivity.graphContentLayout.getChildAt(1));

        // The month view puts each level at its days since the start of the month.
        shadowOf(levelActivity).clickMenuItem(R.id.menu_latest_month);
        screens.settle();
        line = ((WellnessActivityLevelActivity.LoadGraphDataAsyncTask) levelActivity.loadTask).dataset.getSeriesAt(0);
        Date first = new Date(weekStart.getTime() + 3600000L);
        assertEquals((first.getTime() - DateTimeHelper.startOfMonth(first).getTime()) / 86400000.0, line.getX(0), 0.001);
    }
}
