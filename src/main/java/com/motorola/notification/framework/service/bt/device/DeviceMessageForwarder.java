package com.motorola.notification.framework.service.bt.device;

import android.bluetooth.BluetoothDevice;

import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.bt.ConnectionManager;

/**
 * I forward the requests to the supplied sink
 * 
 */
public class DeviceMessageForwarder implements BtMessageListener {
    private String logTag = DeviceMessageForwarder.class.getSimpleName();
    BluetoothDevice device;
    BtChannelManager listener;
    /**
     * 1 when built without a device, 0 otherwise; it is fixed at construction and handed to the
     * sink on every dispatch.
     */
    int mode;

    /*Constructor*/
    public DeviceMessageForwarder(BluetoothDevice device, BtChannelManager sink){
    	this.device = device;
    	this.listener = sink;
    	if(this.device == null)
    		mode = 1;
    	else
    		mode = 0;
    }

	/**
	 * The device argument, not the field, is what reaches the sink; the field only decides the
	 * mode.
	 */
	@Override
	public final void dispatch(final ConnectionManager connectionManager, BluetoothDevice device) {
		/*
		 * Pass the connection details and the current mode on to the sink
		 */
		listener.handleConnectionEvent(connectionManager.getState(), connectionManager.getChannelId(), mode, device);
	}
}
