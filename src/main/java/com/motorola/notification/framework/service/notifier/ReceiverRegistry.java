/*
 * Keeps one registry per process that registers and unregisters three broadcast receivers: SMS,
 * phone state and calendar reminders. It uses the context passed on first use. Each receiver is
 * created on demand by its getter and kept in a field. Each unregister method acts only when that
 * field is non-null, then clears it, so a later register creates a new receiver. NotifierService
 * registers them according to settings and unregisters all three in onDestroy.
 */
package com.motorola.notification.framework.service.notifier;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.plugins.internal.calendar.CalendarAlertReceiver;
import com.motorola.notification.plugins.internal.call.CallEventReceiver;
import com.motorola.notification.plugins.internal.sms.SMSEventReceiver;
import com.motorola.notification.util.DeviceInfo;

/**
 * Handles registration and unregistration for all Receivers
 * 
 *
 */
public class ReceiverRegistry {
	private static ReceiverRegistry instance;
	public final String TAG = ReceiverRegistry.class.getSimpleName();
	private SMSEventReceiver smsReceiver; /* internal plugin */
	private CallEventReceiver callReceiver; /* internal plugin */
	private CalendarAlertReceiver calendarReceiver; /* internal plugin */
	private IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
	private IntentFilter phoneFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
	private IntentFilter calendarFilter = new IntentFilter("android.intent.action.EVENT_REMINDER");
	public Context context;
	
	private ReceiverRegistry(Context context){
		this.context = context;
	}
	
	/*SMS receiver getters and Setters*/
	private synchronized SMSEventReceiver getSmsReceiver(){
		if(smsReceiver==null){
			smsReceiver = new SMSEventReceiver();
		}
		return smsReceiver;
	}
	
	/*Call receiver getters and Setters*/
	private synchronized CallEventReceiver getCallReceiver(){
		if(callReceiver==null){
			callReceiver = new CallEventReceiver();
		}
		return callReceiver;
	}
	
	/*Calendar receiver getters and Setters*/
	private synchronized CalendarAlertReceiver getCalendarReceiver(){
		// The calendar filter is filled in only when a receiver is created. After an unregister
		// clears the receiver, the next register adds the scheme again to the same filter object.
		if(calendarReceiver==null){
			calendarReceiver = new CalendarAlertReceiver();
			calendarFilter.addDataScheme(ContentResolver.SCHEME_CONTENT);
				//Calendar DataType may not be known in Android versions < 8. So check and update
				if(DeviceInfo.sdkVersion < Build.VERSION_CODES.FROYO){
				// Below FROYO the filter also gets an explicit MIME type. A malformed type only
				// prints a stack trace, and the filter keeps its scheme.
				try {
					calendarFilter.addDataType("vnd.android.cursor.item/calendar-alert");
				} catch (IntentFilter.MalformedMimeTypeException e) {
					 e.printStackTrace();
				}
			  }
		}
		return calendarReceiver;
	}
	
	/**
	 * Later calls return the first instance and ignore the context they pass.
	 */
	public static synchronized ReceiverRegistry getInstance(Context context){
		if(instance == null){
			instance = new ReceiverRegistry(context);
		}
		return instance;
	}
	
	public final void registerSmsReceiver(){
		context.registerReceiver(getSmsReceiver(), smsFilter);
	}
	
	public final void registerCallReceiver(){
		phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		
		context.registerReceiver(getCallReceiver(), phoneFilter);
	}
	
	public final void registerCalendarReceiver(){
		context.registerReceiver(getCalendarReceiver(), calendarFilter);
	}
	
	public final synchronized void unregisterSmsReceiver(){
		if(smsReceiver != null){
			context.unregisterReceiver(getSmsReceiver());	
			smsReceiver = null;
		}
	}
	
	public final synchronized void unregisterCallReceiver(){
		if(callReceiver != null){
			context.unregisterReceiver(callReceiver);
			callReceiver = null;
		}
	}
	
	public final synchronized void unregisterCalendarReceiver(){
		if(calendarReceiver != null){
			context.unregisterReceiver(getCalendarReceiver());
			// Dropping the calendar receiver also clears the channel manager's timestamp map.
			BtChannelManager.clearTimestampMap();
			calendarReceiver = null;
		}
	}
}
