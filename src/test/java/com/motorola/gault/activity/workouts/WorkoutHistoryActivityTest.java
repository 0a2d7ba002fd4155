package com.motorola.gault.activity.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.notification.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class WorkoutHistoryActivityTest {

    final WorkoutActivityDao dao = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication())
            .getInstance(WorkoutActivityDao.class);

    @Test
    public void historyListsWorkoutsNewestFirstSortsByDistanceAndOpensTheTappedOne() throws Exception {
        Tasks.signIn();
        dao.create(PerformanceGraphActivityTest.workout("short-new", "1", 1000100000000L, 3000));
        dao.create(PerformanceGraphActivityTest.workout("long-old", "4", 1000000000000L, 42000));
        dao.create(PerformanceGraphActivityTest.workout("unknown-kind", "999", 1000200000000L, 100));
        WorkoutHistoryActivity history = startInTabs();
        // The loading dialog showed and is gone.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ListView list = history.getListView();
        assertEquals(2, list.getCount());
        assertEquals("short-new", ((com.motorola.gault.model.WorkoutActivity) list.getItemAtPosition(0)).getId());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(history.workoutHelper.formatMetric(dao.queryForId("short-new"), com.motorola.gault.model.MetricType.DISTANCE, true),
                ((TextView) row.findViewById(R.id.workout_distance)).getText().toString());

        history.onOptionsItemSelected(new RoboMenuItem(R.id.sort_by_distance));
        waitForList(history, "long-old");

        // A long press is consumed, so its release opens no details.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(WorkoutDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("long-old", details.getStringExtra("workoutActivityId"));
    }

    /** Starts the history as WorkoutTabActivity's first tab and waits for its full list. */
    WorkoutHistoryActivity startInTabs() throws Exception {
        WorkoutTabActivity tabs = Robolectric.buildActivity(WorkoutTabActivity.class).setup().get();
        ActivityController<WorkoutHistoryActivity> controller = Robolectric.buildActivity(WorkoutHistoryActivity.class,
                new Intent(tabs, WorkoutHistoryActivity.class));
        shadowOf(controller.get()).setParent(tabs);
        WorkoutHistoryActivity history = controller.setup().get();
        waitForList(history, "short-new");
        return history;
    }

    /** Waits for the list's loading task, and checks that it shows the given workout first. */
    static void waitForList(WorkoutHistoryActivity history, String firstId) throws Exception {
        while (!history.scheduledRefresh.isDone()) {
            Tasks.finish();
        }
        Tasks.finish();
        assertTrue(history.listLoaded);
        assertEquals(firstId, ((com.motorola.gault.model.WorkoutActivity) history.getListView().getItemAtPosition(0)).getId());
    }
}
