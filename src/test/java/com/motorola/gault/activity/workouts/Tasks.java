package com.motorola.gault.activity.workouts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import roboguice.util.SafeAsyncTask;

/** Runs the main looper until RoboGuice's background tasks are done (also after the last screen closed). */
final class Tasks extends SafeAsyncTask<Object> {

    static void finish() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) DEFAULT_EXECUTOR;
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Object call() {
        return null;
    }
}
