/*
 * Loads the workout named by the launching intent, works out which detail tabs have data, and
 * wires the action-bar spinner of the ICSWorkoutDetailsActivity it was given. call() does the
 * database work and returns one flag per tab. onSuccess(Boolean[]) turns those flags into labels, an
 * adapter and a navigation listener, and onException(Exception) logs failures, tells the user there
 * is no data and closes the screen. All results are written straight into the activity's fields.
 */
package com.motorola.gault.activity.workouts;

import android.app.ActionBar;
import android.widget.Toast;

import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;
import java.util.ArrayList;

import roboguice.util.SafeAsyncTask;

/**
 * This task shows the user the contents of the spinner which he/she can use to
 * navigate to different activities.
 * 
 */
class LoadWorkoutTask extends SafeAsyncTask<Boolean[]> {
	final ICSWorkoutDetailsActivity activity;
	
	LoadWorkoutTask(ICSWorkoutDetailsActivity icsWorkoutDetailsActivity) {
		this.activity = icsWorkoutDetailsActivity;
	}

	@Override
	protected final void onSuccess(Boolean[] availableActivity) throws Exception {
		super.onSuccess(availableActivity);
		ArrayList<String> labels = new ArrayList<String>();
		// tabNames must follow the order of tabActivityClasses and be no longer than the flag
		// array, since each index i is read from both.
		String[] tabNames = activity.resources.getStringArray(R.array.workout_spinner_array);
		// dynamic spinner adapter
		for (int i = 0; i < tabNames.length; i++) {
			// A tab without data keeps its name with the no_data string added in brackets.
			if (!availableActivity[i]) {
				labels.add(tabNames[i] + " (" + activity.getString(R.string.no_data) + ")");
			} else {
				labels.add(tabNames[i]);
			}
		}

		activity.adapter = activity.new MyAdapter(activity, labels, availableActivity);

		activity.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		activity.actionBar.setListNavigationCallbacks(activity.adapter, new WorkoutNavigationListener(this));
		// Selecting the restored position (0 on a fresh start) opens that tab through
		// WorkoutNavigationListener.
		activity.actionBar.setSelectedNavigationItem(activity.currentActivityPosition);

		// Manual workouts are not shown here: the user gets a toast, and the activity finishes
		// after the spinner has already been set up.
		if (WorkoutActivityHelper.isManualActivity(activity.workoutActivity)) {
			Toast.makeText(activity,
					activity.resources.getString(R.string.manual_workout_error), Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			activity.activityInfoView.setText(activity.workoutActivityHelper.getDetailsHeader(activity.workoutActivity));
		}
	}

	@Override
	public Boolean[] call() throws SQLException {
		String workoutActivityId = activity.getIntent().getStringExtra("workoutActivityId");
		// A SQLException from the DAO propagates out of call().
		activity.workoutActivity = activity.workoutActivityDao.queryForId(workoutActivityId);

		return activity.computeAvailableTabs(activity.workoutActivity);
	}

	@Override
	protected final void onException(Exception e) {
		GaultLn.logError(e);
		Toast.makeText(activity, activity.getString(R.string.no_data), Toast.LENGTH_LONG).show();
		activity.finish();
	}

}
