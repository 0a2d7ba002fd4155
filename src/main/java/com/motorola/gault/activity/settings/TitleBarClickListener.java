/*
 * Makes a tap anywhere on the pre-ICS title bar open the zone spinner, by simulating a click on
 * it.
 */
package com.motorola.gault.activity.settings;

import android.view.View;

class TitleBarClickListener implements View.OnClickListener {

	final SettingsZonesRunActivity activity;

	TitleBarClickListener(SettingsZonesRunActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.runningZonesSpinner.performClick();
	}

}
