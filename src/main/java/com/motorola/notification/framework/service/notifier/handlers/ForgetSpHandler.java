/*
 * Message handler, kept as a resettable singleton, that removes the pairing with the remote
 * Bluetooth device whose address a ForgetSpMessage carries.
 */
package com.motorola.notification.framework.service.notifier.handlers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.ForgetSpMessage;

public class ForgetSpHandler implements MessageHandler
{
    private static ForgetSpHandler instance;
    private BluetoothAdapter adapter = null;
    private ForgetSpMessage message = null;

    private ForgetSpHandler()
    {
    }

    public static synchronized ForgetSpHandler getInstance()
    {
        if (ForgetSpHandler.instance == null)
            ForgetSpHandler.instance = new ForgetSpHandler();
        return ForgetSpHandler.instance;
    }

    @Override
    public final void handle(ExchangedMessage aMessage, Context aContext)
    {
        // Adapter and message are fetched again and overwritten on each call, so the fields hold
        // only the latest request.
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        // The cast throws ClassCastException for any other message type.
        this.message = (ForgetSpMessage) aMessage;
        String address = this.message.getAddress();
        // checkBluetoothAddress accepts only the upper-case, colon-separated six-byte form such as
        // 00:11:22:AA:BB:CC, so a malformed or lower-case address leads to no action.
        if (BluetoothAdapter.checkBluetoothAddress(address))
        {
            BluetoothDevice dSt = adapter.getRemoteDevice(address);
            dSt.removeBond();
        }
    }

    private static final String logTag = ForgetSpHandler.class.getSimpleName();

    /**
     * Drops the singleton so the next getInstance builds a fresh handler; HandlerManager.resetAll
     * calls this.
     */
    public static synchronized void reset()
    {
        ForgetSpHandler.instance = null;
    }
}
