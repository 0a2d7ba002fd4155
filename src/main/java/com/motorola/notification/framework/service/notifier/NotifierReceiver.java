/*
 * Handles the broadcasts that drive the notifier service and its plugins. Start and stop actions
 * start or stop NotifierService. A removed package goes to a PackageRemovalThread, which looks it
 * up in the plugin database and queues an uninstall message through sendUninstallMessage. For an
 * added or replaced package, the app's description is compared with a string resource. On a match,
 * a replacement starts a PluginCleanupThread and a new install broadcasts the update action.
 * Database work runs on those new threads rather than on the thread that calls onReceive.
 */
package com.motorola.notification.framework.service.notifier;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.PluginUninstallMessage;
import com.motorola.notification.plugins.external.PluginDetails;
import com.motorola.notification.strings.StringResources;
import com.motorola.notification.util.DeviceInfo;

public class NotifierReceiver extends BroadcastReceiver {
    protected static final String TAG = NotifierReceiver.class.getSimpleName();
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (DeviceInfo.ACTION_START.equals(intent.getAction())) {
            if (NotifierService.DEBUG) Log.d(NotifierService.TAG, "received intent with action " + DeviceInfo.ACTION_START);
            // startService returns null when no matching service can be found, so that case is
            // only logged.
            ComponentName component = context.startService(new Intent(context, NotifierService.class));
            if (component == null) {
                Log.e(NotifierService.TAG, "Some error occurred while starting NotifierService");
            }
        } else if (DeviceInfo.ACTION_STOP.equals(intent.getAction())) {
        	if (NotifierService.DEBUG) Log.d(NotifierService.TAG, "received intent with action "+DeviceInfo.ACTION_STOP);
        	context.stopService(new Intent(context, NotifierService.class));
        }
        else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
        	// The package name is the scheme-specific part of the intent's data URI, and a
        	// broadcast without one is ignored.
        	if (intent.getData() != null && intent.getData().getSchemeSpecificPart() != null) {
        		final String packageName = intent.getData().getSchemeSpecificPart();
        		if (NotifierService.DEBUG) Log.d(NotifierService.TAG, "action getData " + packageName);
        		new PackageRemovalThread(this, packageName, context).start();	
        	}
        } 
        else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())  || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
        	boolean isPackageReplaced = false;
        	if(Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()))
        	{
        		isPackageReplaced = true;
        	}
        	if (intent.getData() != null && intent.getData().getSchemeSpecificPart() != null) {
        		final String packageName = intent.getData().getSchemeSpecificPart();
        		if (NotifierService.DEBUG) Log.d(NotifierService.TAG, "action getData " + packageName);
        		final PackageManager pm = context.getPackageManager();
        		// If the lookup throws, g2PluginIdentity stays null, so the equals check below
        		// fails and nothing more is done for this package.
        		ApplicationInfo app = null;
        		CharSequence g2PluginIdentity = null;
        		try {
        			app = pm.getApplicationInfo(packageName,  PackageManager.GET_META_DATA);
        			//Need to figure out a way to do other than this.
        			CharSequence g2PluginDescriptionCs = app.loadDescription(pm);
        			if (NotifierService.DEBUG) Log.d(NotifierService.TAG, "g2PluginIdentity->"+g2PluginDescriptionCs);
        			if(g2PluginDescriptionCs != null) {
        				g2PluginIdentity = g2PluginDescriptionCs;
        			}
        		} catch (PackageManager.NameNotFoundException e) {
        			e.printStackTrace();
        		} 
        		String smartModePackageName = context.getResources().getString(StringResources.g2_plugin_identity);
        		// String.equals is true only for another String with the same text, so a
        		// description that is a non-String CharSequence never matches here.
        		if(smartModePackageName.equals(g2PluginIdentity) == true) {
        			if(isPackageReplaced == true) {
        				new PluginCleanupThread(this, context, packageName).start();
        			} else {
        				Intent intentAppend = new Intent(DeviceInfo.ACTION_UPDATE);
        				// This flag lets receivers in packages that are stopped or have never run
        				// still get the update broadcast.
        				intentAppend.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        				context.sendBroadcast(intentAppend);
        			}
        		}
        	}
        }
   }
    
    /**
     * PackageRemovalThread calls this with details read from the database. The plugin's score is
     * sent as the amount. If the service is not running, getInstance throws and the message is
     * dropped after its stack trace is printed.
     */
    protected static void sendUninstallMessage(final PluginDetails details){
		PluginUninstallMessage uninstallMsg = new PluginUninstallMessage();
		uninstallMsg.setAmount(details.getScore());
		uninstallMsg.setTimestamp(13); //TODO: move to class
		ExchangedMessageEnvelope uninstallMsgEnvelope = new ExchangedMessageEnvelope(uninstallMsg, 13); 
		try {
			NotifierService.getInstance().enqueue(uninstallMsgEnvelope);
		} catch (NotifierException e) {
			e.printStackTrace();
		}
    }

} /* End of NotifierReceiver*/
