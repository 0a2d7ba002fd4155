/*
 * Each instance requests the headset profile proxy on construction; its ProfileDisconnectListener
 * then disconnects the first connected headset through disconnectProfile and closes the proxy.
 */
package com.motorola.notification.framework.service.notifier.handlers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class ProfileDisconnector implements BluetoothHandle
{
    String logTag = ProfileDisconnector.class.getSimpleName();
    BluetoothAdapter adapter;
    /**
     * Field initializers run before the constructor body, so the listener exists when it is passed
     * to getProfileProxy; the listener sets this field to null once a disconnect is attempted.
     */
    BluetoothProfile.ServiceListener listener = new ProfileDisconnectListener(this);
    public ProfileDisconnector(Context aContext)
    {
        synchronized(this)
        {
            this.adapter = BluetoothAdapter.getDefaultAdapter();
            if (this.adapter != null)
            {
                this.adapter.getProfileProxy(aContext, this.listener, BluetoothProfile.HEADSET);
            }
            else
            {
                // Without an adapter no proxy is requested, so the listener never runs.
                Log.e(logTag,"Unable to get the BT adapter");
            }
        }
    }
    /**
     * Same reflective call as HfpProfileHandler.disconnectProfile:
     * BluetoothHeadset.disconnect(BluetoothDevice) on the proxy, returning false on any Throwable
     * after logging it.
     */
    public final boolean disconnectProfile(BluetoothDevice aDevice, BluetoothProfile aProfile)
    {
        boolean ret = false;
        try
        {
            Class<?> headsetClass = Class.forName("android.bluetooth.BluetoothHeadset");
            Method m = headsetClass.getMethod("disconnect", BluetoothDevice.class);
            Object value = m.invoke(aProfile, aDevice);
            ret = (Boolean) value;
        }
        catch (Throwable t)
        {
            Log.e(logTag, t + "");
        }

        return ret;
    }
}
