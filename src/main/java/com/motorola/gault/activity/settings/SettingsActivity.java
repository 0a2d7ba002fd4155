/*
 * Shows the main settings menu, where each row starts one activity. Most rows open a fixed screen.
 * The device configuration row reads the default shared preferences at click time and picks the
 * main device settings if the initial setup flag is set, otherwise the setup preview. The options
 * menu is inflated and handled by ContextualMenu before the base class behaviour runs.
 */
package com.motorola.gault.activity.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.motorola.gault.activity.GaultRoboActivity;
import com.motorola.gault.util.ContextualMenu;
import com.motorola.notification.R;
import com.motorola.notification.ui.MainSettings;
import com.motorola.notification.ui.StartSetupPreview;

import roboguice.inject.InjectView;

public class SettingsActivity extends GaultRoboActivity {

    @InjectView(R.id.fitness_zones_button)
    LinearLayout fitnessZonesButton;

    @InjectView(R.id.account_manager_button)
    LinearLayout accountManagerButton;

    @InjectView(R.id.fit_tests_button)
    LinearLayout fitTestsButton;

    @InjectView(R.id.personal_profile_button)
    LinearLayout personalProfileButton;

    @InjectView(R.id.device_config_button)
    LinearLayout deviceConfigButton;

    @InjectView(R.id.device_about_button)
    LinearLayout deviceAboutButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // Asks for a 32-bit RGBA window surface instead of the default pixel format.
        getWindow().setFormat(PixelFormat.RGBA_8888);

        personalProfileButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                startActivity(new Intent().setClass(SettingsActivity.this, SettingsPersonalProfileActivity.class));
            }
        });

        fitnessZonesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                startActivity(new Intent().setClass(SettingsActivity.this, SettingsFitnessZonesActivity.class));
            }
        });

        accountManagerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                startActivity(new Intent().setClass(SettingsActivity.this, SettingsAccountManagerActivity.class));
            }
        });

        fitTestsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                startActivity(new Intent().setClass(SettingsActivity.this, SettingsFitTestsActivity.class));
            }
        });

        deviceConfigButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Read on every click, so a setup finished in another screen takes effect the next
                // time without restarting this one.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // A missing key counts as false, so a fresh install goes to StartSetupPreview.
                if (prefs.getBoolean("initial_setup_complete", false)) {
                    startActivity(new Intent().setClass(SettingsActivity.this, MainSettings.class));
                } else {
                    startActivity(new Intent().setClass(SettingsActivity.this, StartSetupPreview.class));
                }
            }
        });

        deviceAboutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                startActivity(new Intent().setClass(SettingsActivity.this, AboutActivity.class)); 
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // ContextualMenu adds the items; the return of super decides whether the menu is shown.
        ContextualMenu.inflateMenu(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is passed to ContextualMenu first, and the result reported is always the base
        // class's, not whether ContextualMenu acted.
        ContextualMenu.handleMenuItem(this, item);

        return super.onOptionsItemSelected(item);
    }
}
