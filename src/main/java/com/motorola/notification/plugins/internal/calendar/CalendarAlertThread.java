/*
 * Looks up the calendar alerts that match the time carried by a received intent and turns each
 * alert not yet seen into a notifier message and a detailed view entry. run picks the matching
 * column by platform version and builds the selection. queryAlerts reads rows from the provider's
 * calendar_alerts table. processAlerts walks the cursor, skips alerts already recorded in the
 * BtChannelManager timestamp map, sends each remaining alert to NotifierService, then fills the
 * receiver's shared DetailedViewData and runs a PluginTaskFactory task for it.
 */
package com.motorola.notification.plugins.internal.calendar;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.NotifierMessage;
import com.motorola.notification.plugins.detailedview.PluginTaskFactory;
import com.motorola.notification.strings.StringResources;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;

import java.util.Map;

final class CalendarAlertThread extends Thread{

    final Context context;
    final Intent intent;
    final CalendarAlertReceiver receiver;

    CalendarAlertThread(final CalendarAlertReceiver receiver,
            final Context context, final Intent intent) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
        // This is set in the constructor, before the thread starts, so the shared detailed view
        // holds this thread's context before run fills in the rest of its fields.
        receiver.detailedView.context = context;
    }

    @Override
    public final void run() {
        final Intent myIntent = intent;
        final Context myContext = context;

        // If the intent lacks the extra, this stays -1, and the query then matches only rows whose
        // column equals -1.
        long indexTime = -1;

        String dateColumn = "";
        // Before Froyo an alert is matched on dtstart against the intent's beginTime extra. From
        // Froyo on it is matched on alarmTime against the alarmTime extra. Either way the
        // selection comes out as, for example, " alarmTime = ?".
        if (DeviceInfo.sdkVersion < Build.VERSION_CODES.FROYO) { // < Android Froyo
            dateColumn = " dtstart";
            indexTime = myIntent.getLongExtra("beginTime", -1);
        } else { // >= Android Froyo
            dateColumn = " alarmTime";
            indexTime = myIntent.getLongExtra("alarmTime", -1);
        }

        final String whereClauseColumn = dateColumn + " = ?";
        final String calendarProvider = NotificationHelper
        .getCalendarProviderName();

        // The time is bound as a string selection argument, so 1700000000000 becomes
        // "1700000000000".
        final String[] whereClauseValues = {Long.toString(indexTime)};
        String[] requestColumns = CalendarAlertReceiver.EVENT_COLUMNS;

        Cursor cursor = queryAlerts(myContext, calendarProvider,
                whereClauseColumn, whereClauseValues);

        // queryAlerts returns null when the query throws, so a null cursor and an empty cursor
        // both skip processing.
        if (cursor != null && cursor.getCount() != 0) {
            processAlerts(myContext, cursor);
        }
    }

    /**
     * Queries with a null projection, so every column is returned, and with no sort order. Any
     * exception is logged and turned into a null return instead of ending the thread.
     */
    private static Cursor queryAlerts(final Context context,
            final String provider,
            final String whereClauseColumn, final String[] whereClauseValues) {
        ContentResolver resolver = context.getContentResolver();

        String[] projectionColumn = null;

        Uri uri = Uri.parse("content://" + provider
                + "/calendar_alerts");

        Cursor cursor = null;

        try {
            cursor = resolver.query(uri, projectionColumn, whereClauseColumn, whereClauseValues,
                    null);
        } catch (Exception e) {
            Log.e(CalendarAlertReceiver.TAG, "Error querying the calendar Db");
            e.printStackTrace();
        }

        return cursor;
    }

    private void processAlerts(final Context context, final Cursor cursor) {
        // The finally block closes the cursor once the loop finishes or an exception stops it.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    final String eventCol = "event_id";

                    long eventId = cursor.getLong(cursor.getColumnIndex(
                            eventCol));
                    long alarmTime = cursor.getLong(cursor.getColumnIndex(
                            "alarmTime"));

                    long begin = cursor.getLong(cursor.getColumnIndex("begin"));

                    long end = cursor.getLong(cursor.getColumnIndex("end"));

                    String allDay = cursor.getString(cursor
                            .getColumnIndex("allDay"));


                    // Check and store timestamp
                    Map<Long, Long> timestamps = BtChannelManager.
                            getTimestampMap();
                    // An event whose current alarm time is already in the shared map has been
                    // notified before, so a repeated broadcast for the same alarm is skipped. A
                    // new alarm time for the same event still passes and replaces the stored value
                    // below.
                    if (timestamps.containsKey(eventId)
                            && timestamps.get(eventId) == alarmTime) {
                        continue;
                    }

                    String title = cursor
                    .getString(cursor.getColumnIndex("title"));

                    long dtstart = cursor.getLong(cursor.getColumnIndex(
                            "dtstart"));
                    long dtend = cursor.getLong(cursor.getColumnIndex(
                            "dtend"));

                    String eventTimeRange = "";

                    // When dtend reads as 0, the time range falls back to the instance's begin and
                    // end. Otherwise dtstart and dtend are used, and all-day formatting comes from
                    // isAllDay either way.
                    if (dtend == 0.0) {
                        eventTimeRange = NotificationHelper.formatEventTimeRange(
                                context, begin, end, isAllDay(allDay));
                    } else {
                        eventTimeRange = NotificationHelper.formatEventTimeRange(
                                context, dtstart, dtend, isAllDay(allDay));
                    }

                    String location = cursor.getString(
                            cursor.getColumnIndex("eventLocation"));

                    String description = cursor.getString(
                            cursor.getColumnIndex("description"));

                    // Put in the timestamp
                    timestamps.put(eventId, alarmTime);

                    // A null or empty title is replaced by the localized unknown-alert string, so
                    // the message and the detailed view header always have text.
                    if (TextUtils.isEmpty(title)) {
                        title = context.getString(StringResources.unknown_cal_alert);
                    }

                    NotifierMessage message = new NotifierMessage();

                    // The notification id is the alarm time: the device's dismiss sends it back and
                    // CalendarAlertActionHandler finds the alert by it.
                    long currentTime = alarmTime;
                    // The setting is read again for each alert and passed as the silent flag of
                    // update.
                    boolean silent = NotificationHelper.getBooleanSetting(context, "calendar_during_workout");

                    String dialogText = eventTimeRange;
                    // The location goes on its own line under the time range, for example "10:00 –
                    // 11:00\nRoom 4". With no location, the text is the range alone.
                    if (!TextUtils.isEmpty(location)) {
                        dialogText += '\n' + location;
                    }

                    message.update(title, "",
                            dialogText, null, currentTime, false, false, silent);

                    message.setScore(503);
                    message.setTimestamp(14);

                    // The envelope's second argument is 1 here, while the call messages use 0.
                    ExchangedMessageEnvelope env = new ExchangedMessageEnvelope(message
                            , 1);

                    // A NotifierException is only logged, so the detailed view below is still
                    // built for this alert and the loop goes on.
                    try {
                            NotifierService.getInstance().enqueue(env);
                    } catch (NotifierException e) {
                        Log.e(CalendarAlertReceiver.TAG, "Service not started , can " +
                                "not send Notifications");

                        e.printStackTrace();
                    }

                    Context myContext = context;

                    // The receiver's single DetailedViewData is overwritten for each alert, and
                    // the task created from it runs on this thread right after, before the next
                    // row overwrites these fields.
                    receiver.detailedView.header = title;
                    receiver.detailedView.title = eventTimeRange;
                    receiver.detailedView.notificationId = currentTime;
                    receiver.detailedView.body = description;
                    receiver.detailedView.footer = location;

                    // The factory key 503 is the same value as the score set on the message above.
                    Runnable detViewCal = PluginTaskFactory.create(503,
                            receiver.detailedView);
                    detViewCal.run();

                }

            } catch (Exception e) {
                // Any failure while reading rows or sending stops the remaining rows. Timestamps
                // already put in the map for earlier rows stay recorded.
                Log.e(CalendarAlertReceiver.TAG, "Error querying the " +
                        "calendar Db");
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Log.e(CalendarAlertReceiver.TAG, "Cursor is null");
        }
    }

    /**
     * Only the exact string "0" means not all-day. Null and any other value, such as "1", count as
     * all-day.
     */
    private static boolean isAllDay(final String allDay) {
        if ("0".equals(allDay)) {
            return false;
        }
        return true;
    }
}
