/*
 * Reads the plugin records returned by PluginDatabase.getAll on a background thread and stores the
 * map on settings.plugins. On the UI thread, it then builds the preference hierarchy from that map
 * and installs it as the settings screen.
 */
package com.motorola.notification.ui;

import android.os.AsyncTask;

import com.motorola.notification.storage.PluginDatabase;

import java.util.Map;

final class PluginSettingsLoadTask extends AsyncTask {

    final PluginSettings settings;

    PluginSettingsLoadTask(final PluginSettings pSettings) {
        super();
        this.settings = pSettings;
    }

    @Override
    protected final Object doInBackground(final Object[] arg0) {
        // Runs off the UI thread. The result is also kept on settings.plugins.
        PluginDatabase db = new PluginDatabase(this.settings.context);
        this.settings.plugins = db.getAll();
        return this.settings.plugins;

    }

    @Override
    protected final void onPostExecute(final Object result) {
        Map pluginDetails = (Map) result;
        this.settings.setPreferenceScreen(this.settings.createPreferenceHierarchy(pluginDetails));
    }

}
