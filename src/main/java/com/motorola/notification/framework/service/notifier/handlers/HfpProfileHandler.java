/*
 * Singleton message handler that disconnects the first connected headset through the headset
 * profile proxy. handle stores the adapter, context and message and requests the proxy with the
 * one HfpProfileListener built in the constructor. That listener reads this object's adapter,
 * disconnects through disconnectProfile, closes the proxy and enqueues the report.
 */
package com.motorola.notification.framework.service.notifier.handlers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.HfpDiscMessage;

import java.lang.reflect.Method;

public class HfpProfileHandler implements MessageHandler
{
    static final String logTag = HfpProfileHandler.class.getSimpleName();
    private static HfpProfileHandler instance;
    BluetoothProfile.ServiceListener listener;
    /**
     * Package-private because HfpProfileListener reads it to close the proxy and fill in the
     * report address; set again on each handle call.
     */
    BluetoothAdapter adapter = null;
    private HfpDiscMessage message = null;
    private Context context = null;
    private HfpProfileHandler()
    {
        // Built once per singleton and used for every disconnect request.
        listener = new HfpProfileListener(this);
    }
    public synchronized static HfpProfileHandler getInstance()
    {
        if (instance == null)
            instance = new HfpProfileHandler();

        return instance;
    }

    @Override
    public final void handle(ExchangedMessage aMessage, Context aContext)
    {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.context = aContext;
        this.message = (HfpDiscMessage) aMessage;
        // Connect to the service.
        synchronized(this)
        {
            // Without an adapter, as on hardware with no Bluetooth, no proxy is requested and the
            // listener never runs.
            if (this.adapter != null)
            {
                this.adapter.getProfileProxy(aContext, this.listener, BluetoothProfile.HEADSET);
            }
            else
            {
                Log.e(logTag,"Unable to get the BT adapter");
            }
        }
    }
    /**
     * Invokes the public disconnect(BluetoothDevice) method of BluetoothHeadset by reflection on
     * the given proxy; a proxy of another class, a missing method or any thrown error is logged
     * and returns false.
     */
    public static boolean disconnectProfile(BluetoothDevice aDevice, BluetoothProfile aProfile)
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
