package com.motorola.notification.util;

public final class BTServiceUISupport {
	public static final String ACTION_DEVICE_DISCONNECTED = DeviceInfo.ACTION_DISCONNECTED;
}
