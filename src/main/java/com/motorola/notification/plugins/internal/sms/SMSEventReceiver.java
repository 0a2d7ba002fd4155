package com.motorola.notification.plugins.internal.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.NotifierMessage;
import com.motorola.notification.plugins.detailedview.PluginTaskFactory;
import com.motorola.notification.plugins.detailedview.SimpleDetailedViewData;
import com.motorola.notification.plugins.internal.call.contactphoto.CallerInfoProvider;
import com.motorola.notification.util.NotificationHelper;

/**
 * Capturing the received SMS event here.
 * It also forwards the received SMS to the Notifier Service.
 * 
 */
public class SMSEventReceiver extends BroadcastReceiver {
    
    private static final String logTag = SMSEventReceiver.class.getSimpleName();


    /**
     * Parsing, the contact lookup and the enqueue run on a new thread, so onReceive returns at
     * once.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //Handle the intent asynchronously.
        new Thread(new SmsReceiveRunnable(this, intent, context)).start();
        
    }

    /**
     * It creates notification message and enqueue it into the Notifier Service Queue. 
     * It also starts the detailedview-sel for sms plugin type. 
     * 
     * @param intent The intent received by Message System
     * @param context Application context
     */
    public static void handleSmsIntent(Intent intent, Context context) {
        
        // Nothing is enqueued and no detailed view starts when the bundle or its "pdus" extra is
        // null.
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        String sender = "";
        String messagebody = "";
        long timestamp = 0;
        if (bundle != null){
            //---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");

            // Combine the message parts into a single body
            StringBuffer message_body_buffer = new StringBuffer();

            if(pdus != null){
                msgs = new SmsMessage[pdus.length];            
                // Bodies are joined in array order. The timestamp and sender come from the last
                // part that parsed to a non-null message.
                for (int i=0; i<msgs.length; i++){
                    msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                    if( msgs[i] != null ) {
                        timestamp = msgs[i].getTimestampMillis();
                        sender = msgs[i].getOriginatingAddress();
                        message_body_buffer.append(msgs[i].getMessageBody());
                    }

                }
                messagebody = message_body_buffer.toString();

                String fromName = sender;
                /* get the contact name for the received SMS, sender var is 
                 * phone no here. it will work if it's a phone number
                 */
                if( fromName.length() > 0 && !Character.isLetter( fromName.charAt(0) ))
                {
                    // The contact lookup runs only when the sender does not start with a letter,
                    // that is, when it looks like a phone number.
                    fromName = CallerInfoProvider.create(context)
                                .lookup(fromName).getName();
                }
                
                /* Without a known contact the sender's address is shown instead. */
                if( fromName.equals("Unknown Contact") ) 
                    fromName  =  sender;
                
                NotifierMessage msg = new NotifierMessage();
                boolean isPrivacyMode = NotificationHelper.getBooleanSetting(context,"sms_privacy_mode");
                boolean isDuringWorkout = NotificationHelper.getBooleanSetting(context,"sms_during_workout");
                msg.update(fromName, sender, messagebody, new byte[0], timestamp, true, 
                        isPrivacyMode, isDuringWorkout);
                // The score 502 marks SMS traffic. SmsReadStatusListener filters on the same
                // score, and PluginTaskFactory gets it below.
                msg.setScore(502);
                msg.setTimestamp(14);
                ExchangedMessageEnvelope exchMsg = new ExchangedMessageEnvelope(msg, 1);
                try {
                    // A failed enqueue is only printed, and the detailed view below still starts.
                    NotifierService.getInstance().enqueue(exchMsg);
                } catch (NotifierException e) {
                    e.printStackTrace();
                }
                
                /* Start detailedView-Sel for sms plugin */
                SimpleDetailedViewData data = new SimpleDetailedViewData();
                data.header = sender;
                data.title = fromName;
                // The SMS timestamp doubles as the notification id.
                data.notificationId = timestamp;
                data.body = messagebody;
                data.context = context;
                PluginTaskFactory
                .create(502, data)
                .run();                
            }
        }
    }
}
