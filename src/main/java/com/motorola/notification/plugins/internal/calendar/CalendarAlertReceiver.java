/*
 * Receives calendar alert broadcasts and starts a new CalendarAlertThread for each one, so the
 * provider query and the sending run off the broadcast's calling thread.
 */
package com.motorola.notification.plugins.internal.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.motorola.notification.plugins.detailedview.DetailedViewData;

public class CalendarAlertReceiver extends BroadcastReceiver {

    static final String TAG = CalendarAlertReceiver.class.getSimpleName();

    static final String[] EVENT_COLUMNS = { "title", "dtstart", "dtend", "eventLocation",
        "description", "event_id", "alarmTime", "begin", "end", "allDay" };

    /**
     * There is one DetailedViewData per receiver instance. Every thread started from this receiver
     * writes its context and fields here, so those threads share the object.
     */
    DetailedViewData detailedView = new DetailedViewData();
    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Thread calendarThread = new CalendarAlertThread(this, context, intent);
        calendarThread.start();
    }
}
