/*
 * Waits for the call log to change after a call, then reports whether the call was missed or
 * ended. onChange compares this number's latest incoming and missed entry times from
 * NotificationHelper and sends a CallStateMessage through NotifierService: MISSED_TYPE, or 0 for
 * ended, with the caller name looked up by CallerInfoProvider. It then unmutes the system stream
 * and unregisters itself, so one registration produces one report.
 */
package com.motorola.notification.plugins.internal.call;

import android.content.Context;
import android.database.ContentObserver;
import android.provider.CallLog.Calls;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.CallStateMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.plugins.internal.call.contactphoto.CallerInfoProvider;
import com.motorola.notification.util.NotificationHelper;

public class CallLogObserver extends ContentObserver {

    public static final String TAG = CallLogObserver.class.getSimpleName();
    public Context context;
    public String[] projection = new String[] { Calls._ID, Calls.DATE };
    /**
     * Holds this instance so onChange can unregister it from the content resolver.
     */
    public CallLogObserver registeredObserver;
    private String phoneNumber;
    private long callTime;

    public CallLogObserver(final Context context, final String number, final long date) {
        // With a null handler, onChange is delivered on the binder thread instead of being posted
        // to a Looper.
        super(null);
        this.context = context;
        registeredObserver = this;
        phoneNumber = number;
        callTime = date;
    }

    @Override
    public void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        long dir1Stamp = NotificationHelper.getLastCallTime(1, context, phoneNumber);
        long dir3Stamp = NotificationHelper.getLastCallTime(3, context, phoneNumber);
        // A missed-call entry newer than the last incoming one means the
        // call was missed
        if (dir3Stamp > dir1Stamp) {
            // It is a missed call
            notifyCallState(Calls.MISSED_TYPE, callTime);
        } else {
            // Notify call ended
            notifyCallState(0, callTime);
        }
        // This undoes the mute set by CallMuteHandler, whichever state was reported.
        NotificationHelper.setSystemStreamMute(context, false);
        context.getContentResolver().unregisterContentObserver(registeredObserver);
    }

    /**
     * Sends a call state message to the notifier service.
     *
     * @param callState
     *            Call state to report
     * @param callTime
     *            Time of the call
     */
    private void notifyCallState(final int callState, final long callTime) {

        CallerInfo info = CallerInfoProvider.create(context).lookup(phoneNumber);
        // A null lookup result sends nothing. The placeholder name means no contact matched, so
        // the raw number is shown instead.
        if (null != info) {
            String callerName = info.getName();
            // If we don't have stored name in contacts db, use the phone
            // number
            if (callerName.equals("Unknown Contact")) {
                callerName = phoneNumber;
            }

            CallStateMessage message = null;
            message = new CallStateMessage();
            message.update(phoneNumber, callState, callTime, callerName);
            message.setScore(501);
            message.setTimestamp(18);

            ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(message, 0);

            try {
                NotifierService.getInstance().enqueue(envelope);
            } catch (NotifierException e) {
                e.printStackTrace();
            }
        }
    }
}
