/*
 * Each instance serves one request: the constructor records the target address and asks for the
 * headset profile proxy, and onServiceConnected later disconnects the first connected headset only
 * when its address equals the target, then enqueues a report on NotifierService. The proxy is
 * closed at the end of the callback in every case, and disconnectDevice picks the reflective
 * disconnect call by platform level.
 */
package com.motorola.notification.framework.service.notifier.handlers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.HfpDiscMessage;
import com.motorola.notification.util.DeviceInfo;

import java.lang.reflect.Method;

/**
 * Binds to the BluetoothHeadset profile proxy, then disconnects the headset only if its address
 * matches the one given, and reports it.
 */
public class HfpDisconnectListener implements BluetoothHeadset.ServiceListener, BluetoothHandle
{
    private String address;
    private String logTag = HfpDisconnectListener.class.getSimpleName();
    private BluetoothHeadset headset;
    /**
     * Taken once when the object is built and used both to request the proxy and to resolve the
     * target device.
     */
    private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public HfpDisconnectListener(String aAddressSt, Context aContext)
    {
        this.address = aAddressSt;
        synchronized(this)
        {
            // The proxy arrives asynchronously; nothing happens to the headset before
            // onServiceConnected runs.
            adapter.getProfileProxy(aContext, this, BluetoothProfile.HEADSET);
        }
    }
    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy)
    {
        this.headset = (BluetoothHeadset) proxy;
        // Get the currently connected headset
        BluetoothDevice dSt = headset.getConnectedDevices().isEmpty() ? null : headset.getConnectedDevices().get(0);
        if ((dSt != null) && (dSt.getAddress() != null))
        {
            // String.equals is case-sensitive, so the target must use the letter case the platform
            // reports, e.g. 00:11:22:aa:bb:cc does not match 00:11:22:AA:BB:CC.
            if (dSt.getAddress().equals(this.address))
            {
                // It's the same BT HS. Break the connection
                if (disconnectDevice(adapter.getRemoteDevice(address)))
                {
                    // It has disconnected. Fire a message now.
                    HfpDiscMessage message = new HfpDiscMessage();
                    message.setAddress(BluetoothAdapter.getDefaultAdapter().getAddress());
                    // Score 502 and envelope argument 1 set this report apart from the 501 and 0
                    // sent by HfpDisconnectHandler and HfpProfileListener.
                    message.setScore(502);
                    message.setTimestamp(30);
                    ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(message, 1);
                    try
                    {
                        NotifierService.getInstance().enqueue(envelope);
                    }
                    catch (NotifierException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached whether or not a device matched or the disconnect worked, so each instance
        // releases the one proxy it requested.
        adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
    }

    @Override
    public void onServiceDisconnected(int profile)
    {
    }
    /**
     * Same reflective selection as in HfpDisconnectHandler: disconnectHeadset without arguments up
     * to Froyo, with the device afterwards; any Throwable is logged and yields false.
     */
    private boolean disconnectDevice(BluetoothDevice aDevice)
    {
        Object value = null;
        try
        {
            Class<?> headsetClass = Class.forName("android.bluetooth.BluetoothHeadset");
            if(DeviceInfo.sdkVersion <= Build.VERSION_CODES.FROYO)
            {
                Method m = headsetClass.getMethod("disconnectHeadset");
                value = m.invoke(headset);
            }
            else
            {
                Method m = headsetClass.getMethod("disconnectHeadset", BluetoothDevice.class);
                value = m.invoke(headset, aDevice);
            }
            return (Boolean) value;
        }
        catch (Throwable t)
        {
            Log.e(logTag, t+"");
        }
        return false;
    }
}
