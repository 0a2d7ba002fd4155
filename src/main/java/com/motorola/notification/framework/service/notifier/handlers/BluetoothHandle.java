package com.motorola.notification.framework.service.notifier.handlers;

/**
 * The <code>BluetoothHandle</code> marks the helpers that disconnect a BT headset,
 * {@link HfpDisconnectListener} and {@link ProfileDisconnector}
 */
public interface BluetoothHandle
{
}
