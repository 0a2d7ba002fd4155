/*
 * Builds the list of zone titles for the running-zone screen in the background and then wires up
 * zone switching on the UI thread. call runs loadZoneTitles, which reads zone templates through
 * the activity's DAO and fills the activity's shared zoneTitles list. onSuccess then clamps the
 * activity's currentZone to that list and installs either action-bar list navigation (ICS and
 * later) or the title-bar spinner. The activity must have created zoneTitles and zoneTitleIds
 * before executing this task.
 */
package com.motorola.gault.activity.settings;

import android.app.ActionBar;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.tools.ui.ZonesGbAdapter;
import com.motorola.notification.R;
import com.motorola.notification.features.DeviceFeature;

import java.util.List;

import roboguice.util.SafeAsyncTask;

class LoadZoneTitlesTask extends SafeAsyncTask {

	final SettingsZonesRunActivity activity;

	LoadZoneTitlesTask(SettingsZonesRunActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(Object param) throws Exception {
		super.onSuccess((Void)param);
		// A remembered index past the loaded titles falls back to the first; e.g. saved zone 1
		// with only one title gives 0.
		if(activity.currentZone >= activity.zoneTitles.size()){
			activity.currentZone = 0;
		}

		//action bar list navigation where available, title bar spinner otherwise
		if(DeviceFeature.isIcsOrLater()){
			ActionBar actionBar = activity.getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);

			activity.adapter = new ZoneTitleAdapter(activity, activity, activity.zoneTitles);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.setListNavigationCallbacks(activity.adapter, new ZoneNavigationListener(activity));
			actionBar.setSelectedNavigationItem(activity.currentZone);
		}else{
			activity.titleButton = (TextView) activity.findViewById(R.id.zones_title_button);
			activity.runningZonesSpinner = (Spinner) activity.findViewById(R.id.running_zones_spinner);
			activity.titleButton.setText(activity.resources.getString(SettingsZonesRunActivity.zoneTitleIds.get(SettingsZonesRunActivity.zoneActivities[activity.currentZone])));

			ZonesGbAdapter adapter = new ZonesGbAdapter(activity, activity.zoneTitles);
			activity.runningZonesSpinner.setAdapter(adapter);
			activity.runningZonesSpinner.setSelection(activity.currentZone);

			((LinearLayout) activity.findViewById(R.id.titlebar_layout)).setOnClickListener(new TitleBarClickListener(activity));

			activity.runningZonesSpinner.setOnItemSelectedListener(new ZoneSelectedListener(activity));
		}
	}

	@Override
	public Object call() throws Exception {
		return loadZoneTitles();
	}

	private Void loadZoneTitles(){

		List<ZoneTemplate> templates = null;
		try {
			//check for activity type
			templates = activity.zoneTemplateDao.queryBuilder().where().eq("activityId", "1").query();
			if(templates == null || templates.size() == 0){
				//do a full search instead
				templates = activity.zoneTemplateDao.queryForAll();
			}

			if(templates.size() != 0){
				// Slots are reserved before they are filled: one slot when the only template is
				// not a pace zone, otherwise two so that index 1 can hold the pace title.
				if(templates.size() == 1 && !templates.get(0).getZoneType().toString().equalsIgnoreCase(MetricType.PACEZONE.toString())){
					activity.zoneTitles.add(0,null);
				}else{
					activity.zoneTitles.add(0,null);
					activity.zoneTitles.add(1,null);
				}
			}

			// Heart-rate titles go to slot 0 and pace titles to slot 1; e.g. one HR and one pace
			// template give [heart rate, pace], while a single pace template leaves slot 0 null.
			for(ZoneTemplate zt : templates){
				if(!activity.zoneTitles.contains(zt.getZoneType().toString())){
					if(zt.getZoneType().toString().equalsIgnoreCase(MetricType.PACEZONE.toString())){
						activity.zoneTitles.set(1, activity.getString(R.string.pace_zone));
					}else{
						activity.zoneTitles.set(0, activity.getString(R.string.heart_rate_zone));
					}
				}
			}
		} catch (Exception e) {
			// Query failures are rethrown unchecked so the task fails instead of reaching
			// onSuccess.
			throw new RuntimeException(e);
		}
		return null;
	}
}
