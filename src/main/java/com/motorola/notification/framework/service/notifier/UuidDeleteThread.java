/*
 * Deletes a plugin's database rows by uuid on its own thread. NotifierService.deleteRecord starts
 * it after removing the cache entry. A null bundle or an empty uuid only logs a warning and leaves
 * the database unchanged.
 */
package com.motorola.notification.framework.service.notifier;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.motorola.notification.storage.PluginDatabase;
import com.motorola.notification.storage.PluginStore;

final class UuidDeleteThread extends Thread {

	final NotifierService service;
	final Bundle bundle;
	final String uuid;
	
	UuidDeleteThread(final NotifierService service, final Bundle bundle, final String uuid) {
		this.service = service;
		this.bundle = bundle;
		this.uuid = uuid;
	}
	
	@Override
	public final void run() {
		if (bundle != null) {
			if (!TextUtils.isEmpty(uuid)) {
                // The service acts as the Context for opening the database.
                final PluginStore db = new PluginDatabase(service);
                db.delete("uuid = ?", new String[]{uuid});
			} else {
				Log.w(NotifierService.TAG, "Cannot delete, uuid is empty");
			}
		} else {
			Log.w(NotifierService.TAG, "No data to delete");
		}
	}
}
