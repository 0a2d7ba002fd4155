/*
 * Carries an SMS broadcast intent and its context onto a worker thread, then hands both to
 * SMSEventReceiver.handleSmsIntent.
 */
package com.motorola.notification.plugins.internal.sms;

import android.content.Context;
import android.content.Intent;

public final class SmsReceiveRunnable implements Runnable {
    final SMSEventReceiver receiver;
    private final Context context;
    private final Intent intent;

    public SmsReceiveRunnable( SMSEventReceiver receiver, Intent intent, Context context )
    {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run()
    {
        // Runs on the thread that onReceive starts, so contact lookup and enqueueing happen off
        // the thread that delivered the broadcast.
        SMSEventReceiver.handleSmsIntent( this.intent, this.context );
    }

}
