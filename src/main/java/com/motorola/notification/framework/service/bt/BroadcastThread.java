/*
 * Sends the channel-restart broadcast on a separate thread through the context held by the given
 * channel manager, which initialize must already have set.
 */
package com.motorola.notification.framework.service.bt;

import android.content.Intent;

import com.motorola.notification.util.DeviceInfo;

final class BroadcastThread extends Thread{
	final BtChannelManager cm;
	BroadcastThread (BtChannelManager cm){
		super();
		this.cm = cm;
	}
	@Override
	public final void run(){
	
	//connection complete, let the listeners know
	Intent intent = new Intent();
	intent.setAction(DeviceInfo.ACTION_CHANNEL_RESTART);
	cm.context.sendBroadcast(intent);	
	}
}
