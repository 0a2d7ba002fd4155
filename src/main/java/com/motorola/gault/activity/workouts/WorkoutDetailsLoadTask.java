/*
 * Loads the workout named in the screen's intent and decides which detail tabs have data, then
 * sets up the spinner and title bar from that result. call() stores the loaded workout in the
 * activity field, and onSuccess later reads it, so the two share state through the activity. A
 * manual workout closes the screen with a message. Otherwise the listeners are attached and the
 * selection handler is fired once so that the saved tab appears. Any exception goes to
 * onException.
 */
package com.motorola.gault.activity.workouts;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;

import roboguice.util.SafeAsyncTask;

/**
 * call() loads the workout on a background thread, and onSuccess() then builds the spinner on the UI
 * thread.
 */
class WorkoutDetailsLoadTask extends SafeAsyncTask<Boolean[]> {
  final WorkoutDetailsActivity activity;

  WorkoutDetailsLoadTask(WorkoutDetailsActivity workoutDetailsActivity) {
    this.activity = workoutDetailsActivity;
  }

  /** {@inheritDoc} */
  @Override
  protected final void onSuccess(Boolean[] availableTabs) throws Exception {
    Boolean[] tabAvailability = availableTabs;
    super.onSuccess(tabAvailability);

    ArrayList labels = new ArrayList<String>();
    // The labels are matched to tabAvailability by index, so this array must not have more entries
    // than there are tabs. An unavailable tab's label X becomes X followed by the no_data string
    // in parentheses.
    String[] spinnerLabels = activity.resources.getStringArray(R.array.workout_spinner_array);
    // For the drop down menu within the spinner, disabled items should
    // appear with a string appended to
    // indicate that they have no data
    for (int i = 0; i < spinnerLabels.length; i++) {
      String label = null;

      if (tabAvailability[i].booleanValue() == false) {
        String noData = activity.getString(R.string.no_data);
        label = spinnerLabels[i] + " (" + noData + ")";
      } else {
        label = spinnerLabels[i];
      }
      labels.add(label);
    }
    WorkoutSpinnerAdapter adapter = new WorkoutSpinnerAdapter(this, activity,
        labels, tabAvailability);
    activity.workoutSpinner.setAdapter(adapter);
    activity.workoutSpinner.setSelection(activity.currentActivityPosition);

    // For manual workouts the screen closes before any listener is set, so no tab activity is
    // started.
    if (WorkoutActivityHelper.isManualActivity(activity.workoutActivity)) {
      Toast.makeText(activity,
          activity.resources.getString(R.string.manual_workout_error), Toast.LENGTH_LONG).show();
      activity.finish();
    } else {
      activity.infoView.setText(activity.workoutActivityHelper.getDetailsHeader(activity.workoutActivity));
      LinearLayout titlebarLayout = (LinearLayout) activity.findViewById(R.id.titlebar_layout);
      titlebarLayout.setOnClickListener(new TitleClickListener(this));
      activity.workoutSpinner.setOnItemSelectedListener(new TabSelectedListener(this));
      Spinner workoutSpinner = activity.workoutSpinner;
      if (workoutSpinner != null) {
        // The listener is called directly with the spinner's current state, so the tab at
        // currentActivityPosition shows without a user choice.
        workoutSpinner.getOnItemSelectedListener().onItemSelected(workoutSpinner,
            workoutSpinner.getSelectedView(), workoutSpinner.getSelectedItemPosition(),
            workoutSpinner.getSelectedItemId());
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public Boolean[] call() throws SQLException {
    String workoutActivityId = activity.getIntent().getStringExtra(
        "workoutActivityId");
    // If no row matches, workoutActivity is null and getTabAvailability throws on it, which ends
    // in onException.
    activity.workoutActivity = activity.workoutActivityDao.queryForId(workoutActivityId);

    return activity.getTabAvailability(activity.workoutActivity);
  }

  /** {@inheritDoc} */
  @Override
  protected final void onException(Exception e) {
    // A failure is logged, the user is told there is no data, and the screen closes.
    GaultLn.logException(e);
    // A failure is logged, the user sees the no-data message, and the screen closes.
    Toast.makeText(activity, activity.getString(R.string.no_data), Toast.LENGTH_LONG).show();
    activity.finish();
  }

}
