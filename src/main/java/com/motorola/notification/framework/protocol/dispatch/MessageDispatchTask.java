/*
 * Runs one received plugin payload through decoding and handling on whichever thread executes the
 * task. Payloads from plugin 2 go as raw bytes to the HTTP gateway. All others are parsed as a
 * NotificationMessage, turned into an ExchangedMessage by the depacketizer chosen from the packet
 * type, and passed with the Context to the handler chosen from the message score. Failures of the
 * caught kinds are printed and dropped, so run returns normally and nothing is retried.
 * PriorityComparator reads getMessage to order tasks by plugin id.
 */
package com.motorola.notification.framework.protocol.dispatch;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.motorola.bt.HttpGatewayManager;
import com.motorola.notification.framework.depacketizer.CommandRespDepacketizer;
import com.motorola.notification.framework.depacketizer.Depacketizer;
import com.motorola.notification.framework.depacketizer.HfpDisconnectDepacketizer;
import com.motorola.notification.framework.depacketizer.InstanceHolder;
import com.motorola.notification.framework.depacketizer.DetViewSelDepacketizer;
import com.motorola.notification.framework.depacketizer.MuteRingingDepacketizer;
import com.motorola.notification.framework.depacketizer.DeleteNotificationsDepacketizer;
import com.motorola.notification.framework.depacketizer.MissingPluginParmsDepacketizer;
import com.motorola.notification.framework.depacketizer.ForgetSpDepacketizer;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.exceptions.LoggedNotifierException;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierErrorException;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierLogException;
import com.motorola.notification.framework.service.notifier.handlers.ForgetSpHandler;
import com.motorola.notification.framework.service.notifier.handlers.HandlerManager;
import com.motorola.notification.framework.service.notifier.handlers.HfpDisconnectHandler;
import com.motorola.notification.framework.service.notifier.handlers.HfpProfileHandler;
import com.motorola.notification.framework.service.notifier.handlers.MessageForwarder;
import com.motorola.notification.framework.service.notifier.handlers.MessageHandler;
import com.motorola.notification.framework.service.notifier.handlers.MissingPluginHandler;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.PluginPayload;
import com.motorola.notification.plugins.external.PluginMessageSender;
import com.motorola.notification.plugins.internal.calendar.CalendarAlertActionHandler;
import com.motorola.notification.plugins.internal.call.CallMuteHandler;
import com.motorola.notification.plugins.internal.sms.SmsReadStatusListener;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;

public class MessageDispatchTask implements Runnable {

	private final static String TAG = MessageDispatchTask.class.getSimpleName();
	public static final boolean DEBUG = NotificationHelper.isLoggable(TAG);

    /**
     * Payload to dispatch; its pluginId picks the gateway path or the protobuf path, and its data
     * holds the raw bytes.
     */
    private PluginPayload message;
    /**
     * Handed unchanged to the HTTP gateway or to the chosen handler.
     */
    private Context context;

    public MessageDispatchTask(PluginPayload message, Context context) {
        super();
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        byte[] buffer = message.data;
        ExchangedMessage exchangedMessage = null;
        HandlerManager handlers = null;
        InstanceHolder depacketizers = null;
        int packetScore;
        // Plugin 2 bytes skip protobuf parsing entirely, so no depacketizer, score range check or
        // handler switch applies to them.
        if (message.pluginId == 2) {
            if (DEBUG) {
                // text is built but not logged
                String text = "Pass " + buffer.length + " bytes to HTTP gateway";
            }
            HttpGatewayManager.getInstance().handleMessage(buffer, context);
        } else {
        	NotificationMessage proMessage;
			try {
				// Malformed bytes throw InvalidProtocolBufferException here, which the outer catch
				// handles before any depacketizer runs.
				proMessage = NotificationMessage.parseFrom(buffer);
				MessageHandler handler = null;

				try {
                    int packetType = proMessage.getType();
                    depacketizers = InstanceHolder.getInstance();
                    Depacketizer depacketizer;

                    // Each supported packet type maps to one depacketizer singleton; for example,
                    // type 30 selects HfpDisconnectDepacketizer and type 41 selects
                    // ForgetSpDepacketizer.
                    if (packetType == 17) {
                        depacketizer = DetViewSelDepacketizer.getInstance();
                    } else if (packetType == 16) {
                        depacketizer = CommandRespDepacketizer.getInstance();
                    } else if (packetType == 32) {
                        depacketizer = DeleteNotificationsDepacketizer.getInstance();
                    } else if (packetType == 30) {
                        depacketizer = HfpDisconnectDepacketizer.getInstance();
                    } else if (packetType == 19) {
                        depacketizer = MuteRingingDepacketizer.getInstance();
                    } else if (packetType == 40) {
                        depacketizer = MissingPluginParmsDepacketizer.getInstance();
                    } else if (packetType == 41) {
                        depacketizer = ForgetSpDepacketizer.getInstance();
                    } else {
                        // Any other type, such as 18, stops the task here, and the
                        // NotifierLogException catch below prints it.
                        throw new NotifierLogException("I have no handler for this ID");
                    }
                    exchangedMessage = depacketizer.depacketize(proMessage);
                    if (DEBUG) {
                        // text is built but not logged
                        String text = "The message is " + exchangedMessage.toString();
                    }

                    handlers = HandlerManager.getInstance();
					// The score is cast to int before the range test, so only results from 0 to
					// 509 reach the switch; a score of 510 or -1 throws NotifierErrorException.
					packetScore = (int) exchangedMessage.getScore();
                    if (packetScore < 0 || packetScore > 509) {
                        throw new NotifierErrorException("Out of bound , no handler for this plugin");
                    }
                    // Scores 500 to 509 have fixed cases except 508, which falls to the default
                    // together with 0 to 499; for example, both 508 and 42 go to
                    // PluginMessageSender.
                    switch (packetScore) {
                    case 500:
                    	handler = MessageForwarder.getInstance();
                        break;
                    case 501:
                    	handler = CallMuteHandler.getInstance();
                        break;
                    case 502:
                    	handler = SmsReadStatusListener.getInstance();
                        break;
                    case 503:
                    	handler = CalendarAlertActionHandler.getInstance();
                        break;
                    case 504:
                    case 505:
                        // no handler for these plugins; handler stays null
                        break;
                    case 506:
                        // Devices whose DeviceInfo.version is below 11 get HfpDisconnectHandler;
                        // 11 and above get HfpProfileHandler.
                        if (DeviceInfo.version < Build.VERSION_CODES.HONEYCOMB) {
                       		handler = HfpDisconnectHandler.getInstance();
                        } else {
                       		handler = HfpProfileHandler.getInstance();
                        }
                        break;
                    case 507:
                    	handler = MissingPluginHandler.getInstance();
                        break;
                    case 509:
                    	handler = ForgetSpHandler.getInstance();
                    	break;
                    default:
                    	handler = PluginMessageSender.getInstance();
                        break;
                    }
                    // The handler gets the decoded message and the task's Context, and its work
                    // runs on this thread before run returns.
                    handler.handle(exchangedMessage, context);
                } catch (NullPointerException x) {
                    x.printStackTrace();
                } catch (LoggedNotifierException e) {
                	Log.e(TAG, "Not enough information present in the Message received from G2");
                	e.printStackTrace();
                } catch (NotifierLogException e) {
                    e.printStackTrace();
                } catch (NotifierErrorException e) {
                    e.printStackTrace();
                }
			} catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
			}

        }
    }

	/**
	 * Returns the stored payload itself; PriorityComparator compares tasks by its pluginId.
	 */
	public final PluginPayload getMessage() {
		return message;
	}
	
}
