/*
 * Turns phone-state and call-log broadcasts into call notifications for the BT connection. A
 * ringing broadcast stores the caller's normalized number, records its start time in the
 * connection's shared start-time map and starts a contact lookup. When a ringing call is answered,
 * a duration task starts from that stored time. Missed-call and incoming-call broadcasts build a
 * CallStateMessage through notifyCallState, which then drops that number's start time and clears
 * the ringing and offhook flags. The static lastNumber carries the number from one broadcast to
 * the next, so a ringing broadcast must come before the events that refer back to it.
 */
package com.motorola.notification.plugins.internal.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.motorola.notification.framework.service.bt.BtConnection;
import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exception.NotifierException;
import com.motorola.notification.framework.service.notifier.message.CallStateMessage;
import com.motorola.notification.framework.service.notifier.message.NotifierMessage;
import com.motorola.notification.plugins.internal.call.caller.CallerInfoRepository;
import com.motorola.notification.util.CallStateUtils;

public class BlurCallEventReceiver extends BroadcastReceiver {
	private String tag = BlurCallEventReceiver.class.getSimpleName(); 
    /**
     * Static so it outlives the receiver instance that handled the previous broadcast; it holds
     * "-1" when a broadcast carried no number.
     */
    public static String lastNumber = "";


    /**
     * Called when the Receiver receives an Intent. Intents can be received
     * when the Receiver is registered through the AndroidManifest (an
     * "always registered" Receiver) or through calls to
     * Context.registerReceiver.
     *
     * @param context
     *            The Context in which the receiver is running.
     * @param intent
     *            The Intent being received.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
    	final BtConnection bt = BtConnection.getInstance();
    	if (bt != null) {
    		bt.ringing = false;
    		bt.offhook = false;
    		if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)))
    		{
    			bt.ringing = true;
    		    // Extract the phone number from the intent.
    			lastNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
    			// An absent or empty number is stored as "-1", so the start-time map and the
    			// lookup task still get a key.
    			if (TextUtils.isEmpty(lastNumber)) { 
    				Log.i(tag, "No number from intent");
    				lastNumber = "-1";
    			}
    			else {
        			// Separators are removed so one caller always maps to one key, e.g. "555-0100"
        			// becomes "5550100".
        			lastNumber = PhoneNumberUtils.stripSeparators(lastNumber);
        			Log.i(tag, "Stripped number->" + lastNumber);
    			}
    			final long callTime = System.currentTimeMillis();
    			// Keyed by number, so a second ring from the same number overwrites the earlier
    			// start time.
    			bt.getCallStartTimes().put(lastNumber, callTime);
				new Thread(new ContactLookupTask(context, lastNumber, callTime)).start();
    		}
    		else if ("android.provider.CallLog.MISSED_CALL".equals(intent.getAction())) {
    			lastNumber = intent.getStringExtra("android.provider.CallLog.extra.number");
    			if (TextUtils.isEmpty(lastNumber)) { 
    				Log.i(tag, "No number from intent");
    				lastNumber = "-1";
    			}
    			else {
        			lastNumber = PhoneNumberUtils.stripSeparators(lastNumber);
        			Log.i(tag, "Stripped number->" + lastNumber);
    			}
	    		// The missed-call broadcast passes call state 3, while the incoming-call broadcast
	    		// below passes 0.
	    		notifyCallState(bt, lastNumber, 3, context);
    		}
    		else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)))
    		{
    			bt.offhook = true;
    			// a ringing call was answered
    			if (bt.ringing) {
    				if (!intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)) {
    					long startTime = bt.getCallStartTimes().get(lastNumber);
        	    		if (startTime != 0)
        	    			new Thread(new CallDurationTask(context, lastNumber, startTime)).start();
    				}
    			}
    		}
    		else if ("android.provider.CallLog.INCOMING_CALL".equals(intent.getAction())) {
    			// Ignored while a call is offhook, so an incoming call-log event during an active
    			// call sends no notification.
    			if (bt.offhook == false) {
					lastNumber = intent.getStringExtra("android.provider.CallLog.extra.number");
					if (TextUtils.isEmpty(lastNumber)) { 
						Log.i(tag, "No number from intent");
						lastNumber = "-1";
					}
					else {
						lastNumber = PhoneNumberUtils.stripSeparators(lastNumber);
						Log.i(tag, "Stripped number->" + lastNumber);
					}
		    		notifyCallState(bt, lastNumber, 0, context);
    			}
    		}
    		else if (TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))){
    			// Idle only marks the call inactive; the start times and the BT flags are left
    			// unchanged.
    			CallStateUtils.setCallActive(context, false);
    		}
    		else if ("android.provider.CallLog.OUTGOING_CALL".equals(intent.getAction())) {
    		}
    	} else {
    		Log.i(tag, "No BT connection");
    	}
    }

	/**
	 * Sends a message only when a nonzero start time is stored for the number, which means a
	 * ringing broadcast for that number came first. Without a stored time, nothing is sent, but
	 * the cleanup at the end still runs.
	 */
	private void notifyCallState(BtConnection bt, String number, int callState, Context context) {
		long startTime = 0;
		if (bt.getCallStartTimes().containsKey(number))
			startTime = bt.getCallStartTimes().get(number);
		if (startTime != 0)
		{
		    CallerInfoRepository cir = CallerInfoRepository.getInstance(context);
		    CallerInfo info = cir.getCallerInfo(lastNumber);
		    if (info != null)
		    {
		    	String contactName = info.getName();
		    	// A contact with the placeholder name is shown by its number instead.
		    	if (contactName.equals("Unknown Contact")) {
		    		contactName = lastNumber;
			    }
		    	
		        CallStateMessage msg = new CallStateMessage();
		        msg.setCallDetails(lastNumber, callState, startTime, contactName);
		        msg.setPriority(501.0);
		        msg.setDuration(18l);
                NotifierMessage notifierMessage = new NotifierMessage(msg, 0);
		        try {
		        	NotifierService.getInstance().send(notifierMessage);
				} catch (NotifierException e) {
					e.printStackTrace();
				}
		        
		    } else {
		       Log.i(tag, "Caller info is null");
		    }
		}
		// Runs whether or not a message was sent, so each recorded ring produces at most one
		// notification.
		bt.getCallStartTimes().remove(number);
		bt.ringing = false;
		bt.offhook = false;
	}
}
