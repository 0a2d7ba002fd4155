/*
 * Runs on a worker thread and registers a new CallLogObserver on the call log, passing on the
 * number and call time so the observer can report the call's outcome when the log next changes.
 */
package com.motorola.notification.plugins.internal.call;

import android.content.Context;
import android.provider.CallLog;

/**
 * Register the CallLogObserver
 *
 */
public final class CallObserverRegistrar implements Runnable {

    private final Context context;
    private final String number;
    private CallLogObserver observer;
    private long callTime;

    public CallObserverRegistrar(final Context context, final String number, final long date) {
        this.context = context;
        this.number = number;
        callTime = date;
    }

    @Override
    public final void run() {

        observer = new CallLogObserver(context, number, callTime);
        // notifyForDescendants is true, so changes to individual entries under CONTENT_URI also
        // trigger onChange.
        context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);

    }

}
