/*
 * Hosts the workout detail screens as child activities inside one activity group and switches
 * between them with an action-bar list spinner. onCreate sets up the action bar and the title map,
 * restores the last and current spinner positions, and then creates a LoadWorkoutTask. That task
 * loads the workout and uses computeAvailableTabs to decide which of the six tabs have data. The
 * nested MyAdapter draws those tabs, and WorkoutNavigationListener updates lastActivityPosition,
 * currentActivityPosition and currentView as the user switches. Menu preparation and item
 * selection are handed on to whichever child is current.
 */
package com.motorola.gault.activity.workouts;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivityGroup;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.dao.WorkoutSummaryDao;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.GpsMode;
import com.motorola.gault.model.LapDetail;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.model.WorkoutActivityZoneSummary;
import com.motorola.gault.model.WorkoutSong;
import com.motorola.gault.model.WorkoutSubActivity;
import com.motorola.gault.util.ComboUtil;
import com.motorola.notification.R;
import com.motorola.notification.features.DeviceFeature;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * ActivityGroup which contains all the activities related to workout details.
 * @see KeyMetricsActivity
 * @see LapsIntervalsActivity
 * @see RouteActivity
 */
public class ICSWorkoutDetailsActivity extends GaultRoboActivityGroup {
    
    public static boolean isLoaded = false;

    @InjectView(R.id.activity_info)
    TextView activityInfoView;

    /**
     * Maps each child activity class to the string resource for its short spinner title. It is
     * static, so all instances share it, and every onCreate refills it with the same keys.
     */
    static Map<Class<? extends Activity>, Integer> activityTitleIds = new HashMap<Class<? extends Activity>, Integer>();

    /**
     * Spinner order of the child activities. Index i here must match index i of the flags from
     * computeAvailableTabs and of the workout_spinner_array labels.
     */
    static final Class<?extends Activity>[] tabActivityClasses = new Class[] {KeyMetricsActivity.class, RouteActivity.class,
            MusicDetailsActivity.class, LapsIntervalsActivity.class, ZonesActivity.class, JournalActivity.class};
    /**
     * Created by LoadWorkoutTask once the tab flags are known, so it is null until then.
     */
    MyAdapter adapter;
    /**
     * Position shown before the latest spinner selection. Both positions are saved and restored
     * across recreation.
     */
    int lastActivityPosition = 0;
    int currentActivityPosition = 0;
    /**
     * Loaded by LoadWorkoutTask.call and null before that. The navigation listener reads its ids
     * for every child intent.
     */
    WorkoutActivity workoutActivity;
    ActionBar actionBar;
    /**
     * Decor view of the child shown last. It is hidden when another tab is opened.
     */
    View currentView;

    @Inject
    Resources resources;

    @Inject
    WorkoutSummaryDao workoutSummaryDao;

    @Inject
    WorkoutActivityDao workoutActivityDao;

    @Inject
    MetricTypeHelper metricTypeHelper;

    @Inject
    WorkoutActivityHelper workoutActivityHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.workout_details);
        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        activityTitleIds.put(KeyMetricsActivity.class, R.string.details_graph);
        activityTitleIds.put(MusicDetailsActivity.class, R.string.details_music);
        activityTitleIds.put(ZonesActivity.class, R.string.details_zones);
        activityTitleIds.put(LapsIntervalsActivity.class, R.string.details_laps);
        activityTitleIds.put(JournalActivity.class, R.string.details_journal);
        activityTitleIds.put(RouteActivity.class, R.string.details_route);
        // Restores the spinner positions so the tab shown before recreation is selected again. On
        // a fresh start both stay 0, which is Key Metrics.
        if (savedInstanceState != null) {
            lastActivityPosition = savedInstanceState.getInt("lastActivityPositionInSpinner");
            currentActivityPosition = savedInstanceState.getInt("currentActivityPositionInSpinner");
        }
        // The task reads actionBar, the title map and the injected DAOs, so it is created only
        // after they are set up above.
        new LoadWorkoutTask(this).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ComboUtil.applyTheme(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch each time, so items from the previously shown child do
        // not linger.
        menu.clear();
        LocalActivityManager localActivityManager = this.getLocalActivityManager();
        if (localActivityManager != null) {
            Activity currentActivity = getLocalActivityManager().getCurrentActivity();
            if (currentActivity != null) {
                // The journal cancel/save items are added only when JournalActivity is current and
                // the device has an action-bar menu. The child then adjusts the same menu, and its
                // return value decides whether the menu is shown.
                if (currentActivity.getClass() == JournalActivity.class) {
                    if (DeviceFeature.hasActionBarMenu()) {
                        this.getMenuInflater().inflate(R.menu.journal_cancel_save, menu);
                    }
                }
                return currentActivity.onPrepareOptionsMenu(menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home finishes the whole group, but the item is still passed on to the current child
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        LocalActivityManager localActivityManager = this.getLocalActivityManager();
        if (localActivityManager != null) {
            Activity currentActivity = getLocalActivityManager().getCurrentActivity();

            if (currentActivity != null) {
                return currentActivity.onOptionsItemSelected(item);
            }
        }
        // Returns false when no child is current, leaving the item unhandled.
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the shared graphed-metric selection and the saved graphed metrics when the screen stops, so
        // a later visit builds them again.
        WorkoutDetailsActivity.metricTypes.clear();
        metricTypeHelper.resetMetricTypes();
    }

    /**
     * Returns one flag per entry of tabActivityClasses telling whether that tab has data. Key
     * Metrics (0) and Journal (5) are always available. Because it runs DAO queries,
     * LoadWorkoutTask calls it from call().
     */
    final Boolean[] computeAvailableTabs(WorkoutActivity workout) {
        Boolean[] availableActivity = new Boolean[tabActivityClasses.length];
        // A new Boolean array starts as nulls, so it is filled with false first. MyAdapter unboxes
        // these values in isEnabled.
        Arrays.fill(availableActivity, false);

        // Key Metrics
        availableActivity[0] = true;

        // Route
        if (workout.getGpsMode() != GpsMode.INDOOR) {
            // Route is offered for every GPS mode except INDOOR.
            availableActivity[1] = true;
        }

        // MusicDetail
        try {
            // A missing summary or an empty song list leaves Music disabled. A SQLException is
            // only printed, which also leaves it disabled.
            if (workoutSummaryDao.queryForId(workout.getSummaryId()) != null) {
                List<WorkoutSong> workoutSongs = workoutSummaryDao.queryForId(workout.getSummaryId())
                        .getWorkoutSongs();
                if (workoutSongs != null && workoutSongs.size() != 0) {
                    availableActivity[2] = true;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Laps
        List<LapDetail> lapDetails = workout.getLapDetails();
        List<WorkoutSubActivity> activityIntervalSummaries = workout.getSubActivities();
        // Laps is enabled if either lap details or sub-activity intervals exist. For example, no
        // laps but two intervals still enables it.
        if (lapDetails != null && lapDetails.size() > 0) {
            availableActivity[3] = true;
        } else if (activityIntervalSummaries != null && activityIntervalSummaries.size() > 0) {
            availableActivity[3] = true;
        }

        // Zones
        List<WorkoutActivityZoneSummary> workoutActivityZoneSummaries = workout.getWorkoutActivityZoneSummaries();

        float totalZoneDuration = 0;
        if (workoutActivityZoneSummaries != null) {
            for (WorkoutActivityZoneSummary zoneSummary : workoutActivityZoneSummaries) {
                if (zoneSummary.getZoneDuration() != null) {
                    totalZoneDuration += zoneSummary.getZoneDuration();
                }
            }
        }

        // Zones needs at least one summary and a non-zero total duration. Summaries of 0 and 0 add
        // up to 0 and keep the tab disabled, while 0 and 120 add up to 120 and enable it.
        if (workoutActivityZoneSummaries != null && workoutActivityZoneSummaries.size() != 0 && totalZoneDuration != 0) {
            availableActivity[4] = true;
        }

        // Journal
        availableActivity[5] = true;
        return availableActivity;
    }

    /**
     * Spinner adapter that greys out tabs without data. enabledFlags and labels are indexed by tab
     * position and are built by LoadWorkoutTask.
     */
    class MyAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

        ArrayList<String> labels;
        Boolean[] enabledFlags;

        public MyAdapter(Context applicationContext, ArrayList<String> labels, Boolean[] enabledFlags) {
            super(applicationContext, android.R.layout.simple_spinner_item, labels);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.enabledFlags = enabledFlags;
            this.labels = labels;
        }
        
       /**
        * Determines whether the activity_view will be enabled or disabled in the spinner list.
        * If disabled, the activity_view will appear gray in the spinner list.
        * @param position The position in the spinner list that will be enabled/disabled.
        * @return True if the item will be enabled in the spinner list, false it will be disabled.
        */
        @Override
        public boolean isEnabled(int position) {
            return this.enabledFlags[position];
        }

       /**
        * Formats the spinner activity_view.
        * @param position The position of the activity_view that is being rendered.
        * @param convertView The activity_view to be formatted.
        * @param parent The parent that this view will eventually be attached to.
        * @return An activity_view that has the correctly formatted text.
        */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, null);
            }

            TextView tv = ((TextView)convertView.findViewById(android.R.id.text1));
            tv.setTextColor(Color.WHITE);
            // The closed spinner ignores position and always shows the short title for
            // currentActivityPosition, looked up through activityTitleIds. Every class in
            // tabActivityClasses therefore needs an entry in that map, or unboxing the missing
            // Integer fails.
            tv.setText(resources.getString(activityTitleIds.get(tabActivityClasses[currentActivityPosition])));

            return convertView;
        }

       /**
        * Formats the spinner activity_view.
        * @param position The position of the activity_view that is being rendered.
        * @param convertView The activity_view to be formatted.
        * @param parent The parent that this view will eventually be attached to.
        * @return An activity_view that has the correctly formatted text.
        */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(android.R.layout.select_dialog_item, null);
            }
            TextView tv = (TextView)convertView.findViewById(android.R.id.text1);
            // Entries without data are drawn in the disabled text state, and isEnabled keeps them
            // from being picked. The label already carries the no-data suffix.
            tv.setEnabled(this.enabledFlags[position]);
            tv.setText(labels.get(position));
            return convertView;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("lastActivityPositionInSpinner", lastActivityPosition);
        outState.putInt("currentActivityPositionInSpinner", currentActivityPosition);
    }
}
