/*
 * Holds a lazily created singleton and, through resetAll, drops it together with the singletons of
 * the handlers listed there, so each of them is rebuilt on its next use.
 */
package com.motorola.notification.framework.service.notifier.handlers;

import android.os.Build;

import com.motorola.notification.plugins.internal.calendar.CalendarAlertActionHandler;
import com.motorola.notification.plugins.internal.call.CallMuteHandler;
import com.motorola.notification.plugins.internal.sms.SmsReadStatusListener;
import com.motorola.notification.util.DeviceInfo;

public final class HandlerManager
{
    private static HandlerManager instance;

    private HandlerManager()
    {
    }

    public static synchronized HandlerManager getInstance()
    {
        if (instance == null)
            instance = new HandlerManager();
        return instance;
    }

    public static synchronized void resetAll()
    {
        instance = null;

        // HfpDisconnectHandler is reset only on platforms older than Honeycomb (API 11); on newer
        // ones its instance is left in place.
        if (DeviceInfo.sdkVersion < Build.VERSION_CODES.HONEYCOMB)
            HfpDisconnectHandler.reset();

        MessageForwarder.reset();
        CallMuteHandler.clearInstance();
        SmsReadStatusListener.resetInstance();
        CalendarAlertActionHandler.clearInstance();
        MissingPluginHandler.reset();
        ForgetSpHandler.reset();
    }

}
