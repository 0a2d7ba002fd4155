/*
 * Sets up process-wide behaviour at startup and relays memory events. onCreate enables StrictMode
 * defaults and shows a development-mode toast when the app is debuggable, turns off HTTP
 * keep-alive below SDK 8, and starts a background thread that installs a 10 MiB HTTP response
 * cache. Both platform hooks are reached by reflection, and their failures are ignored.
 * onTerminate releases the ORMLite helper, and onLowMemory calls each listener added through
 * addOnLowMemoryListener, in the order they were added.
 */
package com.motorola.gault;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class GaultApplication extends Application {
    public interface OnLowMemoryListener {
        public void handleLowMemory();
    }

    protected List<OnLowMemoryListener> listeners = new LinkedList<OnLowMemoryListener>();

    @Override
    public void onCreate() {
        // A null ApplicationInfo makes the expression nonzero, so that case counts as debuggable.
        boolean isAppDebuggable = (0 != (getApplicationInfo() == null ? ApplicationInfo.FLAG_DEBUGGABLE
                : getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        if (isAppDebuggable) {
            try {
                Class.forName("android.os.StrictMode").getMethod("enableDefaults").invoke(null);
            } catch (Exception e) {
                // StrictMode is not available on this platform
            }

            Toast.makeText(this, "Compiled for and running in development mode. Error reporting and analytics are disabled.", Toast.LENGTH_LONG).show();
        }

        // Disable HTTP keep-alive on old platforms
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            System.setProperty("http.keepAlive", "false");
        }

        // Install an HTTP cache
        new Thread() {
            @Override
            public void run() {
                try {
                    // The cache goes in an http subfolder of the cache dir; on platforms without
                    // HttpResponseCache the class lookup throws and no cache is installed.
                    File cacheDir = new File(getCacheDir(), "http");
                    Class.forName("android.net.http.HttpResponseCache").getMethod("install", File.class, long.class)
                            .invoke(null, cacheDir, 10 * 1024 * 1024L);
                } catch (Exception e) {
                    // Nothing going to do with this at the moment
                }
            }
        }.start();

        super.onCreate();
    }

    @Override
    public void onTerminate() {
        OpenHelperManager.releaseHelper();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (OnLowMemoryListener listener : listeners)
            listener.handleLowMemory();
    }

    public final void addOnLowMemoryListener(OnLowMemoryListener listener) {
        listeners.add(listener);
    }
}
