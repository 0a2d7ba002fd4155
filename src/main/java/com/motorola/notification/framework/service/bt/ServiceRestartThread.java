/*
 * Restarts BTService in listen mode on its own thread. If the service is running, the current
 * singleton manager is shut down and the service is stopped before it is started again.
 * startServiceThread launches it once per active session.
 */
package com.motorola.notification.framework.service.bt;

import android.content.Context;
import android.content.Intent;

import com.motorola.notification.util.NotificationHelper;

final class ServiceRestartThread extends Thread{

	final BtChannelManager manager;
	final Context context;
	
	ServiceRestartThread (BtChannelManager manager, Context context){
		super();
		this.manager = manager;
		this.context = context;
	}
	
	public final void run(){
		super.run();
		
		//Now restart the corresponding service thread. 
		Intent intent = new Intent(context, BTService.class);			
		if(NotificationHelper.isServiceRunning(context,
				BTService.class.getName())){
			//First clean up other things, and stop the service		
			BtChannelManager.getInstance().shutdown(context);			
			context.stopService(intent);
		}
		intent.setAction("com.motorola.android.intent.action.CHANNEL_IN_LISTEN_MODE");
		context.startService(intent);
	
		
	}
	
	}
