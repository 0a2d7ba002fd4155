/*
 * Loads every plugin recorded in PluginDatabase, together with its app icon, off the main thread
 * and hands both to ManagePlugins. doInBackground fills two arrays of equal size, passing the
 * icons through the loadedImages field and the details as the task result. onPostExecute runs
 * afterwards on the main thread; it stores both arrays, sizes stateArray to match, resets the
 * uninstall button and the selection, and installs a fresh PluginListAdapter.
 */
package com.motorola.notification.ui;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Button;

import com.motorola.notification.R;
import com.motorola.notification.plugins.external.PluginDetails;
import com.motorola.notification.storage.PluginDatabase;

import java.util.Collection;
import java.util.Iterator;

final class PluginLoadTask extends AsyncTask<Integer, Void, PluginDetails[]> {
    final ManagePlugins plugins;
    /**
     * Written by loadPlugins in the background and read only in onPostExecute, which AsyncTask
     * runs after doInBackground returns.
     */
    private Drawable[] loadedImages;

    PluginLoadTask(ManagePlugins managePlugins) {
        plugins = managePlugins;
    }

    /**
     * loadPlugins builds new arrays on a background thread. onPostExecute then stores them in
     * ManagePlugins on the main thread.
     */
    protected final PluginDetails[] doInBackground(Integer... params) {
        return loadPlugins();
    }

    protected final void onPostExecute(PluginDetails[] result) {
        plugins.images = loadedImages;
        plugins.plugins = result;
        plugins.stateArray = new boolean[result.length];
        Button button = (Button)plugins.findViewById(R.id.manage_plugin_uninstall);
        // Without the uninstall button the arrays are still stored, but the list adapter is left
        // unchanged.
        if(button == null) {
            return;
        } else {
            button.setText(R.string.uninstall);
            button.setEnabled(false);
            plugins.selectedPackages.clear();
            plugins.setListAdapter(new PluginListAdapter(plugins, plugins.plugins));
            return;
        }
    }

    private PluginDetails[] loadPlugins() {
        PluginDatabase database = new PluginDatabase(plugins.getApplicationContext());
        Collection<PluginDetails> all = database.getAll().values();
        Iterator<PluginDetails> iterator = all.iterator();
        PackageManager pm = plugins.getPackageManager();
        Drawable[] images = new Drawable[all.size()];
        PluginDetails[] loaded = new PluginDetails[all.size()];
        // Index i pairs each detail with its icon; the hasNext guard leaves trailing slots null if
        // the collection yields fewer items than size() reported.
        for(int i = 0; i < all.size(); i++) {
            if(!iterator.hasNext()) {
                continue;
            }
            PluginDetails details = iterator.next();
            loaded[i] = details;
            try {
                images[i] = pm.getApplicationIcon(loaded[i].getPackageName());
                continue;
            } catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        loadedImages = images;
        return loaded;
    }
}
