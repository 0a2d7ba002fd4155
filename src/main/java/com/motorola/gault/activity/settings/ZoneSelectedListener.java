/*
 * Switches the embedded zone screen and the title-bar text when the user picks a zone from the
 * pre-ICS spinner, working the same way as ZoneNavigationListener.
 */
package com.motorola.gault.activity.settings;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

class ZoneSelectedListener implements AdapterView.OnItemSelectedListener{

	final SettingsZonesRunActivity activity;

	ZoneSelectedListener(SettingsZonesRunActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The choice is persisted under "running" at once so the screen reopens on it.
		activity.currentZone = position;
		activity.editor.putInt("running", activity.currentZone);
		activity.editor.commit();

		// The title comes from a lookup chain: the position indexes zoneActivities, and that class
		// keys zoneTitleIds to give the string resource; e.g. position 1 gives the running pace
		// zone title.
		activity.titleButton.setText(activity.resources.getString(SettingsZonesRunActivity.zoneTitleIds.get(SettingsZonesRunActivity.zoneActivities[activity.currentZone])));

		Intent intent = new Intent(activity.getBaseContext(), activity.zoneActivities[0]);

		if(position == 0){
			intent = new Intent(activity.getBaseContext(), activity.zoneActivities[0]);
			activity.titleButton.setText(activity.resources.getString(SettingsZonesRunActivity.zoneTitleIds.get(activity.zoneActivities[0])));

		}else{
			intent = new Intent(activity.getBaseContext(), activity.zoneActivities[1]);
			activity.titleButton.setText(activity.resources.getString(SettingsZonesRunActivity.zoneTitleIds.get(activity.zoneActivities[1])));
		}
		intent.putExtra("activityId", "1");
		// The child is started under the fixed id "Activity" with CLEAR_TOP, and its window's
		// decor view replaces the previously added content view.
		Window window = activity.getLocalActivityManager().startActivity("Activity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View layout = window.getDecorView();
		if(activity.contentView != null){
			((ViewGroup) activity.contentView.getParent()).removeView(activity.contentView);
		}
		activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.contentView = layout;
	}

	/**
	 * Nothing to do here: the current zone and its view stay as they are.
	 */
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
