/*
 * Collects workout-activity operations used by screens: reading, changing and formatting metric
 * values, shortening durations, building header text and a delete-confirmation dialog, finding the
 * newest workout, and sharing one through the web service. The static methods work only on the
 * objects passed in and never touch the database. The instance methods rely on injected fields:
 * text is formatted in the locale from UserHelper, rows are read or deleted through
 * WorkoutActivityDao, and sharing posts through a RestTemplate in a background task.
 */
package com.motorola.gault.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.motorola.gault.CustomActivityConstants;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.model.Metric;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.model.WorkoutActivityZoneSummary;
import com.motorola.gault.model.WorkoutSong;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;
import org.springframework.web.client.RestTemplate;

import roboguice.util.SafeAsyncTask;

public class WorkoutActivityHelper {

    @Inject DateTimeHelper dateTimeHelper;
    @Inject Resources resources;
    @Inject ActivityHelper activityHelper;
    @Inject UserHelper userHelper;
    @Inject MetricTypeHelper metricTypeHelper;
    /**
     * Despite its name, this is the REST client that shareWorkoutActivity uses to post to the web
     * service.
     */
    @Inject RestTemplate syncHelper;
    /**
     * The provider is read on each share, so the base URL is looked up at call time rather than
     * fixed at injection.
     */
    @Inject @Named("webServiceUrl") Provider<String> webServiceUrlProvider;
    @Inject WorkoutActivityDao workoutActivityDao;

    public static float getMetricValue(final WorkoutActivity workoutActivity, final MetricType metricType){

        // Linear scan that stops at the first metric of the requested type; any later duplicates
        // of that type are ignored.
        for(final Metric metric : workoutActivity.getMetrics()){
            if (metricType.equals(metric.getMetricType())){
                return metric.getMetricValue();
            }
        }
        GaultLn.logDebug("Metric type %s not found in workoutActivity with id %s", metricType, workoutActivity.getId());
        // A missing metric reads as 0, so callers cannot tell it apart from a metric whose stored
        // value is zero.
        return 0;
    }

    /**
     * Set the value of a metric in a {@code WorkoutActivity} object.
     * Note that the object changes but the database is left unchanged.
     * @param workoutActivity
     * @param metricType    The metric type that will have its value changed
     * @param value     The new value of the metric
     * @return true if the metric was found in the activity
     */
    public static boolean setMetricValue(final WorkoutActivity workoutActivity, final MetricType metricType, final Float value){
        // Only the first matching metric is changed; nothing is saved, so the caller must persist
        // the activity for the change to last.
        for(final Metric metric : workoutActivity.getMetrics()){
            if (metricType.equals(metric.getMetricType())){
                metric.setMetricValue(value);
                return true;
            }
        }
        GaultLn.logDebug("Metric type %s not found in workoutActivity with id %s", metricType, workoutActivity.getId());
        return false;
    }

    public final String formatMetric(final WorkoutActivity workoutActivity, final MetricType metricType, final boolean unit){
        final float value = getMetricValue(workoutActivity, metricType);
        // Calorie burn is rounded to a whole number before formatting, e.g. 123.6 becomes 124.0;
        // other metric types are passed through unrounded.
        return metricTypeHelper.formatValue(metricType == MetricType.CALORIEBURN ? (float) Math.round(value) : value, metricType, unit);
    }

    public static float getSongMetricValue(final WorkoutSong song, final MetricType metricType){
        // A metric absent from the song's map reads as 0.
        return song.getMetrics().get(metricType) == null ? 0 : song.getMetrics().get(metricType);
    }

    public static String formatZoneRange(final WorkoutActivityZoneSummary summary){
        // Both zone bounds are rounded to whole numbers, e.g. 119.5 and 140.2 give "120 - 140".
        return Math.round(summary.getZoneLevelLower()) + " - " + Math.round(summary.getZoneLevelUpper());
    }

    /**
     *      d = duration in seconds, adjusted to remove short workouts
     *      t = duration in seconds
     *      0-60 seconds     t 
     *      60-200 seconds    t / 2 
     *      200-* seconds   = 18 ln(t) - 9   
     *
     * @param duration  Duration in seconds 
     * @return adjusted duration, or -1 if the duration is not positive
     */
    public static int normalizeDuration(final Float duration){

        // The float is rounded first, so 0.4 becomes 0 and falls through to the invalid branch
        // below.
        int adjustedDuration = Math.round(duration);
        // Durations from 1 to 59 seconds are returned unchanged, e.g. 45 stays 45.
        if (adjustedDuration > 0 && adjustedDuration < 60) {
            //No need to adjust
        }
        else if (adjustedDuration >= 60 && adjustedDuration <= 200) {
            // Integer division drops the half: 60 gives 30, 151 gives 75, 200 gives 100.
            adjustedDuration = adjustedDuration / 2;
        }
        else if (adjustedDuration > 200) {
            // Natural log, truncated toward zero by the cast: 300 gives 18 × 5.704 − 9 = 93.67, so
            // 93; 201 gives 86.
            adjustedDuration = (int) ((18 * Math.log(adjustedDuration)) - 9);
        }
        else {
            GaultLn.logWarning("Invalid workout duration. duration %s is <= 0", duration);
            // Zero and negative durations end here with the -1 sentinel instead of an adjusted
            // value.
            return -1;
        }
        return adjustedDuration;
    }

    public final String getDetailsHeader(final WorkoutActivity connectedActivity) {
        // The format string takes three arguments in order: the activity's display name, its long
        // start date and its start time; formatting uses the user's locale rather than the device
        // default.
        return String.format(userHelper.getLocale(), resources.getString(R.string.workout_details_header),
                activityHelper.getActivityDisplayName(connectedActivity.getActivityId()),
                dateTimeHelper.formatLongDate(connectedActivity.getStartDate()),
                dateTimeHelper.formatTime(connectedActivity.getStartDate()));
    }

    public static boolean isManualActivity(final WorkoutActivity activityToPost) {
        return isManualId(activityToPost.getId());
    }

    public static boolean isManualId(final String id) {
        // Ids with the "m_" prefix mark manual activities.
        return id.startsWith("m_");
    }

    public final Dialog createDeleteDialog(final Activity owner, final WorkoutActivity workoutActivity, final DialogInterface.OnClickListener deleteListener, final DialogInterface.OnClickListener cancelListener) {

        // Inflated with no parent because the view is handed to the dialog builder below.
        final View deleteWorkoutView = LayoutInflater.from(owner).inflate(R.layout.planning_delete_workout_dialog, null);

        final TextView workoutDetailsView = ((TextView)deleteWorkoutView.findViewById(R.id.workout_details));

        final String detailsHeader = String.format(userHelper.getLocale(), resources.getString(R.string.workout_activity_will_be_deleted),
                activityHelper.getActivityDisplayName(workoutActivity.getActivityId()),
                dateTimeHelper.formatLongDate(workoutActivity.getStartDate()),
                dateTimeHelper.formatTime(workoutActivity.getStartDate()));

        workoutDetailsView.setText(detailsHeader);

        final AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(owner);
        deleteDialogBuilder.setIcon(resources.getDrawable(R.drawable.alert_icon));
        deleteDialogBuilder.setTitle(resources.getString(R.string.delete) + "?");
        deleteDialogBuilder.setView(deleteWorkoutView)
        .setPositiveButton(resources.getString(R.string.delete), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                try {
                    // The row is deleted before the dialog closes; if the delete throws, the
                    // exception is rethrown unchecked and neither the dismiss nor the caller's
                    // listener runs.
                    workoutActivityDao.delete(workoutActivity);
                    dialog.dismiss();
                    // Both listeners are optional; a null listener just means the dialog closes
                    // with no callback.
                    if (deleteListener != null) {
                        deleteListener.onClick(dialog, which);
                    }
                } 
                catch (final SQLException e) {
                    throw new RuntimeException(e);
                }                   
            }
        })
        .setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, which);
                }
            }
        });
        final Dialog dialog = deleteDialogBuilder.create();
        // Ties the dialog to the activity that created it.
        dialog.setOwnerActivity(owner);

        return dialog;       
    }

    public final WorkoutActivity getLatestWorkoutActivity() {
        List<WorkoutActivity> resultActivities = new ArrayList<WorkoutActivity>();
        try {
            // Newest start date first, limited to one row, and only for activity ids listed in
            // CustomActivityConstants.activityTypeIds, so other activity types are never returned.
            resultActivities = workoutActivityDao.queryBuilder()
                    .limit(1l)
                    .orderBy("startDate", false)
                    .where()
                    .in("activityId", CustomActivityConstants.activityTypeIds)
                    .query();
        } catch (final SQLException e) {
            throw new RuntimeException(e);
        }
        // An empty result gives null rather than an exception.
        return resultActivities == null || resultActivities.size() <= 0 ? null : resultActivities.get(0);
    }

    public final void shareWorkoutActivity(final WorkoutActivity workoutActivity, final Activity owner) {

        // The id is read once here, on the calling thread, before the background task starts.
        final String workoutActivityId = workoutActivity.getId();
        new SafeAsyncTask<Void>() {

            private ProgressDialog progressDialog;
            URI uri;

            @Override
            protected void onPreExecute() {
                // Runs before call(), so the progress dialog is showing while the network request
                // is in flight.
                progressDialog = new ProgressDialog(owner);
                progressDialog.setMessage(resources.getString(R.string.wait));
                progressDialog.show();
            }

            @Override
            public Void call() {
                final Map<String, String> args = new HashMap<String, String>();
                // Slashes are replaced by '*' so the id fills a single path segment of the URI
                // template.
                args.put("workoutActivityId", workoutActivityId.replace('/', '*'));
                // The web service's Location response gives the public link; the response body is
                // ignored.
                uri = syncHelper.postForLocation(webServiceUrlProvider.get() + "/workoutActivity/{workoutActivityId}/public", Map.class, args);
                // A missing location throws here, which routes to onException, so the share
                // chooser never opens without a link.
                Assert.notNull(uri, "no uri returned from the web service");
                return null;
            }

            @Override
            protected void onFinally() {
                // Dismisses the progress dialog after both success and failure.
                progressDialog.dismiss();
            }

            @Override
            protected void onException(final Exception e) {
                // Failures are shown to the user as a long toast and logged; nothing is retried.
                Toast.makeText(owner, R.string.ShareWorkoutActivity_error_posting_to_social_networks, Toast.LENGTH_LONG).show();
                GaultLn.logException(e);
            }

            @Override
            protected void onSuccess(final Void param) throws Exception {
                super.onSuccess(param);
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the localized share sentence followed by a space and the
                // public URI from call().
                shareIntent.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.workout_latest_share_text) + " " + uri.toString());
                owner.startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share)));
            }
        }.execute();
    }
}
