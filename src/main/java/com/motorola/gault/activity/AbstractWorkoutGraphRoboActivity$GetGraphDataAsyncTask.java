package com.motorola.gault.activity;

import android.widget.Toast;

import com.motorola.gault.DateAndFloat;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.util.GaultLn;
import com.motorola.notification.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

import roboguice.util.SafeAsyncTask;

/**
 * Reads the cached series for this workout, stores them on the activity and calls loadGraph to
 * draw them.
 */
class AbstractWorkoutGraphRoboActivity$GetGraphDataAsyncTask extends SafeAsyncTask {
    @Override
    protected final void a(Object result)
    {
        super.a((Map) result);

        ((AbstractWorkoutGraphRoboActivity) activity).metricData = (Map) result;
        activity.loadGraph();
    }

    AbstractWorkoutGraphRoboActivity$GetGraphDataAsyncTask(AbstractWorkoutGraphRoboActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws IOException, ClassNotFoundException {
        return loadCachedData();
    }

    @Override
    protected final void a() {
        super.a();

        if (activity.graphicalView != null)
            activity.graphLayout.removeView(activity.graphicalView);
    }

    @SuppressWarnings("unchecked")
    private Map<MetricType, DateAndFloat[]> loadCachedData() throws IOException, ClassNotFoundException
    {
        try {
            // '/' in the id becomes '*' so the id stays a single file name inside the cache
            // directory.
            File cacheFile = new File(activity.getCacheDir(), activity.workoutActivity.getId().replace('/', '*'));
            FileInputStream fileInputStream = new FileInputStream(cacheFile);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            Map<MetricType, DateAndFloat[]> result = (Map) objectInputStream.readObject();
            fileInputStream.close();
            return result;
        } catch (FileNotFoundException e) {
            // No cached data saved
        }
        // A missing cache file gives null, which is drawn as empty series. Other I/O or class
        // errors propagate out of call().
        return null;
    }

    @Override
    protected final void a(Exception e) {
        GaultLn.logException(e);
        // Shows the exception message to the user in the toast.
        Toast.makeText(
                    activity,
                    activity.getString(R.string.AbstractWorkoutGraphRoboListActivity_error_getting_data,e.getMessage()),
                    Toast.LENGTH_LONG).show();
    }

    @Override
    protected final void b() {
        super.b();
        // Cleared so a later loadGraph can start a fresh load.
        activity.loadDataTask = null;
    }

    final AbstractWorkoutGraphRoboActivity activity;
}
