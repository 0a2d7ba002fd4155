/*
 * Follows the phone's call state through PHONE_STATE broadcasts and starts a worker thread for
 * each transition that needs reporting. Ringing saves the caller number and ring time in static
 * fields and starts RingingCallRunnable. Going off-hook after a ring either registers a
 * CallObserverRegistrar or starts InCallStateRunnable. Going idle may register the call-log
 * observer and then clears the saved state. The fields are static so that values saved during the
 * ringing broadcast are still there for later broadcasts handled by other receiver instances.
 */
package com.motorola.notification.plugins.internal.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class CallEventReceiver extends BroadcastReceiver {

    public static final String TAG = CallEventReceiver.class.getSimpleName();
    /**
     * This is null outside a ringing call, so an off-hook broadcast with no ring before it, such
     * as an outgoing call, sends nothing.
     */
    private static String incomingNumber = null;
    private static long ringStartTime;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        // Setup a new thread for new call broadcasted Intent
        if (action.equals("android.intent.action.PHONE_STATE")) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                // Phone is ringing
                incomingNumber = extractNumber(intent);
                ringStartTime = System.currentTimeMillis();
                Thread ringingThread = new Thread(new RingingCallRunnable(context,
                        incomingNumber, ringStartTime));
                ringingThread.start();

            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                // Incoming call is answered
                if (!TextUtils.isEmpty(incomingNumber)) {
                    // If the off-hook broadcast carries the number, the call-log observer is
                    // registered so the outcome is reported once the log changes. Otherwise an
                    // in-call message is sent with the number saved at ring time.
                    if (intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)) {
                        // Incoming state is answered
                        incomingNumber = extractNumber(intent);
                        Thread registerThread = new Thread(
                                new CallObserverRegistrar(context, incomingNumber, ringStartTime));
                        registerThread.start();
                    } else {
                        Thread inCallThread = new Thread(new InCallStateRunnable(
                                context, incomingNumber, ringStartTime));
                        inCallThread.start();
                    }
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                // Call is either ended by UI/ended/rejected
                if (intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)) {
                    // The observer decides between missed and ended from the call log. It gets the
                    // ring time saved when ringing started, or 0 if no ring was seen.
                    incomingNumber = extractNumber(intent);
                    Thread registerThread = new Thread(
                            new CallObserverRegistrar(context, incomingNumber, ringStartTime));
                    registerThread.start();
                }
                // Reset after every idle broadcast, so the next call starts with no number and a
                // ring time of 0.
                incomingNumber = null;
                ringStartTime = 0;
            }
        }
    }

    /**
     *
     * @param intent
     *            Intent to extract the incoming calling number
     * @return the number without separators, or "-1" if none is present
     */
    private static String extractNumber(final Intent intent) {
        // For example "(555) 123-4567" becomes "5551234567". A missing or empty extra gives "-1".
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TextUtils.isEmpty(number)) {
            number = "-1";
        } else {
            number = PhoneNumberUtils.stripSeparators(number);
        }
        return number;
    }

}
