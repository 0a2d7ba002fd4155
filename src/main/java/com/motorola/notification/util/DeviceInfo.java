package com.motorola.notification.util;

import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Device constants: the platform level, the bridge's own intent actions, and the Bluetooth
 * channel table (channel 0..3 to RFCOMM service UUID and RFCOMM channel number).
 */
public class DeviceInfo {

	public static final int sdkVersion = Build.VERSION.SDK_INT;
	public static final int version = Build.VERSION.SDK_INT;
	public static final int VERSION_CODE = Build.VERSION.SDK_INT;

	/** Sent when all channels are up; starts NotifierService. */
	public static final String ACTION_CONNECTED = "com.motorola.notification.action.CONNECTED";
	public static final String ACTION_CHANNEL_RESTART = ACTION_CONNECTED;
	public static final String ACTION_START = ACTION_CONNECTED;

	/** Sent when the channels shut down; stops NotifierService. */
	public static final String ACTION_DISCONNECTED = "com.motorola.notification.action.DISCONNECTED";
	public static final String ACTION_CHANNEL_STOPPED = ACTION_DISCONNECTED;
	public static final String ACTION_STOP = ACTION_DISCONNECTED;
	public static final String ACTION_STATUS_CHANGED = ACTION_DISCONNECTED;

	/** Sent to plugins when the notifier (re)starts or a plugin is installed: plugins register. */
	public static final String ACTION_UPDATE = "com.motorola.notification.action.UPDATE";

	public static final String ACTION = "com.motorola.notification.action.DATA_RECEIVED";

	public static final Uri SMS_URI = Uri.parse("content://sms");

	public static final Map<Integer, UUID> uuidMap = new HashMap<Integer, UUID>();
	public static final Map<Integer, Integer> channelTypeMap = new HashMap<Integer, Integer>();
	static {
		for (int channel = 0; channel < 4; channel++) {
			uuidMap.put(channel, UUID.nameUUIDFromBytes(("com.motorola.notification.channel" + channel).getBytes()));
			channelTypeMap.put(channel, channel + 1);
		}
	}

	/** Channel 2 (the HTTP gateway) is always opened by the device. */
	public static final UUID SPECIAL_UUID = uuidMap.get(2);

	protected DeviceInfo() {
	}
}
