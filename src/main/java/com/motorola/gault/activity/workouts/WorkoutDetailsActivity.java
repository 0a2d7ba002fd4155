/*
 * Activity group that hosts the per-workout detail tabs. onCreate fills the tab title map,
 * restores the saved spinner positions, sets the title and starts WorkoutDetailsLoadTask. That
 * task calls getTabAvailability on a background thread, then builds the spinner, and its selection
 * listener starts the chosen tab inside this group. Menu preparation and item clicks are passed to
 * whichever child activity is current. The static metric list and title map are shared by every
 * instance, and a back press clears the metric selection.
 */
package com.motorola.gault.activity.workouts;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivityGroup;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.dao.WorkoutSummaryDao;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.GpsMode;
import com.motorola.gault.model.LapDetail;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.model.WorkoutActivityZoneSummary;
import com.motorola.gault.model.WorkoutSong;
import com.motorola.gault.model.WorkoutSubActivity;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class WorkoutDetailsActivity extends GaultRoboActivityGroup {

  @InjectView(value = R.id.competitions_titlebar_button)
  TextView titleView;

  @InjectView(value = R.id.activity_info)
  TextView infoView;

  @InjectView(value = R.id.workouts_spinner)
  Spinner workoutSpinner;

  @Inject
  WorkoutActivityDao workoutActivityDao;

  @Inject
  WorkoutSummaryDao workoutSummaryDao;

  @Inject
  Resources resources;

  @Inject
  WorkoutActivityHelper workoutActivityHelper;

  @Inject
  MetricTypeHelper metricTypeHelper;

  /**
   * Static, so it is shared across instances; onBackPressed clears it.
   */
  public static List<MetricType> metricTypes = new ArrayList<MetricType>(2);

  public static boolean metricsFlag = false;

  // referenced by WorkoutDetailsLoadTask
  WorkoutActivity workoutActivity;
  /**
   * Decor view of the tab shown now; TabSelectedListener removes it before adding the next one.
   */
  View currentView;
  /**
   * Both positions index tabActivities and are saved in onSaveInstanceState so that a recreated
   * screen reopens the same tab.
   */
  int lastActivityPosition = 0;
  int currentActivityPosition = 0;

  /**
   * Filled in onCreate; put replaces existing keys, so running onCreate again leaves one entry per
   * tab.
   */
  static Map<Class<? extends Activity>, Integer> tabTitleIds = new HashMap<Class<? extends Activity>, Integer>();
  /**
   * Index order is fixed: 0 key metrics, 1 route, 2 music, 3 laps, 4 zones, 5 journal.
   * getTabAvailability and the spinner label array use the same indexes.
   */
  static final Class<? extends Activity>[] tabActivities = new Class[] {
      KeyMetricsActivity.class, RouteActivity.class, MusicDetailsActivity.class,
      LapsIntervalsActivity.class, ZonesActivity.class, JournalActivity.class
  };

  /**
   * Changing the spinner selection fires TabSelectedListener, which shows the tab at the earlier
   * position again.
   */
  public final void selectLastActivity() {
    workoutSpinner.setSelection(lastActivityPosition);
  }

  /** {@inheritDoc} */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.workout_details);
    tabTitleIds.put(KeyMetricsActivity.class, R.string.details_graph);
    tabTitleIds.put(MusicDetailsActivity.class, R.string.details_music);
    tabTitleIds.put(ZonesActivity.class, R.string.details_zones);
    tabTitleIds.put(LapsIntervalsActivity.class, R.string.details_laps);
    tabTitleIds.put(JournalActivity.class, R.string.details_journal);
    tabTitleIds.put(RouteActivity.class, R.string.details_route);

    // retrieve activity position from SavedInstance
    if (savedInstanceState != null) {
        // Bundle.getInt gives 0 for a missing key, which is the key metrics tab.
        lastActivityPosition = savedInstanceState.getInt("lastActivityPositionInSpinner");
        currentActivityPosition = savedInstanceState.getInt("currentActivityPositionInSpinner");
    }

    titleView.setText(resources.getString(tabTitleIds
        .get(tabActivities[currentActivityPosition]).intValue()));

    // The task runs after setContentView, so the injected views it uses already exist.
    new WorkoutDetailsLoadTask(this).execute();
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The menu is cleared each time, so items from a previous tab do not stay. With no current
    // child, false is returned and no menu is shown.
    menu.clear();
    LocalActivityManager mgr = getLocalActivityManager();
    if (mgr != null) {
      Activity current = mgr.getCurrentActivity();
      if (current != null) {
        return current.onPrepareOptionsMenu(menu);
      }
    }
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    LocalActivityManager mgr = getLocalActivityManager();
    if (mgr != null) {
      Activity current = mgr.getCurrentActivity();
      if (current != null) {
        return current.onOptionsItemSelected(item);
      }
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    // The static list and the helper are reset after leaving, so the metric choice does not carry
    // into the next workout opened.
    super.onBackPressed();
    metricTypes.clear();
    metricTypeHelper.resetMetricTypes();
  }

  /**
   * Called from WorkoutDetailsLoadTask.call() off the UI thread, and returns one flag per entry of
   * tabActivities. Example: an indoor workout with no songs, two laps and zone durations that sum
   * to zero gives [true, false, false, true, false, true].
   */
  final Boolean[] getTabAvailability(WorkoutActivity act) {
    Boolean[] tabAvailability = new Boolean[tabActivities.length];
    boolean hasMusic = false;
    boolean hasLapInterval = false;
    boolean hasZone = false;

    // Elements of a new Boolean[] start as null; they are set to false so that unboxing in the
    // adapter and the load task cannot hit null.
    for (int i = 0; i < tabAvailability.length; i++) {
      tabAvailability[i] = false;
    }
    // KeyMetrics and Journal are always enabled
    tabAvailability[0] = true;
    // The route tab needs a workout that was not recorded in INDOOR GPS mode.
    if (act.getGpsMode() != GpsMode.INDOOR) {
      tabAvailability[1] = true;
    }
    try {
      // Music is enabled only if the summary row exists and has at least one song. A SQLException
      // only prints a stack trace and leaves the music tab disabled.
      if (workoutSummaryDao.queryForId(act.getSummaryId()) != null) {
        List<WorkoutSong> songs = workoutSummaryDao.queryForId(act.getSummaryId())
            .getWorkoutSongs();
        if (songs != null && songs.size() != 0) {
          hasMusic = true;
          tabAvailability[2] = hasMusic;
        }
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }

    List<LapDetail> laps = act.getLapDetails();
    List<WorkoutSubActivity> subActivities = act.getSubActivities();
    // Either laps or sub-activities are enough to enable the laps tab.
    if (laps != null && laps.size() > 0) {
      hasLapInterval = true;
      tabAvailability[3] = hasLapInterval;
    } else if (subActivities != null && subActivities.size() > 0) {
      hasLapInterval = true;
      tabAvailability[3] = hasLapInterval;
    }

    List<WorkoutActivityZoneSummary> zones = act.getWorkoutActivityZoneSummaries();
    // Null durations are skipped. The zones tab needs a non-zero total; for example, zones with
    // durations 0, 0 and null sum to 0 and keep the tab disabled.
    float zoneDurationSum = 0;
    if (zones != null) {
      for (WorkoutActivityZoneSummary zone : zones) {
        if (zone.getZoneDuration() != null) {
          zoneDurationSum += zone.getZoneDuration();
        }
      }
    }
    if (zones != null && zones.size() != 0 && zoneDurationSum != 0) {
      hasZone = true;
      tabAvailability[4] = hasZone;
    }

    tabAvailability[5] = true;

    return tabAvailability;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
      // These keys match the ones read back in onCreate.
      super.onSaveInstanceState(outState);
      outState.putInt("lastActivityPositionInSpinner", lastActivityPosition);
      outState.putInt("currentActivityPositionInSpinner", currentActivityPosition);
  }

}
