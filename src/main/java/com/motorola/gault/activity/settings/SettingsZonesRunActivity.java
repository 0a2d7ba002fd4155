/*
 * Hosts a running-zone settings screen that embeds either the heart-rate or the pace zone
 * activity, as chosen by the user, inside this activity group. onCreate restores the selected zone
 * index, prepares the shared state and runs LoadZoneTitlesTask, whose result installs the
 * listeners that swap the embedded child. Menu creation and item handling are forwarded to
 * whichever child is current.
 */
package com.motorola.gault.activity.settings;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.motorola.gault.activity.GaultRoboActivityGroup;
import com.motorola.gault.dao.ZoneTemplateDao;
import com.motorola.gault.util.ComboUtil;
import com.motorola.notification.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingsZonesRunActivity extends GaultRoboActivityGroup {

	@Inject
	Resources resources;
	@Inject
	ZoneTemplateDao zoneTemplateDao;

	ArrayList<String> zoneTitles;
	TextView titleButton;
	Spinner runningZonesSpinner;
	ZoneTitleAdapter adapter;
	View contentView;
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Index into zoneActivities of the zone being shown; it is also saved under the "running"
	 * preference and in instance state.
	 */
	int currentZone = 0;
	private String [] defaultZoneTitles = {"HR Zone"};

	/**
	 * Maps each child activity class to its title string resource; filled in onCreate before the
	 * task and listeners look titles up.
	 */
	static Map<Class<? extends Activity>,Integer> zoneTitleIds = new HashMap<Class<? extends Activity>,Integer>();
	/**
	 * Position order used everywhere: index 0 is the heart-rate zone, index 1 the pace zone.
	 */
	final static Class<? extends Activity>[] zoneActivities = new Class[] {
		HrZoneActivity.class
		,PaceZoneActivity.class
	};

	@Override
	protected void onStart() {
		super.onStart();
		ComboUtil.applyTheme(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean handledEvent = true;
        LocalActivityManager manager = getLocalActivityManager();
        if (manager != null) {
            Activity localActivity = manager.getCurrentActivity();
            if (localActivity != null) {
            	handledEvent = localActivity.onCreateOptionsMenu(menu);
            }
        }
        // Returns true when no child is running, so the menu still shows; otherwise the child's
        // answer decides.
        return handledEvent;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handledEvent = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handledEvent = true;
			break;
		default:
			LocalActivityManager manager = getLocalActivityManager();
            if (manager != null) {
                Activity localActivity = manager.getCurrentActivity();
                if (localActivity != null) {
                    handledEvent = localActivity.onOptionsItemSelected(item);
                }
            }
			break;
		}
		return handledEvent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_zones_run);

		zoneTitleIds.put(HrZoneActivity.class, R.string.running_hr_zone);
		zoneTitleIds.put(PaceZoneActivity.class, R.string.running_pace_zone);

		zoneTitles = new ArrayList<String>();

		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();
		// The saved instance state wins over the stored preference, so a recreated screen keeps
		// its in-session choice.
		currentZone = preferences.getInt("running", 0);
		if (savedInstanceState != null) {
			currentZone = savedInstanceState.getInt("currentZone");
		}

		// Started last because the task reads the zoneTitles, zoneTitleIds and currentZone values
		// set up above.
		new LoadZoneTitlesTask(this).execute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentZone", currentZone);
	}

}
