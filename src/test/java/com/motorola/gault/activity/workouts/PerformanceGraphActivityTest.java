package com.motorola.gault.activity.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.motorola.gault.dao.AudioActivityMetaDao;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.model.AudioActivityMeta;
import com.motorola.gault.model.Metric;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.notification.R;
import com.motorola.notification.ui.Screens;

import java.util.Arrays;
import java.util.Date;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class PerformanceGraphActivityTest {

    static WorkoutActivity workout(String id, String activityId, long start, float distance) {
        WorkoutActivity workout = new WorkoutActivity();
        workout.setId(id);
        workout.setActivityId(activityId);
        workout.setSummaryId("s-" + id);
        workout.setStartDate(new Date(start));
        workout.setEndDate(new Date(start + 1800000));
        workout.setMetrics(Arrays.asList(new Metric(MetricType.DISTANCE, distance), new Metric(MetricType.DURATION, 1800)));
        return workout;
    }

    @Test
    public void performanceTabDrawsOneBarPerWorkoutAndHighlightsThePickedActivity() throws Exception {
        WorkoutActivityDao dao = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication())
                .getInstance(WorkoutActivityDao.class);
        dao.create(workout("run", "1", 1000000000000L, 5000));
        dao.create(workout("ride", "4", 1000100000000L, 20000));
        // Opened as WorkoutTabActivity's performance tab.
        WorkoutTabActivity tabs = Robolectric.buildActivity(WorkoutTabActivity.class).setup().get();
        TabHost.TabSpec performance = shadowOf(tabs.getTabHost()).getSpecByTag("performance");
        assertEquals(tabs.getString(R.string.WorkoutTabActivity_performance),
                ((TextView) shadowOf(performance).getIndicatorAsView().findViewById(R.id.tabsText)).getText().toString());
        PerformanceGraphActivity tab = (PerformanceGraphActivity) new Screens().start(shadowOf(performance).getContentAsIntent());

        assertTrue(tab.graphLayout.getChildAt(0) instanceof GraphicalView);
        assertEquals(3, tab.activitySpinner.getCount());
        assertEquals(2, tab.dataset.getSeriesAt(0).getItemCount());
        ((Spinner) tab.activitySpinner).setSelection(2);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, tab.dataset.getSeriesAt(0).getItemCount());
        assertEquals(1, tab.dataset.getSeriesAt(0).getX(0), 0);
        assertEquals(0, tab.dataset.getSeriesAt(1).getX(0), 0);
    }

    static AudioActivityMeta song(String id, String title, Float calories) {
        AudioActivityMeta song = new AudioActivityMeta();
        song.setId(id);
        song.setAudioId(id);
        song.setActivityId("1");
        song.setSongTitle(title);
        song.setArtistName(title == null ? null : "Band");
        song.setAlbumName(title == null ? null : "Album");
        song.setHeartRateAverage(title == null ? null : 150);
        song.setCaloriesBurnTotal(calories);
        return song;
    }

    @Test
    public void musicTabListsSongsByCaloriesBurned() throws Exception {
        AudioActivityMetaDao dao = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication())
                .getInstance(AudioActivityMetaDao.class);
        dao.create(song("slow", "Slow", 20f));
        dao.create(song("unknown", null, null));
        dao.create(song("fast", "Fast", 40f));
        MusicActivity tab = (MusicActivity) new Screens().start(new Intent(RuntimeEnvironment.getApplication(),
                WorkoutTabActivity.class).putExtra("tabDestination", 2));
        // The loading dialog showed and is gone.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A song without calories sorts last.
        ListView songs = tab.getListView();
        assertEquals(3, songs.getCount());
        assertEquals("Fast", ((AudioActivityMeta) songs.getItemAtPosition(0)).getSongTitle());
        assertEquals(null, ((AudioActivityMeta) songs.getItemAtPosition(2)).getSongTitle());
        // Its row, reused from a full one, shows none of that song's texts.
        View row = songs.getAdapter().getView(0, null, songs);
        assertEquals("Band / Album", ((TextView) row.findViewById(R.id.music_artist_album)).getText().toString());
        row = songs.getAdapter().getView(2, row, songs);
        for (int id : new int[] {R.id.music_title, R.id.music_average_heartrate, R.id.music_calories_burned, R.id.music_artist_album}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }
}
