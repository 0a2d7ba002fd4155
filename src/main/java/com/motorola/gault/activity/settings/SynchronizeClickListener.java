/*
 * Starts the old-data synchronization on a pre-ICS sync button click, delegating to the activity's
 * startSynchronization method.
 */
package com.motorola.gault.activity.settings;

import android.view.View;

class SynchronizeClickListener implements View.OnClickListener {

	final SyncDataActivity activity;

	SynchronizeClickListener(SyncDataActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startSynchronization();
	}

}
