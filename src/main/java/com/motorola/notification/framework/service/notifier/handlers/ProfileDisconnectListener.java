/*
 * Callback for ProfileDisconnector: when the headset proxy arrives, it disconnects the first
 * listed device if that device is connected, drops the owner's listener reference and closes the
 * proxy; no report is sent.
 */
package com.motorola.notification.framework.service.notifier.handlers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.List;

final class ProfileDisconnectListener implements BluetoothProfile.ServiceListener

{
    final ProfileDisconnector owner ;

    ProfileDisconnectListener(ProfileDisconnector aOwner)
    {
        owner = aOwner;
    }
    @Override
    public final void onServiceConnected(int aProfile, BluetoothProfile aProxy)
    {
        if (aProfile == BluetoothProfile.HEADSET)
        {
            List<BluetoothDevice> devices = aProxy.getConnectedDevices();
            if ((devices != null) && (devices.size() > 0))
            {
                BluetoothDevice device = devices.get(0);
                if (aProxy.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED)
                {
                    owner.disconnectProfile(device, aProxy);
                    // Cleared after the attempt, whatever disconnectProfile returned.
                    owner.listener = null;
                }
            }
            // Runs for any headset callback, so the proxy is released even when no device was
            // connected.
            owner.adapter.closeProfileProxy(aProfile, aProxy);
        }
    }
    @Override
    public final void onServiceDisconnected(int aProfile)
    {
    }
}
