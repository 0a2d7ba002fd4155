package com.motorola.gault.activity.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.inject.Injector;
import com.motorola.gault.DateAndFloat;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.dao.WorkoutSummaryDao;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.model.LapDetail;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.model.WorkoutActivityZoneSummary;
import com.motorola.gault.model.WorkoutSong;
import com.motorola.gault.model.WorkoutSummary;
import com.motorola.notification.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Tasks.NoSdkSandbox.class)
public class WorkoutDetailsTabsTest {

    @Test
    public void lapsAndMusicTabsShowTheWorkoutsRows() throws Exception {
        Tasks.signIn();
        Injector injector = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication());
        WorkoutActivity workout = PerformanceGraphActivityTest.workout("w1", "1", 1000000000000L, 3000);
        List<LapDetail> laps = new ArrayList<LapDetail>();
        for (int i = 1; i <= 3; i++) {
            LapDetail lap = new LapDetail();
            lap.setLapNumber(String.valueOf(i));
            lap.setDuration(600000);
            lap.setDistance(1000f);
            lap.setSpeed(1000f / 600);
            lap.setHeartRate(140 + i);
            lap.setCalorieBurn(80f);
            lap.setStepRate(170);
            laps.add(lap);
        }
        laps.get(2).setDistance(100f);
        workout.setLapDetails(laps);
        // A zone without a recorded duration leaves the zones tab without data.
        workout.setWorkoutActivityZoneSummaries(Arrays.asList(new WorkoutActivityZoneSummary()));
        injector.getInstance(WorkoutActivityDao.class).create(workout);
        WorkoutSummary summary = new WorkoutSummary();
        summary.setId(workout.getSummaryId());
        summary.setWorkoutSongs(Arrays.asList(song("Second", 900000), song("First", 60000), song("After", 4000000)));
        injector.getInstance(WorkoutSummaryDao.class).create(summary);

        // Cached samples of the two graphed metrics; the negative pace is rejected.
        Map<MetricType, DateAndFloat[]> samples = new HashMap<MetricType, DateAndFloat[]>();
        samples.put(MetricType.PACE, new DateAndFloat[] {new DateAndFloat(new Date(1000000060000L), 0.3f),
                new DateAndFloat(new Date(1000000120000L), -1f)});
        samples.put(MetricType.HEARTRATE, new DateAndFloat[] {new DateAndFloat(new Date(1000000060000L), 140f)});
        ObjectOutputStream cache = new ObjectOutputStream(new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "w1")));
        cache.writeObject(samples);
        cache.close();
        MetricTypeHelper.setMetricTypes(new MetricType[] {MetricType.PACE, MetricType.HEARTRATE});

        Tasks.allowChildActivities();
        Bundle state = new Bundle();
        state.putInt("currentActivityPositionInSpinner", 3);
        WorkoutDetailsActivity details = Robolectric.buildActivity(WorkoutDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkoutDetailsActivity.class)
                        .putExtra("workoutActivityId", "w1")).setup(state).get();
        Tasks.finish();
        assertEquals(details.workoutActivityHelper.getDetailsHeader(workout).toString(), details.infoView.getText().toString());
        assertEquals(details.getResources().getStringArray(R.array.workout_spinner_array)[4] + " ("
                + details.getString(R.string.no_data) + ")", details.workoutSpinner.getAdapter().getItem(4));
        LapsIntervalsActivity lapsTab = (LapsIntervalsActivity) details.getLocalActivityManager().getCurrentActivity();
        int rows = 0;
        for (int i = 0; i < lapsTab.lapTableBody.getChildCount(); i++) {
            View row = lapsTab.lapTableBody.getChildAt(i);
            if (row instanceof TableRow) {
                assertEquals(String.valueOf(++rows), ((TextView) ((TableRow) row).getChildAt(0)).getText().toString());
            }
        }
        assertEquals(3, rows);
        // Each axis spans its own metric's accepted values.
        assertEquals(0.3, lapsTab.lineChart.getRenderer().getRange(0)[2], 1e-6);
        assertEquals(140, lapsTab.lineChart.getRenderer().getRange(1)[2], 1e-6);
        MetricTypeHelper.resetMetricTypes();
        TableRow first = (TableRow) lapsTab.lapTableBody.getChildAt(0);
        assertEquals("0.62 mi", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("16:05 /mi", ((TextView) first.getChildAt(3)).getText().toString());
        // 100 m is 0.062 mi, shown in feet.
        assertEquals("328 ft", ((TextView) ((TableRow) lapsTab.lapTableBody.getChildAt(4)).getChildAt(1)).getText().toString());
        assertTrue(((View) lapsTab.lapTableBody.getParent()).getHeight() > 0);
        assertEquals(details.findViewById(R.id.titlebar_layout).getBottom(), lapsTab.parentLayout.getPaddingTop());

        details.workoutSpinner.setSelection(2);
        Tasks.finish();
        assertEquals(details.getString(R.string.details_music), details.titleView.getText().toString());
        MusicDetailsActivity musicTab = (MusicDetailsActivity) details.getLocalActivityManager().getCurrentActivity();
        ListView songs = musicTab.getListView();
        assertEquals(2, songs.getCount());
        assertEquals("First", ((WorkoutSong) songs.getItemAtPosition(0)).getSongTitle());
        View row = songs.getAdapter().getView(1, null, songs);
        assertEquals("Second", ((TextView) row.findViewById(R.id.music_title)).getText().toString());
        assertEquals("08:02", ((TextView) row.findViewById(R.id.music_pace)).getText().toString());
        // A song without calories, shown in a row reused from one with calories, shows none.
        ((WorkoutSong) songs.getItemAtPosition(0)).getMetrics().remove(MetricType.CALORIEBURN);
        row = songs.getAdapter().getView(0, row, songs);
        assertEquals("", ((TextView) row.findViewById(R.id.music_calories_burned)).getText().toString());
        assertTrue(details.getLocalActivityManager().getActivity(LapsIntervalsActivity.class.getSimpleName()) != null);

        details.workoutSpinner.setSelection(5);
        Tasks.finish();
        assertEquals(View.VISIBLE, details.findViewById(R.id.titlebar_edit_btn_layout).getVisibility());
    }

    @Test
    public void aWorkoutThatCannotBeLoadedIsReportedAndTheScreenCloses() throws Exception {
        Tasks.allowChildActivities();
        WorkoutDetailsActivity details = Robolectric.buildActivity(WorkoutDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkoutDetailsActivity.class)
                        .putExtra("workoutActivityId", "deleted")).setup().get();
        Tasks.finish();
        assertTrue(details.isFinishing());
        assertEquals(details.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zonesListAZoneWithoutDuration() throws Exception {
        Tasks.signIn();
        WorkoutActivity workout = PerformanceGraphActivityTest.workout("w1", "1", 1000000000000L, 3000);
        WorkoutActivityZoneSummary timed = new WorkoutActivityZoneSummary(), untimed = new WorkoutActivityZoneSummary();
        timed.setZoneType(20);
        timed.setZoneDuration(120f);
        untimed.setZoneType(20);
        workout.setWorkoutActivityZoneSummaries(Arrays.asList(timed, untimed));
        RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication()).getInstance(WorkoutActivityDao.class).create(workout);
        ZonesActivity zones = Robolectric.buildActivity(ZonesActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ZonesActivity.class).putExtra("workoutActivityId", "w1")).setup().get();
        ListView list = (ListView) zones.zonesLayoutOne.findViewById(R.id.zones_details);
        assertEquals(2, list.getCount());
        // The timed zone's row, reused for the untimed one, shows no time.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.zones_time_value)).getText().toString());
    }

    /** A song played from the given offset after the workout's start, for four minutes. */
    static WorkoutSong song(String title, long offset) {
        WorkoutSong song = new WorkoutSong();
        song.setSongTitle(title);
        song.setArtist("Band");
        song.setStartTimestamp(new Date(1000000000000L + offset));
        song.setEndTimestamp(new Date(1000000000000L + offset + 240000));
        Map<MetricType, Float> metrics = new HashMap<MetricType, Float>();
        metrics.put(MetricType.AVGPACE, 0.3f);
        metrics.put(MetricType.HEARTRATEAVERAGE, 150f);
        metrics.put(MetricType.CALORIEBURN, 40f);
        song.setMetrics(metrics);
        return song;
    }
}
