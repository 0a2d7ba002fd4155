package com.motorola.gault.activity.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Injector;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.dao.WorkoutSummaryDao;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.model.WorkoutSummary;
import com.motorola.gault.widget.DurationPicker;
import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class AddManualWorkoutActivityTest {

    final Injector injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
    final Screens screens = new Screens();

    @Test
    public void typedWorkoutIsSavedAsOneSummaryAndOneActivity() throws Exception {
        AddManualWorkoutActivity screen = start();
        ((Spinner) screens.view("activity")).setSelection(1);
        screens.settle();
        // Leaving the screen and coming back keeps the picked activity.
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnResume(screen);
        screens.settle();
        screens.step("duration");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DurationPicker) dialog.findViewById(R.id.duration_picker)).setDuration(1800);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        screens.settle();
        screens.step("distance=5");
        screens.step("save");
        Tasks.finish();

        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.manual_workout_added), ShadowToast.getTextOfLatestToast());
        List<WorkoutActivity> saved = injector.getInstance(WorkoutActivityDao.class).queryForAll();
        assertEquals(1, saved.size());
        WorkoutActivity workout = saved.get(0);
        assertEquals("1", workout.getActivityId());
        assertEquals(1800f, WorkoutActivityHelper.getMetricValue(workout, MetricType.DURATION), 0);
        assertEquals(5 * 1609.344f, WorkoutActivityHelper.getMetricValue(workout, MetricType.DISTANCE), 0.01);
        WorkoutSummary summary = injector.getInstance(WorkoutSummaryDao.class).queryForId(workout.getSummaryId());
        assertTrue(summary.isManual());
        assertEquals(workout.getEndDate(), summary.getEndTime());
    }

    @Test
    public void missingDurationIsRefusedWithTheFormsMessage() throws Exception {
        AddManualWorkoutActivity screen = start();
        ((Spinner) screens.view("activity")).setSelection(1);
        screens.step("distance=5");
        screens.step("save");

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.please_complete_all_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFFF0000, ((TextView) screens.view("duration_label")).getCurrentTextColor());
        assertTrue(injector.getInstance(WorkoutActivityDao.class).queryForAll().isEmpty());
    }

    AddManualWorkoutActivity start() throws Exception {
        AddManualWorkoutActivity screen = (AddManualWorkoutActivity) screens.start(
                new Intent(RuntimeEnvironment.getApplication(), AddManualWorkoutActivity.class));
        screens.settle();
        return screen;
    }
}
