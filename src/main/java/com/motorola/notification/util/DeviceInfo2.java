package com.motorola.notification.util;

/**
 * Second name of {@link DeviceInfo}, which holds all its members.
 */
public final class DeviceInfo2 extends DeviceInfo {
}
