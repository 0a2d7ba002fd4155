/*
 * NotifierReceiver starts this when a plugin package is replaced. It deletes the database records
 * stored under that package name, then sends the update action to all receivers, including those
 * in stopped packages.
 */
package com.motorola.notification.framework.service.notifier;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;
import com.motorola.notification.storage.PluginDatabase;
import com.motorola.notification.storage.PluginStore;

/**
 * Thread that's started upon replacing one of our plug-ins (an update)
 * 
 *
 */
final class PluginCleanupThread extends Thread {

    final NotifierReceiver receiver;
    final Context context;
    final String packageName;
	
	PluginCleanupThread(final NotifierReceiver receiver, final Context context, final String packageName){
		this.receiver = receiver;
		this.context = context;
		this.packageName = packageName;
	}
	
	@Override
	public final void run() {
		if (NotificationHelper.isLoggable(NotifierReceiver.TAG)) Log.d(NotifierReceiver.TAG, "Start cleaning up previous records of this update");
        final PluginStore db = new PluginDatabase(context);
        // This removes every row for the package name and leaves NotifierService's in-memory cache
        // as it is.
        db.delete("package_name = ?", new String[]{packageName});
        // Broadcast the update action
        final Intent intent = new Intent(DeviceInfo.ACTION_UPDATE);
        // The broadcast is sent after the delete, so receivers that react to it no longer see the
        // old rows.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
	}

}
