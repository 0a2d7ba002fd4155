/*
 * Encodes one queued message and sends it over Bluetooth when the service's executor runs it. run
 * reads the message's score as a plugin id and its timestamp field as a message id. The message id
 * decides whether a plugin check applies and which singleton encoder turns the message into bytes.
 * The plugin id picks the action value passed with those bytes to
 * BtChannelManager.sendChunkedData. An unknown id or an undefined plugin ends the run with a
 * printed stack trace, and the message is not retried here. getQueuedMessage exposes the envelope
 * so the priority comparator can order tasks.
 */
package com.motorola.notification.framework.service.notifier;

import android.content.Context;
import android.util.Log;

import com.motorola.notification.framework.protocol.packetizer.ActionMessageHandler;
import com.motorola.notification.framework.protocol.packetizer.CallSettingsEncoder;
import com.motorola.notification.framework.protocol.packetizer.PluginInstallEncoder;
import com.motorola.notification.framework.protocol.packetizer.NotifierEncoder;
import com.motorola.notification.framework.protocol.packetizer.DetailedViewEncoder;
import com.motorola.notification.framework.protocol.packetizer.MessageEncoder;
import com.motorola.notification.framework.protocol.packetizer.MessageHandlerRegistry;
import com.motorola.notification.framework.protocol.packetizer.NotifierInitEncoder;
import com.motorola.notification.framework.protocol.packetizer.PluginUninstallEncoder;
import com.motorola.notification.framework.protocol.packetizer.ConversationEncoder;
import com.motorola.notification.framework.protocol.packetizer.CommandRespEncoder;
import com.motorola.notification.framework.protocol.packetizer.HfpDiscEncoder;
import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierLogException;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierWarnException;
import com.motorola.notification.framework.service.notifier.message.ConversationMessages;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.util.NotificationHelper;

/**
 * I send the outgoing message to the remote endpoint
 * 
 *
 */
public class OutgoingMessageRunnable implements Runnable {
	private Context context;
	private static final String TAG = OutgoingMessageRunnable.class
			.getSimpleName();
	private ExchangedMessageEnvelope msg;

	public OutgoingMessageRunnable(ExchangedMessageEnvelope message, Context ctx) {
		context = ctx;
		msg = message;
	}

	@Override
	public void run() {
		// Value passed along with the encoded message, chosen by the plugin id
		int action = 3;

		// Both ids come from the wrapped message, while the comparator orders tasks by the
		// envelope's own target.
		final ExchangedMessage exchangedMessage = msg.getMessage();
		final double id = exchangedMessage.getScore();
		final long messageId=exchangedMessage.timestamp;

		byte[] bMsg;

		try {
            if (NotificationHelper.isLoggable(TAG)) Log.d(TAG,"MessageId in OutGoingRunnable is:"+messageId);
			// Messages in this group are aimed at a specific plugin, so a score of -1.0 means no
			// plugin and aborts the send before any encoding.
			if ((messageId == 14) //GPSActionMessage
			||	(messageId == 15) //IncomingCallMessage 
			||  (messageId == 18) //ActionMessage
			||	(messageId == 33) //CallHistoryMessage
			||  (messageId == 30) //WifiOffMessage
			) {
				if (id == -1.0) {
					throw (new NotifierWarnException("Plugin undefined"));
				}
                // For example, a score of 503.0 gives action 1 and 505.0 gives action 2, while any
                // other plugin id keeps the default 3.
                if(id == 501.0){
                    action = 0;
                } else if (id == 502.0){
                    action = 1;
                }
                 else if (id == 503.0){
                    action = 1;
                }
                 else if (id == 504.0){
                    action = 2;
                }
                 else if (id == 505.0){
                    action = 2;
                }
			} else if((messageId == 11) //Notifier Init Message
			||		  (messageId == 12) //Connection Init Message
					  ||		  (messageId == 13) //Plugin uninstall message
					  ||		  (messageId == 16) //Wearable Connected Message
					  ||		  (messageId == 13)) { //Plugin uninstall message
				// No plugin check needed for these messages
			}
			else throw(new NotifierLogException("Message Name not defined"));
			
			// A NotifierLogException thrown from here on is caught by the inner handler, which
			// logs an error line before printing the stack trace.
			try {
				//Call the MessageHandlerRegistry to register all the handlers
				MessageHandlerRegistry.initialize();
	            MessageEncoder encoder;
	            if (messageId == 11) {//Notifier Init Message
	                encoder = NotifierInitEncoder.getInstance();
	            } else if (messageId == 12) { //Connection Init Message
	                encoder = PluginInstallEncoder.getInstance();
	            } else if (messageId == 13 && !(exchangedMessage instanceof ConversationMessages)) { //Plugin uninstall message
	                encoder = PluginUninstallEncoder.getInstance();
	            } else if (messageId == 16) { //Wearable Connected Message
	                encoder = CommandRespEncoder.getInstance();
	            } else if (messageId == 14) { //GPSActionMessage
	                encoder = NotifierEncoder.getInstance();
	            } else if (messageId == 15) { //Incoming Call Message
	                encoder = DetailedViewEncoder.getInstance();
	            } else if (messageId == 18) { //ActionMessage
	                encoder = ActionMessageHandler.getInstance();
	            } else if (messageId == 33) { //Call History Message
	                encoder = CallSettingsEncoder.getInstance();
	            } else if (messageId == 30) { //Wifi Off Message
	                encoder = HfpDiscEncoder.getInstance();
	            } else if (messageId == 13) { //Uninstall Message
	                encoder = ConversationEncoder.getInstance();
	            } else {
	                throw(new NotifierLogException("I have no handler for this ID"));
	            }
	            bMsg = encoder.encode(exchangedMessage);
				final BtChannelManager btService = BtChannelManager.getInstance();
				// action goes with the encoded bytes, and messages outside the plugin-checked
				// group always send the default 3.
				btService.sendChunkedData(bMsg, action);
				return;
			} catch (NotifierLogException e) {

				Log.e(TAG, "Received unknown message from pluggin");

				e.printStackTrace();
			}
		} catch (NotifierLogException e) {
			e.printStackTrace();
		} catch (NotifierWarnException e) {
			e.printStackTrace();
		}
	}

	/**
	 * MessagePriorityComparator reads this to order tasks in the service's priority queue by the
	 * envelope's target.
	 */
	public final ExchangedMessageEnvelope getQueuedMessage() {
		return msg;
	}
}
