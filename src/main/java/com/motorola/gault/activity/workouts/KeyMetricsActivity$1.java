package com.motorola.gault.activity.workouts;

import android.widget.Toast;

import com.motorola.gault.CustomActivityConstants;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.sql.SQLException;

import roboguice.util.SafeAsyncTask;

/**
 * Loads the workout named by the "workoutActivityId" intent extra, then fills the summary and
 * starts the graph load.
 */
class KeyMetricsActivity$1 extends SafeAsyncTask {

    final KeyMetricsActivity activity;

    KeyMetricsActivity$1(KeyMetricsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void a(Object result) {
        super.a((Void) result);

        // Manual activities are not supported here

        if(WorkoutActivityHelper.isManualActivity(activity.workoutActivity)) {
            Toast.makeText(
                           activity, 
                           activity.resources.getString(R.string.manual_workout_error),
                           Toast.LENGTH_SHORT).show();
            activity.dismissDialog(0);
            activity.finish();
            
        }else {

            // Both calls read workoutActivity, which is set in call().
            activity.populateSummary();
            activity.loadGraph();
        }
    }

    @Override
    public Object call() throws SQLException {
        String id = activity.getIntent().getStringExtra("workoutActivityId");

        // An unknown id leaves workoutActivity null, and the next line throws.
        activity.workoutActivity = activity.workoutDao.queryForId(id);
        final int activityType = Integer.parseInt(activity.activityHelper.getActivityGroup(activity.workoutActivity.getActivityId()));
        activity.selectableMetrics = CustomActivityConstants.primaryMetrics.get(activityType);
        // Starting the graph with some values on start.
        if (WorkoutDetailsActivity.metricTypes.size() == 0) {
            // metricTypes is static and kept across visits, so it is seeded with the first primary
            // metric only when it is empty.
            WorkoutDetailsActivity.metricTypes.add(CustomActivityConstants.primaryMetrics.get(activityType)[0]);
        }
        return null;
    }

    @Override
    protected final void a() {
        super.a();
    }

    @Override
    protected final void a(final Exception e) {
        // Catch all exception handler. Shows error message with
        // "Error loading workout"
        GaultLn.logException(e);

        Toast.makeText(activity, activity.getString(R.string.KeyMetricsActivity_error_getting_data,
                e.getMessage()), Toast.LENGTH_SHORT).show();
        activity.dismissDialog(0);
        activity.finish();

    }

    @Override
    protected final void b() {
        super.b();
        //Nothing to do here.
    }
}
