/*
 * Passes data from the IO layer to the channel manager given as sink. Raw bytes go straight to its
 * enqueueData. Text data is cut to its stated length, decoded to a String and handed on with its
 * timestamp and connection id.
 */
package com.motorola.notification.framework.service.bt.device;

import android.bluetooth.BluetoothDevice;

import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.util.ByteStringCodec;

/**
 * I isolate the Device Data Forwarder from the subscribers
 * 
 *
 */
public class BtDataForwarder implements BtDataListener {
	private String logTag = BtDataForwarder.class.getSimpleName();
	BluetoothDevice device;
	BtChannelManager listener;
	int mode;

	public BtDataForwarder(BluetoothDevice device, BtChannelManager sink){
		this.device = device;
		this.listener = sink;
		if(this.device == null)
			mode = 1;
		else
			mode = 0;
	}
	
	@Override
	public final void onRawData(byte[] data, int len) {
		listener.enqueueData(data, len);
	}

	@Override
	public final void onTextData(byte[] dstText, int srbLen, int srbTimeStamp, int srbConnId) {
		// Only the first srbLen bytes carry the text
		byte[] id = new byte[srbLen];
		// This throws if srbLen is negative or larger than dstText, so callers must pass a length
		// within the buffer.
		System.arraycopy(dstText, 0, id, 0, srbLen);
		String rcvText = ByteStringCodec.convert(id);
		listener.handleWifiEvent(rcvText, srbTimeStamp, srbConnId);
	}
}
