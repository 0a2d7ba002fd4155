package com.motorola.notification.framework.service.bt.device;

import android.bluetooth.BluetoothDevice;

import com.motorola.notification.framework.service.bt.ConnectionManager;

/**
 * I isolate the ConnectionManager from the BtChannelManager
 * 
 *
 */
public interface BtMessageListener {
	/**
	 * Implementations read the state and channel id from connectionManager and pass them on with
	 * the device.
	 */
	void dispatch(final ConnectionManager connectionManager, BluetoothDevice device);
}
