/*
 * Closes the sync-days screen when its pre-ICS cancel button is clicked, by finishing the
 * activity.
 */
package com.motorola.gault.activity.settings;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final SyncDataActivity activity;

	CancelClickListener(SyncDataActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
