/*
 * Switches the embedded zone screen when the user picks a zone from the action-bar list on ICS and
 * later.
 */
package com.motorola.gault.activity.settings;

import android.app.ActionBar;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

class ZoneNavigationListener implements ActionBar.OnNavigationListener{

	final SettingsZonesRunActivity activity;

	ZoneNavigationListener(SettingsZonesRunActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
		// commit writes the choice synchronously so the next launch restores this zone.
		activity.currentZone = position;
		activity.editor.putInt("running", activity.currentZone);
		activity.editor.commit();

		Intent intent = new Intent(activity.getBaseContext(), activity.zoneActivities[0]);

        // Position 0 loads the heart-rate zone; any other position loads the pace zone.
        if(position == 0){
        	intent = new Intent(activity.getBaseContext(), activity.zoneActivities[0]);
        }else{
        	intent = new Intent(activity.getBaseContext(), activity.zoneActivities[1]);
        }
        intent.putExtra("activityId", "1");
        Window window = activity.getLocalActivityManager().startActivity("Activity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View layout = window.getDecorView();
		// The previous child's view is detached before the new one is added, so only one zone view
		// stays on screen.
		if(activity.contentView != null){
			((ViewGroup) activity.contentView.getParent()).removeView(activity.contentView);
		}
		activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.contentView = layout;
		// The menu is rebuilt so it is delegated to the new child, and the adapter refreshes its
		// collapsed title, which follows currentZone.
		activity.invalidateOptionsMenu();
		activity.adapter.notifyDataSetChanged();
		return true;
	}

}
