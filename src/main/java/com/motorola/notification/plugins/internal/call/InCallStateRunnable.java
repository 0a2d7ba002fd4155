/*
 * Reports an answered call whose off-hook broadcast carried no number. run looks up the caller
 * name, falls back to the raw number when no contact matched, and enqueues a CallStateMessage with
 * score 501 and timestamp 18, the same values CallLogObserver uses.
 */
package com.motorola.notification.plugins.internal.call;

import android.content.Context;
import android.provider.CallLog.Calls;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.CallStateMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.plugins.internal.call.contactphoto.CallerInfoProvider;

public class InCallStateRunnable implements Runnable {

    private String TAG = InCallStateRunnable.class.getSimpleName();

    private String number = "";

    private final Context context;
    private final long callTime;

    public InCallStateRunnable(final Context context, final String number, final long callTime) {
        this.context = context;
        this.number = number;
        this.callTime = callTime;
    }

    @Override
    public void run() {
        String callerName = CallerInfoProvider.create(context).
            lookup(number).getName();

        if ("Unknown Contact".equals(callerName)) {
            callerName = number;
        }
        CallStateMessage message = new CallStateMessage();
        // The type sent is Calls.OUTGOING_TYPE, and the time is when ringing began, not when the
        // call was answered.
        message.update(number, Calls.OUTGOING_TYPE, callTime, callerName);
        message.setScore(501);
        message.setTimestamp(18);

        ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(message, 0);

        try {
            Log.e(TAG, "Sending call state message,InCallRunnable");
            // A NotifierException means the message is dropped after logging; there is no retry.
            NotifierService.getInstance().enqueue(envelope);
        } catch (NotifierException e) {
            Log.e(TAG, "Service not started , can not send Notifications");
            e.printStackTrace();
        }
    }
}
