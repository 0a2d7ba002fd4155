package com.motorola.notification.plugins.internal.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.motorola.notification.framework.service.notifier.handlers.MessageHandler;
import com.motorola.notification.framework.service.notifier.message.DetViewSelMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.util.NotificationHelper;

/**
 * Handles detailed view selection messages for calendar alerts by
 * updating the state of the selected alert in the calendar provider.
 */
public final class CalendarAlertActionHandler implements MessageHandler {
    private static CalendarAlertActionHandler instance;
    private static final String TAG = MessageHandler.class.getSimpleName();

    /**
     * To prevent instantiation.
     */
    private CalendarAlertActionHandler() {
    }

    /**
     * Returns the shared CalendarAlertActionHandler instance.
     *
     * @return A CalendarAlertActionHandler instance object.
     */
    public static synchronized CalendarAlertActionHandler getInstance() {
        // Synchronized, so concurrent callers share one instance until clearInstance resets it.
        if (instance == null) {
            instance = new CalendarAlertActionHandler();
        }
        return instance;
    }

    /**
     * Handles the action from the plugin.
     *
     * @see com.motorola.notification.framework.service.notifier.handlers.MessageHandler#handle
     */
    @Override
    public final void handle(final ExchangedMessage msg,
            final Context context) {
        DetViewSelMessage selMessage;
        // A message of any other type routed here throws ClassCastException.
        selMessage = (DetViewSelMessage) msg;
        String providerName = NotificationHelper.getCalendarProviderName();
        Uri calendarUri = Uri.parse("content://" + providerName + "/calendar_alerts");
        ContentValues newValues = new ContentValues();
        // Sets state to 2 on every calendar alert whose alarm-time column equals the message
        // position.
        newValues.put("state", Integer.valueOf(2));
        // The selection is built by concatenation with no arguments. For example, position 5
        // yields the key followed by "=5".
        context.getContentResolver().update(calendarUri, newValues,
                NotificationHelper.getAlarmTimeKey() + "=" + (long) selMessage.getPosition(), null);
    }

    /**
     * Remove the instance.
     */
    public static synchronized void clearInstance() {
        // The next getInstance call creates a new handler.
        instance = null;
    }
}
