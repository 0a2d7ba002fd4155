/*
 * Singleton MessageHandler that delivers service-side messages to the plugin they belong to. It
 * resolves the plugin from the message's score through NotificationHelper.findPluginById, takes
 * that plugin's UUID, and looks up its Messenger in pluginManager.clientMessengers on
 * NotifierService. The message is sent in a Bundle under "PLUGIN_DATA", with what 9 for a
 * DeleteNotificationsMessage and 4 for anything else. A null message is ignored.
 */
package com.motorola.notification.plugins.external;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.handlers.MessageHandler;
import com.motorola.notification.framework.service.notifier.message.DeleteNotificationsMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.util.NotificationHelper;

public final class PluginMessageSender implements MessageHandler {
    private static PluginMessageSender instance;

    private PluginMessageSender() {
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PluginMessageSender getInstance() {
        if (instance == null) {
            instance = new PluginMessageSender();
        }
        return instance;
    }

    @Override
    public final void handle(ExchangedMessage exchangedMessage, Context context) {
        if (exchangedMessage != null) {
            // The score carries the plugin priority that PluginHandler set when the message
            // arrived, which is how the owning plugin is found here.
            String pluginName = NotificationHelper.findPluginById(exchangedMessage.getScore()).getUuid();
            Message message;
            try {
                Messenger messenger = NotifierService.getInstance().pluginManager.clientMessengers.get(pluginName);
                // A plugin without a registered Messenger does not receive the message; only a
                // warning is logged.
                if (messenger != null) {
                    if ((exchangedMessage instanceof DeleteNotificationsMessage)) {
                        message = buildMessage(exchangedMessage, 9);
                    } else {
                        message = buildMessage(exchangedMessage, 4);
                    }
                    messenger.send(message);
                } else {
                    Log.w(NotifierService.TAG,
                            "PluginHandler: The client has not registered any messenger with me. Cannot send this message to him");
                }
            } catch (NotifierException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Message is taken from the global pool without a target Handler because it is delivered
     * through a Messenger; the ExchangedMessage must be Parcelable to go in the Bundle.
     */
    private static Message buildMessage(ExchangedMessage exchangedMessage, int whatMsg) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("PLUGIN_DATA", exchangedMessage);
        Message message = Message.obtain(null, whatMsg);
        message.setData(bundle);
        return message;
    }
}
