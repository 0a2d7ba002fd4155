package com.motorola.gault.activity.workouts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.motorola.gault.dao.WorkoutActivityJournalDao;
import com.motorola.gault.model.WorkoutActivityJournal;
import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class JournalActivityTest {

    @Test
    public void typedJournalIsStoredAndShownAgainAndCancelDropsEdits() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JournalActivity.class)
                .putExtra("workoutActivityId", "w1").putExtra("activityId", "1");
        Screens screens = new Screens();
        JournalActivity journal = (JournalActivity) screens.start(intent);
        screens.step("journal_description=Windy along the river");
        ((Spinner) screens.view("journal_weather")).setSelection(WeatherCondition.COLD.ordinal());
        screens.step("journal_save");
        assertEquals(journal.getString(R.string.workout_journal_saved), ShadowToast.getTextOfLatestToast());
        screens.step("journal_description=not kept");
        screens.step("journal_cancel");
        assertEquals("Windy along the river", ((EditText) screens.view("journal_description")).getText().toString());

        List<WorkoutActivityJournal> stored = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication())
                .getInstance(WorkoutActivityJournalDao.class).queryForEq("workoutActivityId", "w1");
        assertEquals(1, stored.size());
        assertEquals("Windy along the river", stored.get(0).getDescription());
        assertEquals("COLD", stored.get(0).getWeatherCondition());

        JournalActivity reopened = (JournalActivity) new Screens().start(intent);
        assertEquals("Windy along the river", reopened.descriptionInput.getText().toString());
        assertEquals(WeatherCondition.COLD.ordinal(), reopened.weatherSpinner.getSelectedItemPosition());
    }
}
