/*
 * Disconnects the first connected headset and reports it in two asynchronous steps: handle stores
 * the adapter, context and message and asks for the headset profile proxy, then the platform calls
 * onServiceConnected, which keeps the proxy and runs disconnectExisting. Because the handler is a
 * singleton, every request writes the same fields, so a second handle call before the first
 * callback replaces the stored message. A successful disconnect enqueues a new HfpDiscMessage on
 * NotifierService, and the proxy is closed afterwards whenever adapter and headset were set.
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
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.HfpDiscMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.util.DeviceInfo;

import java.lang.reflect.Method;

/**
 * The <code>HfpDisconnectHandler</code> disconnects the currently connected BT headset and reports it
 */
public class HfpDisconnectHandler implements MessageHandler, BluetoothHeadset.ServiceListener
{
    private static final String logTag = HfpDisconnectHandler.class.getSimpleName();
    private static HfpDisconnectHandler instance = null;
    /**
     * Set only in onServiceConnected; stays null until the platform delivers the proxy.
     */
    private BluetoothHeadset headset = null;
    private Context context = null;
    private BluetoothAdapter adapter = null;
    private HfpDiscMessage message = null;


    private HfpDisconnectHandler()
    {

    }

    /**
     * Lazily creates the shared instance; synchronized so concurrent callers get the same object
     * until reset clears it.
     */
    public synchronized static HfpDisconnectHandler getInstance()
    {
        if (instance == null)
            instance = new HfpDisconnectHandler();

        return instance;
    }

    /**
     * Establishes connection with <code>BluetoothHeadsetService</code>.
     *
     * @param aMessage <code>HfpDiscMessage</code>
     */
    @Override
    public final void handle(ExchangedMessage aMessage, Context aContext)
    {
        adapter = BluetoothAdapter.getDefaultAdapter();
        context = aContext;
        message = (HfpDiscMessage) aMessage;
        // Connect to the service.
        synchronized(this)
        {
            // getProfileProxy returns at once; the disconnect happens later, in
            // onServiceConnected.
            adapter.getProfileProxy(context, this, BluetoothProfile.HEADSET);
        }
    }

    /**
     * Disconnects connected BT headset service.
     */
    private synchronized void disconnectExisting()
    {
        //Disconnect the connected headset
        if (adapter == null)
        {
            Log.e(logTag,"Adapter is NULL");
            return;
        }
        if (headset == null)
        {
            Log.e(logTag,"Proxy to headset service is NULL");
            return;
        }
        // No connected device gives null when no headset is connected. Then no report is sent, but
        // the proxy is still closed below.
        BluetoothDevice dSt = headset.getConnectedDevices().isEmpty() ? null : headset.getConnectedDevices().get(0);

        if (dSt != null)
        {
            if (disconnectDevice(dSt))
            {
                // It has disconnected. Fire a message now.
                HfpDiscMessage message = new HfpDiscMessage();
                // This local message shadows the field set by handle; the report carries the local
                // adapter's own address, not the headset's.
                message.setAddress(adapter.getAddress());
                // HfpProfileListener uses the same score 501, timestamp 30 and envelope argument
                // 0; HfpDisconnectListener uses 502 and 1 instead.
                message.setScore(501);
                message.setTimestamp(30);
                ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(message, 0);
                try
                {
                    // If getInstance or enqueue throws NotifierException, the report is dropped
                    // after a stack trace is printed.
                    NotifierService.getInstance().enqueue(envelope);
                }
                catch (NotifierException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Log.e(logTag,"Could not disconnect from existing BT HS");
            }
        }
        // Reached on every path past the null checks, so the proxy obtained for this request is
        // released whether or not a device was found or disconnected.
        adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
    }
    /**
     * Calls disconnectHeadset by reflection: the no-argument form on Froyo (API 8) and older, the
     * form taking a BluetoothDevice on later releases. Any failure, including a missing method, an
     * exception thrown by the call or a null result that cannot be unboxed, is caught and gives
     * false.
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
            System.err.println(t);
        }
        return false;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy)
    {
        // Relies on handle having run first, since it reads the stored message; the returned
        // address is not used.
        message.getAddress();
        headset = (BluetoothHeadset) proxy;
        disconnectExisting();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceDisconnected(int profile)
    {
    }

    /**
     * Clears only the static reference; a proxy callback still pending is delivered to the old
     * object.
     */
    public static synchronized void reset()
    {
        instance = null;
    }

}
