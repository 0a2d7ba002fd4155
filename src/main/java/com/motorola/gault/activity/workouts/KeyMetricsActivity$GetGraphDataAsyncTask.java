package com.motorola.gault.activity.workouts;

import android.widget.Toast;

import com.motorola.gault.CustomActivityConstants;
import com.motorola.gault.DateAndFloat;
import com.motorola.gault.NoNetworkConnectionException;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.codehaus.jackson.i;

import roboguice.util.SafeAsyncTask;

/**
 * Loads the per-metric series for the workout, from the cache file or from the server, and hands
 * them to the activity.
 */
class KeyMetricsActivity$GetGraphDataAsyncTask extends SafeAsyncTask {

    final KeyMetricsActivity activity;

    KeyMetricsActivity$GetGraphDataAsyncTask(KeyMetricsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void a(Object result) {
        Map val = (Map) result;
        super.a((Map<MetricType, DateAndFloat[]>) val);

        // Stores the result and re-enters loadGraph, which now takes the drawing branch.
        this.activity.metricData = (Map<MetricType, DateAndFloat[]>) val;

        this.activity.loadGraph();

    }

    @Override
    public Object call() throws IOException, ClassNotFoundException {
        return fetchGraphData();
    }

    /**
     * Given a list of MetricTypes, create a comma-delineated list
     */
    private static String joinMetricNames(Collection<MetricType> types) {
        // Names are joined with commas and no trailing comma, so two types give "first,second".
        StringBuilder metricStringBuilder = new StringBuilder();
        for (Iterator<MetricType> metrics = types.iterator(); metrics.hasNext(); ) {
            MetricType metric = metrics.next();
            metricStringBuilder.append(metric.toString());
            if (metrics.hasNext()) {
                metricStringBuilder.append(",");
            }
        }
        return metricStringBuilder.toString();
    }

    @Override
    protected final void a() {
        super.a();
        // Showing progress dialog if we don't have the data available in the cache.
        if (!new File(this.activity.getCacheDir(), this.activity.workoutActivity.getId().replace('/', '*')).exists()) {
            // Shown only when the series must come from the server; the file name matches the one
            // used in fetchGraphData.
            this.activity.showDialog(0);
        }
        if (this.activity.graphView != null) {
            this.activity.graphContainer.removeView(this.activity.graphView);
        }

    }

    private Map<MetricType, DateAndFloat[]> fetchGraphData() throws IOException, ClassNotFoundException {
        Map<MetricType, DateAndFloat[]> result = null;

        // The cache file is named by the workout id with '/' replaced by '*', which is also the id
        // sent to the server.
        File graphData = new File(this.activity.getCacheDir(), this.activity.workoutActivity.getId().replace('/', '*'));
        File filesList = new File(this.activity.getCacheDir(), "filesList.txt");

        if (!graphData.exists()) {
            // Check if network is available
            if (!this.activity.journalHelper.isNetworkAvailable()) {
                // Thrown before any request is made. The exception handler shows the no-connection
                // message for this exact class.
                throw new NoNetworkConnectionException("User error! No data connection available, can't try to get workout from server.");
            }

            // Query with all metric types supported for the activity
            Set<MetricType> metricTypeSet = new HashSet<MetricType>();
            final int activityType = Integer.parseInt(this.activity.activityHelper.getActivityGroup(this.activity.workoutActivity.getActivityId()));
            // The query covers the detail, primary and summary metrics of the group, and the set
            // drops duplicates. Each lookup must be non-null, or asList throws.
            metricTypeSet.addAll(Arrays.asList(CustomActivityConstants.detailMetrics.get(activityType)));
            metricTypeSet.addAll(Arrays.asList(CustomActivityConstants.primaryMetrics.get(activityType)));
            metricTypeSet.addAll(Arrays.asList(CustomActivityConstants.summaryMetrics.get(activityType)));

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", this.activity.workoutActivity.getId().replace('/', '*'));
            params.put("metricType", joinMetricNames(metricTypeSet));

            // requestedDatums is derived from the workout duration and sent with the request.
            this.activity.requestedDatums = WorkoutActivityHelper.normalizeDuration(WorkoutActivityHelper.getMetricValue(this.activity.workoutActivity, MetricType.DURATION));
            params.put("requestedDatums", this.activity.requestedDatums);

            String idLabel = "ID " + this.activity.workoutActivity.getId();
            String metricTypeLabel = "metricType " + joinMetricNames(metricTypeSet);

            i response = null;

            // Up to three attempts
            for (int x = 0; x < 3; x++) {
                // The first two failures are logged and retried; the third is rethrown.
                try {
                    if (x < 3) {
                        response = this.activity.restClient.a(this.activity.serverUrlProvider.get() + "/workoutActivity/{id}/data?requestedDatums={requestedDatums}&metricType={metricType}", i.class, params);
                    } else {
                        response = null;
                    }
                    break;
                } catch (Exception e) {
                    if (x == 2) {
                        throw e;
                    } else {
                        GaultLn.logWarning("Cannot connect to server, attempt: " + x + ", trying again...");
                    }
                }
            }

            // The server body is converted to the map using the type token subclass.
            result = (Map<MetricType, DateAndFloat[]>) this.activity.jsonMapper.a(response, new KeyMetricsActivity$GetGraphDataAsyncTask$1(this));
            TreeMap<Integer, String> filesListMap = new TreeMap<Integer, String>();

            // Write failures are only printed; the fetched result is still returned.
            try {
                FileOutputStream fos = new FileOutputStream(graphData);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(result);
                fos.close();

                // Key 0 holds the last used slot, keys 1..10 the cached workout ids
                int notAvailable = 0;
                try {
                    FileInputStream fis = new FileInputStream(filesList);
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    filesListMap = (TreeMap<Integer, String>) ois.readObject();
                    fis.close();
                } catch (FileNotFoundException e) {
                    notAvailable = -1;
                }
                // Slots are used in turn, and key 0 stores the last slot written. Without
                // filesList.txt the first slot is 1. After slot 10 comes slot 1, whose graph and
                // Map_ files are deleted first, so at most ten workouts stay cached.
                int index = 0;
                if (notAvailable == -1) {
                    index = 0;
                } else {
                    index = Integer.parseInt(filesListMap.get(0));
                }
                String workoutFile = "" + index;

                // After slot 10, index 10 wraps to 0 and slot 1 is reused.
                if (index == 10) {
                    index = 0;
                }

                filesListMap.put(0, ("" + (index + 1)));

                if (filesListMap.get(index + 1) != null) {
                    // Delete file
                    File graphFile = new File(this.activity.getCacheDir(), (filesListMap.get(index + 1)));
                    graphFile.delete();
                    String delete = "delete " + filesListMap.get(index + 1);

                    File mapFile = new File(this.activity.getCacheDir(), "Map_" + filesListMap.get(index + 1));
                    mapFile.delete();
                }

                filesListMap.put(index + 1, this.activity.workoutActivity.getId().replace('/', '*'));

                fos = new FileOutputStream(filesList);
                ObjectOutputStream oos2 = new ObjectOutputStream(fos);
                oos2.writeObject(filesListMap);
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // A cache file missing at this point yields a null result.
            try {
                FileInputStream fis = new FileInputStream(graphData);
                ObjectInputStream ois = new ObjectInputStream(fis);
                result = (Map<MetricType, DateAndFloat[]>) ois.readObject();
                fis.close();
            } catch (FileNotFoundException e) {
            }
        }
        return result;
    }

    @Override
    protected final void a(final Exception e) {
        // Catch all exception handler. Shows error message with "Error loading workout"
        GaultLn.logException(e);
        // This is an exact class match, so subclasses of NoNetworkConnectionException get the
        // generic message.
        if (e.getClass().equals(NoNetworkConnectionException.class)) {
            Toast.makeText(this.activity, this.activity.getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.error_getting_data, e.getMessage()), Toast.LENGTH_SHORT).show();
        }
        // dismiss progress dialog
        this.activity.dismissDialog(0);
        // go back to user activity
        this.activity.finish();
    }

    @Override
    protected final void b() {
        super.b();
        // Clearing the field lets a later loadGraph start a new fetch.
        this.activity.getGraphTask = null;
    }
}
