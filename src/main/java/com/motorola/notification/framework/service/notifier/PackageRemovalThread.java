/*
 * Cleans up after a removed package on its own thread. It looks the package up in the plugin
 * database. If the package is a registered plugin, an uninstall message is queued, its details are
 * removed from the running service's cache by uuid, and its database rows are deleted. Unknown
 * packages are only logged.
 */
package com.motorola.notification.framework.service.notifier;

import android.content.Context;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.plugins.external.PluginDetails;
import com.motorola.notification.storage.PluginDatabase;
import com.motorola.notification.storage.PluginStore;

final class PackageRemovalThread extends Thread {

    PackageRemovalThread(final NotifierReceiver receiver, final String packageName, final Context context){
        this.receiver = receiver;
        this.packageName = packageName;
        this.context = context;
    }
    
    final NotifierReceiver receiver;
    final String packageName;
    final Context context;

    @Override
    public final void run() {
        super.run();
        // The package name is bound as a selection argument instead of being put into the query
        // text.
        final String filter[] = new String[] {this.packageName};
        final PluginStore db = new PluginDatabase(context);
        final PluginDetails details = db.query("package_name=?", filter);
        if (details != null) {
            // The uninstall message is queued before the rows are deleted, using the details
            // already read.
            receiver.sendUninstallMessage(details);
            int del = 0;
            try {
                NotifierService.getInstance().pluginDetails.remove(details.getUuid());
                if (NotifierService.DEBUG) Log.d(NotifierService.TAG, "Successfully removed plugin details from cache for package " + details.getPackageName());
            } catch (NotifierException e) {
                if (NotifierService.DEBUG) Log.d(NotifierService.TAG, "Service is not running... Not touching the cache");
            }
            // The rows are deleted whether or not the service was running to have its cache
            // updated.
            del = db.delete("package_name = ?", filter);
            if (NotifierService.DEBUG) Log.d(NotifierService.TAG, "Count of records deleted " + del);
        } else {
            Log.d(NotifierService.TAG, "Received package removal notification for unknown package (not registered plugin), ignoring");
            /* TODO We should figure how to figure out if the removed package corresponds to a registered plugin */
        }
    }

}
