/*
 * Shows a preference screen with one entry for each plugin plus a Manage entry, and on a click
 * launches the chosen plugin's activity or ManagePlugins. onResume starts a PluginSettingsLoadTask
 * for this activity every time the screen comes back. createPreferenceHierarchy builds the tree
 * from a map keyed by plugin key, and onPreferenceTreeClick looks the clicked key up in plugins to
 * find the package and class to launch.
 */
package com.motorola.notification.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.widget.Toast;

import com.motorola.notification.R;
import com.motorola.notification.plugins.external.PluginDetails;

import java.util.Iterator;
import java.util.Map;

public class PluginSettings extends PreferenceActivity {

    public static String TAG = PluginSettings.class.getSimpleName();

    /**
     * Not assigned in this class; onPreferenceTreeClick reads it by preference key.
     */
    Map<String, PluginDetails> plugins;
    Context context;

    // Builds the preference tree: one entry per plugin plus the manage entry.
    PreferenceScreen createPreferenceHierarchy(Map<String, PluginDetails> pluginMap) {
        // Walks the key and value iterators of the same map in step, so each key is paired with
        // its own value only because a map's keySet and values iterate in the same order. With an
        // empty map the Manage entry uses a separate layout and is disabled and unselectable;
        // otherwise it gets its title.
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        Iterator<String> keys = pluginMap.keySet().iterator();
        Iterator<PluginDetails> values = pluginMap.values().iterator();
        PreferenceCategory pluginCategory = new PreferenceCategory(context);
        pluginCategory.setTitle(R.string.plugins_header);
        root.addPreference(pluginCategory);
        while (values.hasNext()) {
            PluginDetails details = values.next();
            String key = keys.next();
            PreferenceScreen pluginScreen = getPreferenceManager().createPreferenceScreen(context);
            pluginScreen.setTitle(details.getName());
            pluginScreen.setKey(key);
            pluginCategory.addPreference(pluginScreen);
        }
        PreferenceCategory manageCategory = new PreferenceCategory(context);
        manageCategory.setTitle(R.string.plugins_manage);
        root.addPreference(manageCategory);
        PreferenceScreen manageScreen = getPreferenceManager().createPreferenceScreen(context);
        // The Manage entry's key is its title string, and onPreferenceTreeClick compares against
        // that string to tell it apart from plugin entries.
        manageScreen.setKey(getString(R.string.plugins_manage));
        if (pluginMap.size() == 0) {
            manageScreen.setLayoutResource(R.layout.plugin_disable_preference);
            manageCategory.addPreference(manageScreen);
            manageScreen.setEnabled(false);
            manageScreen.setSelectable(false);
        } else {
            manageScreen.setTitle(R.string.plugins_manage);
            manageCategory.addPreference(manageScreen);
        }
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A custom title must be requested before super.onCreate, and its layout set afterwards.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        context = this;

        super.onCreate(savedInstanceState);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.main_settings_title);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Load the plugin details on a background thread and add them
        // to the preference tree.
        PluginSettingsLoadTask loader = new PluginSettingsLoadTask(this);
        // Runs on every resume, so plugins added or removed elsewhere show up when the user
        // returns.
        loader.execute();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        if (!preference.getKey().equals(getString(R.string.plugins_manage))) {
            // The loader may have replaced plugins since this entry was shown, so the key can be
            // missing.
            PluginDetails details = plugins.get(preference.getKey());
            if (details == null) {
                return true;
            }
            // Starts the plugin's launcher activity by explicit package and class in a new task;
            // if none is found, a toast appears instead of a crash.
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setComponent(new ComponentName(details.getPackageName(), details.getClassName()));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context,getString(R.string.plugin_not_found),Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            // Handle Manage Plugins here.
            Intent i = new Intent(context, ManagePlugins.class);
            startActivity(i);
        }

        // Returning true for every click marks it handled, so the default preference handling
        // never runs.
        return true;
    }
}
