/*
 * Builds and sends the incoming-call notification while the phone rings. run looks up the caller
 * and, if there is a contact photo, reads it and resizes it to PNG bytes. It then picks a display
 * name and label with fallbacks and enqueues a NotifierMessage with envelope argument 0.
 */
package com.motorola.notification.plugins.internal.call;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.NotifierMessage;
import com.motorola.notification.plugins.internal.call.contactphoto.CallerInfoProvider;
import com.motorola.notification.util.NotificationHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles Incoming Calls
 */
class RingingCallRunnable implements Runnable {

    private static final String TAG = RingingCallRunnable.class.getSimpleName();
    private static final boolean logEnabled = NotificationHelper.isLoggable(TAG);
    final String number;
    final Context context;
    final long callTime;

    public RingingCallRunnable(final Context context, final String number,
            final long callTime) {
        this.context = context;
        this.number = number;
        this.callTime = callTime;
    }

    @Override
    public void run() {
        byte[] photoBuffer = null;
        String callerName = null;
        String callerNumber = null;
        String callLabel = null;
        CallerInfo info = CallerInfoProvider.create(context).lookup(number);
        // If reading the photo fails, the error is logged, photoBuffer stays null and the message
        // is still sent without a photo.
        try {
            InputStream is = info.getPhoto();
            if (is != null) {
                byte[] buffer = NotificationHelper.readStreamFully(is);
                photoBuffer = NotificationHelper.resizeBitmapToPng(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        callerName = info.getName();
        callerNumber = number;

        // With no matching contact, the raw number such as "5551234567" becomes the display name.
        if (callerName.equals("Unknown Contact")) {
            if (callerNumber == "-1") {
                callerName = "Unknown Contact";
            }
            else {
                callerName = callerNumber;
            }
        }

        // label for mobile/work etc
        callLabel = info.getLabel();
        // An empty or null label is sent as "-1", the same marker CallEventReceiver uses for a
        // missing number.
        if (TextUtils.isEmpty(callLabel)) {
            callLabel = "-1";
        }

        NotifierMessage message = new NotifierMessage();
        // The setting is read when the message is sent and passed as the last flag of update.
        boolean silent = NotificationHelper.getBooleanSetting(context, "call_during_workout");
        // callTime is the ring start time saved by CallEventReceiver, and callLabel fills the slot
        // where the calendar alert puts its dialog text.
        message.update(callerName, callerNumber, callLabel, photoBuffer, callTime, false, true, silent);
        message.setScore(501);
        message.setTimestamp(14);

        ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(message, 0);
        
        try {
            // A NotifierException is logged and the notification is dropped.
            Log.e(TAG, "Sending call state message,CallRingingRunnable");
            NotifierService.getInstance().enqueue(envelope);
        } catch (NotifierException e) {
            Log.e(TAG, "Service not started , can not send Notifications");
            e.printStackTrace();
        }
    }
}
