package com.motorola.gault.activity.workouts;

import com.motorola.gault.model.RouteGpx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import roboguice.util.SafeAsyncTask;

/**
 * Fetches the route points and caches them as "Map_" plus the transformed id. The graph cache ring
 * deletes this file together with its graph file.
 */
class KeyMetricsActivity$GetMapDataAsyncTask extends SafeAsyncTask {

    final KeyMetricsActivity activity;

    KeyMetricsActivity$GetMapDataAsyncTask(KeyMetricsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object call() {
        return fetchMapData();
    }

    private Void fetchMapData() {
        File mapData = new File(this.activity.getCacheDir(), "Map_" + this.activity.workoutActivity.getId().replace('/', '*'));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", this.activity.workoutActivity.getId().replace('/', '*'));
        RouteGpx[] gpx = this.activity.restClient.a(this.activity.serverUrlProvider.get() + "/workoutActivity/{id}/gps", RouteGpx[].class, params);

        // A failed write is only printed. With no file, the next loadGraph fetches again.
        try {
            FileOutputStream fos = new FileOutputStream(mapData);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(gpx);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final void b() {
        super.b();
        // Clearing mapTask lets loadGraph start another fetch if the file is still missing.
        this.activity.mapTask = null;
    }
}
