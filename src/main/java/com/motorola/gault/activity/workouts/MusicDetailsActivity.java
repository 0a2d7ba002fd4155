/*
 * Shows the songs played during a workout as a list, each row giving pace, speed or step rate,
 * average heart rate and calories, and lets a tap narrow the workout graph to one song's time
 * span. onCreate sets the column unit labels from the workout's activity id and starts
 * GetWorkoutSongsAsyncTask, which loads and time-sorts the songs in the background before
 * populateSongList builds the list on the UI thread. The options menu re-queries and re-sorts the
 * songs by play order or by a metric, which rebuilds the list too. workoutSongs is the state
 * shared by the loader, the sorter and populateSongList. When no song overlaps the workout, or
 * building the list throws, a toast is shown and the parent WorkoutDetailsActivity is asked to
 * select its last activity.
 */
package com.motorola.gault.activity.workouts;

import static com.motorola.gault.model.MetricType.AVGPACE;
import static com.motorola.gault.model.MetricType.AVGSPEED;
import static com.motorola.gault.model.MetricType.CALORIEBURN;
import static com.motorola.gault.model.MetricType.HEARTRATE;
import static com.motorola.gault.model.MetricType.HEARTRATEAVERAGE;
import static com.motorola.gault.model.MetricType.PACE;
import static com.motorola.gault.model.MetricType.STEPS_PER_MINUTE;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.motorola.gault.activity.AbstractWorkoutGraphRoboListActivity;
import com.motorola.gault.dao.WorkoutSummaryDao;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutSong;
import com.motorola.gault.model.WorkoutSummary;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class MusicDetailsActivity extends AbstractWorkoutGraphRoboListActivity {
    
    /**
     * Activity ids that switch the pace column to steps per minute; contains compares with equals,
     * so getActivityId must return one of these exact strings.
     */
    private static List<String> stepActivityIds = Arrays.asList("32", "128");

    @InjectView(R.id.parent_layout)
    LinearLayout parentLayout;

    @InjectView(R.id.calories_units)
    TextView caloriesUnitsText;
    @InjectView(R.id.pace_units)
    TextView paceUnitsText;
    @InjectView(R.id.heart_rate_units)
    TextView heartRateUnitsText;

    /**
     * Set false in portrait mode and at the start of every item click, and read only by the click
     * handler's early-return check.
     */
    boolean songHighlighted = false;
    /**
     * Set once in onCreate and read by the row renderer, so the header label and the row values
     * both use STEPS_PER_MINUTE.
     */
    boolean stepsMode = false;

    @Inject
    WorkoutSummaryDao workoutSummaryDao;

    /**
     * Written by the background task or by sortWorkoutSongs, and iterated by populateSongList, so
     * it must hold a list before that method runs.
     */
    List<WorkoutSong> workoutSongs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_details);
        
        // workoutActivity comes from the superclass, so this check relies on super.onCreate having
        // run first.
        if (stepActivityIds.contains(workoutActivity.getActivityId())) {
            stepsMode = true;
        }
        
        caloriesUnitsText.setText(metricTypeHelper.getUnitLabel(CALORIEBURN));
        
        if (stepsMode) {
            paceUnitsText.setText(metricTypeHelper.getUnitLabel(STEPS_PER_MINUTE));
        } else {
            // The same "4" check appears in the row renderer; both must agree so the AVGSPEED
            // header matches AVGSPEED values.
            if (workoutActivity.getActivityId().equals("4")) {
                paceUnitsText.setText(metricTypeHelper.getUnitLabel(AVGSPEED));
            } else {
                paceUnitsText.setText(metricTypeHelper.getUnitLabel(PACE));
            }
        }
        
        heartRateUnitsText.setText(metricTypeHelper.getUnitLabel(HEARTRATE));

        // Add top padding in landscape mode.
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float scale = dm.density;

        if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Converts 55 dp to pixels; adding 0.5 before the truncating cast rounds to nearest,
            // so a density of 1.5 gives 82.5 + 0.5 = 83 px.
            parentLayout.setPadding(0, (int)((55 * scale) + 0.5f), 0, 0);
        } else {
            songHighlighted = false;
        }
        // Loading runs off the UI thread; the list is built only when the task finishes.
        new GetWorkoutSongsAsyncTask(this).execute();
    }

    /**
     * Touches views, so it must be called on the UI thread, as onFinally and the menu handlers do.
     */
    public final void populateSongList() {
        try {
            ListView listView = getListView();
            List<WorkoutSong> list = new ArrayList<WorkoutSong>();
            Date mWorkoutStartDate = workoutActivity.getStartDate();
            Date mWorkoutEndDate = workoutActivity.getEndDate();
            // Because before and after are strict, a song starting exactly at the workout start
            // and ending inside it fails all three tests and is dropped; a song spanning the whole
            // workout passes the second test.
            for (WorkoutSong song : workoutSongs) {
                // Select only the songs that were played during the workout
                if ((mWorkoutStartDate.before(song.getStartTimestamp())            // Song started after workout start and
                        && mWorkoutEndDate.after(song.getEndTimestamp()))          // ended before workout end
                        || (mWorkoutStartDate.after(song.getStartTimestamp())      // or song started before workout start and
                        && mWorkoutStartDate.before(song.getEndTimestamp()))       // ended after workout start
                        || (mWorkoutEndDate.after(song.getStartTimestamp())        // or song started before workout end and
                        && mWorkoutEndDate.before(song.getEndTimestamp()))) {      // ended after workout end
                    list.add(song);
                }
            }
            
            // After the toast and parent switch, execution continues and an adapter over the empty
            // list is still set.
            if (list.size() <= 0) {
                Toast.makeText(this, getString(R.string.music_not_available), Toast.LENGTH_LONG).show();

                WorkoutDetailsActivity wda = ((WorkoutDetailsActivity) this.getParent());
                wda.selectLastActivity();
            }

            listView.setAdapter(new ArrayAdapter<WorkoutSong>(this, R.layout.list_music, list) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    WorkoutSong item = this.getItem(position);

                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.list_music, null);
                    }
                    ((TextView) convertView.findViewById(R.id.music_title)).setText("");
                    ((TextView) convertView.findViewById(R.id.music_duration_artist)).setText("");
                    ((TextView) convertView.findViewById(R.id.music_pace)).setText("");
                    ((TextView) convertView.findViewById(R.id.music_average_heartrate)).setText("");
                    ((TextView) convertView.findViewById(R.id.music_calories_burned)).setText("");
                    
                    // The five fields are blanked above first so a recycled row never keeps a
                    // previous song's value when this song lacks that field.
                    if (item.getSongTitle() != null) {
                        TextView musicTitle = (TextView) convertView.findViewById(R.id.music_title);
                        musicTitle.setText(item.getSongTitle());
                    }
                    
                    if (item.getEndTimestamp() != null &&
                            item.getStartTimestamp() != null &&
                                item.getArtist() != null) {
                        // Integer division gives whole minutes, truncated: 239000 ms / 60000 = 3,
                        // so a 3 min 59 s song shows 3; the line is written only when the artist
                        // is also present.
                        Long duration = (item.getEndTimestamp().getTime() - item.getStartTimestamp().getTime()) / (60*1000);
                        TextView musicDurationArtist = (TextView) convertView.findViewById(R.id.music_duration_artist);
                        musicDurationArtist.setText(duration.toString() + " - " + item.getArtist());
                    }

                    if (stepsMode) {
                        if (item.getMetrics().get(STEPS_PER_MINUTE) != null) {
                            TextView musicPace = (TextView) convertView.findViewById(R.id.music_pace);
                            musicPace.setText(metricTypeHelper.formatValue(item.getMetrics().get(STEPS_PER_MINUTE), STEPS_PER_MINUTE, false));
                        }
                    } else {
                        if (workoutActivity.getActivityId().equals("4")) {
                            if (item.getMetrics().get(AVGSPEED) != null) {
                                TextView musicPace = (TextView) convertView.findViewById(R.id.music_pace);
                                musicPace.setText(metricTypeHelper.formatValue(item.getMetrics().get(AVGSPEED), AVGSPEED, false));
                            }
                        } else {
                            // defend against -Infinity problem with pace calc.  This safely will set the value to "0" when infinite.
                            Float x = item.getMetrics().get(AVGPACE);
                            // Since the row is written only when AVGPACE is present, the zero
                            // substitution takes effect for an infinite value; the number is
                            // formatted as PACE.
                            float pace = (x == null || Float.isInfinite(x)) ? 0f : x;

                            if (item.getMetrics().get(AVGPACE) != null) {
                                TextView musicPace = (TextView) convertView.findViewById(R.id.music_pace);
                                musicPace.setText(metricTypeHelper.formatValue(pace, PACE, false));
                            }
                        }
                    }

                    if (item.getMetrics().get(HEARTRATEAVERAGE) != null) {
                        TextView musicAverageHeartrate = (TextView) convertView.findViewById(R.id.music_average_heartrate);
                        musicAverageHeartrate.setText(metricTypeHelper.formatValue(item.getMetrics().get(HEARTRATEAVERAGE), HEARTRATEAVERAGE, false));
                    }

                    if (item.getMetrics().get(CALORIEBURN) != null) {
                        TextView musicCaloriesBurned = (TextView) convertView.findViewById(R.id.music_calories_burned);
                        // Calories are written with Float.toString rather than formatValue, so
                        // 12.5 shows as "12.5".
                        musicCaloriesBurned.setText(item.getMetrics().get(CALORIEBURN).toString());
                    }

                    return convertView;
                }
            });

            // Maps the tapped song to seconds since the workout start: a song starting 90 s and
            // ending 300 s in sets the chart range to 90 to 300; a song that began before the
            // workout gives a negative start.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                
                    songHighlighted = false;

                    // No chart yet means nothing to narrow, so the click is ignored.
                    if (lineChart == null || songHighlighted) {
                        return;
                    }
                    // list is the same filtered list the adapter holds, in the same order, so
                    // position indexes the tapped song.
                    WorkoutSong workoutSong = list.get(position);
                    float x0 = ((workoutSong.getStartTimestamp().getTime()
                            - workoutActivity.getStartDate().getTime()) / 1000.0f);
                            
                    float x1 = ((workoutSong.getEndTimestamp().getTime()
                            - workoutActivity.getStartDate().getTime()) / 1000.0f);
                            
                    lineChart.setRange(x0, x1);
                    // The new range is not shown until the graph view repaints.
                    graphView.repaint();
                    return;
                }
            });

        } catch (Exception e) {
            GaultLn.logException(e);
            Toast.makeText(this, getString(R.string.music_not_available), Toast.LENGTH_LONG).show();

            WorkoutDetailsActivity wda = ((WorkoutDetailsActivity) this.getParent());
            wda.selectLastActivity();
        }
    }

    /**
     * Re-queries the summary synchronously, sorts, and rebuilds the list; on SQLException it only
     * logs, leaving the shown list unchanged.
     */
    private void sortWorkoutSongs(final MetricType type) {
        try {
            workoutSongs = new ArrayList<WorkoutSong>();
            workoutSongs = workoutSummaryDao.queryForId(workoutActivity.getSummaryId())
                    .getWorkoutSongs();

            if (type != null) {
                // Negating Float.compare sorts highest first: values 120, 80, 95 come out as 120,
                // 95, 80.
                Collections.sort(workoutSongs, new Comparator() {
                    public int compare(Object arg0, Object arg1) {
                        WorkoutSong song1 = (WorkoutSong) arg0;
                        WorkoutSong song2 = (WorkoutSong) arg1;

                        float metric1 = WorkoutActivityHelper.getSongMetricValue(song1, type);
                        float metric2 = WorkoutActivityHelper.getSongMetricValue(song2, type);

                        return Float.compare(metric1, metric2) * -1;
                    }
                });
            } else {
                // A null type restores play order, ascending by start time, as the initial load
                // does.
                Collections.sort(workoutSongs, new Comparator() {
                    public int compare(Object arg0, Object arg1) {
                        WorkoutSong song1 = (WorkoutSong) arg0;
                        WorkoutSong song2 = (WorkoutSong) arg1;
                        Date date1 = song1.getStartTimestamp();
                        Date date2 = song2.getStartTimestamp();
                        return date1.compareTo(date2);
                    }
                });
            }
            populateSongList();
        } catch (SQLException e) {
            GaultLn.logException(e);
        }
    }

    /**
     * Nothing is inflated here; items are added each time in onPrepareOptionsMenu.
     */
    @Override
   public boolean onCreateOptionsMenu(Menu menu) {
       // Returning true means the menu should be displayed
       return true;
   }

    /**
     * Clearing before inflating keeps repeated menu openings from duplicating items; a menu with
     * no visible items skips the clear but is still inflated.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // only bother if we have not cleared the menu.
        if ((menu != null) && menu.hasVisibleItems()) {
            menu.clear();
        }
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.music_details_menu, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.delete_workout:
                // The dialog is built on the parent activity; its first listener finishes this
                // activity and its second does nothing.
                workoutActivityHelper.createDeleteDialog(
                        this.getParent(),
                        workoutActivity,
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MusicDetailsActivity.this.finish();
                            }},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel immediately.
                    }}).show();


                return true;

            // Each sort option reloads the songs through sortWorkoutSongs before sorting.
            case R.id.sort_by_play_order:
                sortWorkoutSongs(null);
                return true;
            case R.id.sort_by_pace:
                sortWorkoutSongs(AVGPACE);
                return true;
            case R.id.sort_by_heart_rate:
                sortWorkoutSongs(HEARTRATEAVERAGE);
                return true;
            case R.id.sort_by_calories:
                sortWorkoutSongs(CALORIEBURN);
                return true;
            default:
                // Unhandled items go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the songs and sorts them by start time in call(). The list is built only in onFinally(), after
     * super.onFinally().
     */
    class GetWorkoutSongsAsyncTask extends SafeAsyncTask {

        /**
         * Reference through which the task reads the DAO and workout and writes workoutSongs.
         */
        private MusicDetailsActivity activity;

        GetWorkoutSongsAsyncTask(MusicDetailsActivity activity) {
            super();
            this.activity = activity;
        }

        public Object call() {
            return loadWorkoutSongs();
        }

        /**
         * When the DAO is null or the query throws, workoutSongs keeps its prior value and that is
         * what gets sorted.
         */
        private Void loadWorkoutSongs() {
            try {

                if (activity.workoutSummaryDao != null) {
                    activity.workoutSongs = activity.workoutSummaryDao.queryForId(activity.workoutActivity.getSummaryId()).getWorkoutSongs();
                }

            } catch (SQLException e) {

                GaultLn.logException(e);
            }
            // Ascending start time puts the songs in play order for the first display.
            Collections.sort(activity.workoutSongs, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    WorkoutSong song1 = (WorkoutSong) arg0;
                    WorkoutSong song2 = (WorkoutSong) arg1;
                    Date date1 = song1.getStartTimestamp();
                    Date date2 = song2.getStartTimestamp();
                    return date1.compareTo(date2);
                }
            });
            return null;
        }

        @Override
        protected final void onFinally() {
            // SafeAsyncTask runs onFinally on the UI thread whether or not call threw, so a failed
            // load still reaches populateSongList, whose catch shows the toast.
            super.onFinally();
            activity.populateSongList();
        }
    } 
}
