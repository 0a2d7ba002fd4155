package com.motorola.notification.util;

public final class IntentActions {
	public static final String ACTION_DATA_RECEIVED = DeviceInfo.ACTION;
}
