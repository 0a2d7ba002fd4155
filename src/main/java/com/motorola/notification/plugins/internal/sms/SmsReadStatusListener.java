/*
 * Marks a received SMS as read when a detailed-view selection message with score 502 arrives, the
 * score SMSEventReceiver puts on its SMS notifications. One shared instance is created lazily by
 * getInstance and dropped by resetInstance. handle treats the selection's position as the message
 * timestamp and uses it to find the matching row in the device's SMS store.
 */
package com.motorola.notification.plugins.internal.sms;

import android.content.ContentValues;
import android.content.Context;

import com.motorola.notification.framework.service.notifier.handlers.MessageHandler;
import com.motorola.notification.framework.service.notifier.message.DetViewSelMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.util.DeviceInfo;

public final class SmsReadStatusListener implements MessageHandler {

    private static SmsReadStatusListener instance = null;

    private static final String logTag = MessageHandler.class.getSimpleName();

    private SmsReadStatusListener() {

    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance; the first
     * call creates it and later calls return that same object.
     */
    public synchronized static SmsReadStatusListener getInstance() {
        if( instance == null ) {
            instance = new SmsReadStatusListener();
        }
        return instance;
    }

    @Override
    public void handle(ExchangedMessage msg, Context context) {
        if (msg instanceof DetViewSelMessage ) {

            DetViewSelMessage m = (DetViewSelMessage) msg;
            if (m.getScore()==502){
//              Message Read. Selected message from DetViewSelMsg.
                long time = (long) m.getPosition();
                ContentValues values = new ContentValues();
                values.put("read",1);
                // Every row whose date equals the timestamp gets read set to 1; if no row matches,
                // nothing changes.
                context.getContentResolver().update(DeviceInfo.SMS_URI, values, 
                        "date="+time, null);
            }
        }
    }
    
    /**
     * After this, the next getInstance call builds a new listener.
     */
    public synchronized static void resetInstance() {
        instance = null;
    }
}
