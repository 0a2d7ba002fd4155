/*
 * Receives the headset proxy requested by HfpProfileHandler. When the first listed device is
 * connected, it disconnects it, closes the proxy and enqueues a disconnect report on
 * NotifierService. Every branch under the headset profile closes the proxy, while callbacks for
 * any other profile are ignored without closing anything.
 */
package com.motorola.notification.framework.service.notifier.handlers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.HfpDiscMessage;

import java.util.List;

final class HfpProfileListener implements BluetoothProfile.ServiceListener
{
    /**
     * Gives access to the adapter that HfpProfileHandler.handle stored before requesting the
     * proxy.
     */
    final HfpProfileHandler owner ;

    HfpProfileListener(HfpProfileHandler aOwner)
    {
        owner = aOwner;
    }
    @Override
    public final void onServiceConnected(int aProfile, BluetoothProfile aProxy)
    {
        if (aProfile == BluetoothProfile.HEADSET)
        {
            List<BluetoothDevice> devices = aProxy.getConnectedDevices();
            // A null or empty device list means there is no headset to disconnect; only the proxy
            // is closed.
            if ((devices != null) && (devices.size() > 0))
            {
                BluetoothDevice device = devices.get(0);
                // A device can be listed without being in STATE_CONNECTED, for example while it is
                // still connecting; then nothing is disconnected.
                if (aProxy.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED)
                {
                    // The proxy is closed either way; the report is enqueued only when the
                    // headset was disconnected.
                    boolean disconnected = HfpProfileHandler.disconnectProfile(device, aProxy);
                    // Closed before the result is checked, so both the early return below and the
                    // report path release the proxy.
                    owner.adapter.closeProfileProxy(aProfile, aProxy);
                    if (!disconnected)
                    {
                        return;
                    }
                    HfpDiscMessage message = new HfpDiscMessage();
                    message.setAddress(owner.adapter.getAddress());
                    // Same score 501, timestamp 30 and envelope argument 0 as
                    // HfpDisconnectHandler; the address is the local adapter's.
                    message.setScore(501);
                    message.setTimestamp(30);
                    ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(message, 0);
                    try
                    {
                        NotifierService.getInstance().enqueue(envelope);
                    }
                    catch (NotifierException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    owner.adapter.closeProfileProxy(aProfile, aProxy);
                }
            }
            else
            {
                owner.adapter.closeProfileProxy(aProfile, aProxy);
            }
        }
    }
    @Override
    public final void onServiceDisconnected(int aProfile)
    {
    }
}
