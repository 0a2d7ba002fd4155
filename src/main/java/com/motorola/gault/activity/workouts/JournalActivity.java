package com.motorola.gault.activity.workouts;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.dao.WorkoutActivityJournalDao;
import com.motorola.gault.model.WorkoutActivityJournal;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import roboguice.inject.InjectView;

/**
 * Journal tab of a workout's details: what the user wrote about the workout ("workoutActivityId"
 * extra) and its weather. It is the click listener of the journal's save and cancel items (its own
 * buttons, the host's action-bar items and the host's title-bar edit button, which saves).
 */
public class JournalActivity extends GaultRoboActivity implements View.OnClickListener {

    @Inject
    WorkoutActivityJournalDao workoutActivityJournalDao;

    @InjectView(R.id.journal_description)
    EditText descriptionInput;

    /** Position i shows WeatherCondition.values()[i]; 0 is "not picked". */
    @InjectView(R.id.journal_weather)
    Spinner weatherSpinner;

    /** The stored entry of this workout, or null until one is saved. */
    WorkoutActivityJournal journal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.journal);
        findViewById(R.id.journal_save).setOnClickListener(this);
        findViewById(R.id.journal_cancel).setOnClickListener(this);
        try {
            List<WorkoutActivityJournal> found = workoutActivityJournalDao.queryForEq("workoutActivityId",
                    getIntent().getStringExtra("workoutActivityId"));
            journal = found.isEmpty() ? null : found.get(0);
        } catch (SQLException e) {
            GaultLn.logException(e);
        }
        showJournal();
    }

    /** Shows the stored entry, or an empty one, dropping unsaved edits. */
    final void showJournal() {
        descriptionInput.setText(journal == null ? "" : journal.getDescription());
        WeatherCondition weather = WeatherCondition.UNINITIALIZED;
        if (journal != null && journal.getWeatherCondition() != null) {
            weather = WeatherCondition.valueOf(journal.getWeatherCondition());
        }
        weatherSpinner.setSelection(weather.ordinal());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.journal_cancel) {
            showJournal();
        } else {
            saveJournal();
        }
    }

    /**
     * The group hands its menu calls to the current tab; the Activity defaults would hand them
     * back to the group, so the tab answers them itself.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.journal_save:
                saveJournal();
                return true;
            case R.id.journal_cancel:
                showJournal();
                return true;
            default:
                return false;
        }
    }

    /** Creates or updates the workout's entry from the typed text and the picked weather. */
    final void saveJournal() {
        WorkoutActivityJournal entry = journal != null ? journal : new WorkoutActivityJournal();
        entry.setDescription(descriptionInput.getText().toString());
        WeatherCondition weather = WeatherCondition.values()[weatherSpinner.getSelectedItemPosition()];
        entry.setWeatherCondition(weather == WeatherCondition.UNINITIALIZED ? null : weather.name());
        try {
            if (journal == null) {
                entry.setId(UUID.randomUUID());
                entry.setWorkoutActivityId(getIntent().getStringExtra("workoutActivityId"));
                workoutActivityJournalDao.create(entry);
            } else {
                workoutActivityJournalDao.update(entry);
            }
            journal = entry;
            Toast.makeText(this, R.string.workout_journal_saved, Toast.LENGTH_SHORT).show();
        } catch (SQLException e) {
            GaultLn.logException(e);
            Toast.makeText(this, R.string.workout_journal_unable_to_save, Toast.LENGTH_LONG).show();
        }
    }
}
