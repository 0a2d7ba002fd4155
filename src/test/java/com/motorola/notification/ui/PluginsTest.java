package com.motorola.notification.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.motorola.notification.R;
import com.motorola.notification.plugins.external.PluginDetails;
import com.motorola.notification.storage.PluginDatabase;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The plug-in settings list the registered plug-ins; uninstall asks Android to remove one. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void register() {
        PluginDatabase db = new PluginDatabase(app);
        db.insert(new PluginDetails(0, "uuid-weather", "Weather", "org.example.weather", "org.example.weather.Settings"));
        db.insert(new PluginDetails(0, "uuid-news", "News", "org.example.news", "org.example.news.Settings"));
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void settingsListThePluginsAndOpenTheManager() throws Exception {
        final PluginSettings settings = Robolectric.buildActivity(PluginSettings.class).setup().get();
        await(() -> settings.getPreferenceScreen() != null);
        PreferenceScreen weather = (PreferenceScreen) settings.findPreference("uuid-weather");
        assertEquals("Weather", weather.getTitle());
        assertEquals("News", settings.findPreference("uuid-news").getTitle());

        settings.findPreference(app.getString(R.string.plugins_manage)).performClick(settings.getPreferenceScreen());
        assertEquals(ManagePlugins.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // a plug-in's entry opens the plug-in's own settings
        weather.performClick(settings.getPreferenceScreen());
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals("org.example.weather.Settings", open.getComponent().getClassName());
    }

    @Test
    public void uninstallAsksAndroidToRemoveTheSelectedPlugin() throws Exception {
        ActivityController<ManagePlugins> controller = Robolectric.buildActivity(ManagePlugins.class).setup();
        final ManagePlugins manage = controller.get();
        await(() -> manage.getListAdapter() != null);
        ListAdapter list = manage.getListAdapter();
        assertEquals(2, list.getCount());
        View news = null;
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getView(i, null, manage.getListView());
            if ("News".equals(((TextView) row.findViewById(R.id.manage_plugin_textview)).getText().toString())) {
                news = row;
            }
        }
        Button uninstall = (Button) manage.findViewById(R.id.manage_plugin_uninstall);
        assertTrue(!uninstall.isEnabled());
        news.performClick();
        assertEquals(app.getString(R.string.uninstall) + "(1)", uninstall.getText().toString());
        uninstall.performClick();
        Intent delete = shadowOf(manage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:org.example.news", delete.getDataString());
        // the screen turns while Android asks; its answer still ends the chain
        controller.recreate();
        shadowOf(controller.get()).receiveResult(delete, Activity.RESULT_OK, null);
    }
}
