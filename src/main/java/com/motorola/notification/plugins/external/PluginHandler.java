/*
 * Receives Messages from plugin clients, copies each into a PluginMessage and dispatches on its
 * what code: registration (1), unregistration (2), detailed-view data (3, 5), plugin data
 * forwarded into NotifierService's queue (4), a Bluetooth status query (11) and a bare messenger
 * registration (6). Full registration hands off to PluginRegistrationThread, which stores the
 * details, enqueues an install message and then calls back into registerPlugin. registerPlugin
 * stores the client's reply Messenger in clientMessengers, keyed by UUID. Every reply is an empty
 * Message carrying only a what code (7, 8, 10, 11 or 12) sent to the client's replyTo.
 */
package com.motorola.notification.plugins.external;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.ConversationMessages;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.NotifierMessage;
import com.motorola.notification.framework.service.notifier.message.PluginInstallMessage;
import com.motorola.notification.framework.service.notifier.message.PluginInstallMessages;
import com.motorola.notification.plugins.detailedview.PluginDetailedViewDataPckt;
import com.motorola.notification.plugins.detailedview.PluginTaskFactory;
import com.motorola.notification.util.NotificationHelper;
import com.motorola.notification.storage.PluginDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PluginHandler extends Handler {
    public static final String TAG = PluginHandler.class.getSimpleName();
    /**
     * Maps a plugin UUID to the Messenger used to reach that plugin; it is written from the
     * handler's own thread and from PluginRegistrationThread, and case 2 removes entries.
     */
    public ConcurrentHashMap<String, Messenger> clientMessengers = new ConcurrentHashMap<>();
    Context context;

    public PluginHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message.getData() supplies an empty Bundle rather than null, so data is normally
        // present; the holder lets the validators and sendReply work without the Android Message.
        PluginMessage message = new PluginMessage();
        message.what = msg.what;
        message.data = msg.getData();
        message.replyTo = msg.replyTo;

        if (PluginMessageValidator.isMissingData(message)) {
            return;
        }

        switch (message.what) {
            // Invalid details get reply 8. With Bluetooth connected and the UUID unknown to the
            // service, or with Bluetooth disconnected and the plugin absent from PluginDatabase,
            // full registration runs and reply 7 goes out; otherwise only the messenger is
            // recorded through registerPlugin.
            case 1: {
                if (!PluginMessageValidator.isValidRegistration(message)) {
                    Log.w(NotifierService.TAG, "Plugin registration failed");
                    sendReply(message, 8);
                    break;
                }

                Bundle data = message.data;
                // The class loader must be set before getParcelable so the Bundle can instantiate
                // PluginDetails from this app's classes.
                data.setClassLoader(context.getClassLoader());
                PluginDetails details = data.getParcelable("PLUGIN_DETAILS");
                String pluginName = details.getUuid();

                boolean btConnected = NotificationHelper.isBtServiceConnected();
                if (btConnected && !PluginMessageValidator.isPluginRegistered(message)) {
                    startRegistration(details, message);
                    // Reply 7 is sent as soon as the thread starts, so the client can receive it
                    // before the details are stored or reply 12 arrives.
                    sendReply(message, 7);

                } else if (!btConnected) {
                    // When Bluetooth is down, the persisted plugin list stands in for the
                    // service's pluginDetails in deciding whether this plugin is new.
                    PluginDatabase database = new PluginDatabase(context);

                    if (!database.getAll().containsKey(pluginName)) {
                        startRegistration(details, message);
                        sendReply(message, 7);
                    } else {
                        registerPlugin(message);
                    }
                } else {
                    registerPlugin(message);
                }
                break;
            }

            // Unregistration drops the plugin's messenger first and then asks the service to
            // delete its record from the same Bundle; if the service is unavailable, the messenger
            // is still gone and the error is only printed.
            case 2:
                if (!PluginMessageValidator.isMissingData(message)) {
                    clientMessengers.remove(message.data.getString("UUID"));

                    Bundle data = message.data;
                    try {
                        NotifierService service = NotifierService.getInstance();
                        service.deleteRecord(data);

                    } catch (NotifierException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Only plugins whose UUID is in the service's pluginDetails get through; a
            // detailed-view packet runs the task from PluginTaskFactory code 508 synchronously on
            // this handler's thread, other parcelables are only logged, and a null one is ignored.
            case 3:
            case 5:
                try {
                    NotifierService service = NotifierService.getInstance();
                    if (!PluginMessageValidator.isPluginDataRegistered(message)) {
                        Log.w(NotifierService.TAG, "Cannot send empty message, NotifierMessage is null");
                    } else {
                        Parcelable pluginData = message.data.getParcelable("PLUGIN_DATA");
                        if ((pluginData instanceof PluginDetailedViewDataPckt)) {
                            PluginDetailedViewDataPckt msgToProcess = (PluginDetailedViewDataPckt) pluginData;
                            // The packet carries the context the task needs, so it is attached
                            // before run().
                            msgToProcess.context = context;
                            PluginTaskFactory.create(508, msgToProcess).run();

                        } else if (pluginData != null) {
                            Log.w(NotifierService.TAG,
                                    "Message is not Detailed View Type");
                        }
                    }
                } catch (NotifierException e) {
                    // Reply 10 is sent only when NotifierService.getInstance() throws.
                    sendReply(message, 10);
                }
                break;

            // The plugin's priority is written as the message score, and PluginMessageSender later
            // resolves the target plugin from that score; the message is then stamped with a
            // type-specific timestamp code (14 or 13) and queued with envelope code 3.
            case 4:
                try {
                    NotifierService service = NotifierService.getInstance();
                    if (!PluginMessageValidator.isPluginDataRegistered(message)) {
                        break;
                    }
                    Bundle data = message.data;
                    Parcelable pluginData = data.getParcelable("PLUGIN_DATA");
                    String clientUUID = data.getString("UUID");
                    if (pluginData == null) {
                        Log.w(NotifierService.TAG, "Cannot send empty message, Message is null");
                        if (clientUUID == null) {
                            Log.w(NotifierService.TAG, "Plugin UUID not sent in the message");
                        }
                        break;
                    }
                    if (clientUUID == null) {
                        Log.w(NotifierService.TAG, "Plugin UUID not sent in the message");
                        break;
                    }
                    // -1 is the value getPluginVersion returns when the service is unavailable or
                    // the UUID is not in pluginDetails.
                    double version = getPluginVersion(clientUUID);
                    if (version == -1) {
                        Log.w(NotifierService.TAG,
                                "Either NotifierService is not started or Plugin with UUID "
                                        + clientUUID
                                        + " is not registered.");
                        break;
                    }
                    // Parcelables that are neither NotifierMessage nor ConversationMessages fall
                    // through and are silently dropped.
                    if ((pluginData instanceof NotifierMessage)) {
                        NotifierMessage notifierMessage = new NotifierMessage();
                        notifierMessage = (NotifierMessage) pluginData;
                        notifierMessage.setScore(version);
                        notifierMessage.setTimestamp(14);
                        forwardToService(notifierMessage);
                    } else if ((pluginData instanceof ConversationMessages)) {
                        ConversationMessages msgToProcess = new ConversationMessages();
                        msgToProcess = (ConversationMessages) pluginData;
                        msgToProcess.setScore(version);
                        msgToProcess.setTimestamp(13);
                        forwardToService(msgToProcess);
                    }

                } catch (NotifierException e) {
                    sendReply(message, 10);
                }
                break;

            // Status query: reply 11 when the Bluetooth service is connected, otherwise 10.
            case 11:
                if (NotificationHelper.isBtServiceConnected()) {
                    sendReply(message, 11);
                } else {
                    sendReply(message, 10);
                }
                break;

            // Records the messenger only; no priority, install message or database step runs.
            case 6:
                registerPlugin(message);
                break;

            default:
                Log.w(NotifierService.TAG,
                        "I don't know how to handle this message of type " + message.what);
                break;
        }
    }

    /**
     * Stores replyTo only when the Bundle is present, its UUID is in the service's pluginDetails
     * and replyTo is non-null, then replies 12; otherwise it replies 8, or 10 when the service is
     * unavailable. PluginRegistrationThread calls it after putting the details in pluginDetails,
     * which is what lets a new plugin pass the UUID check.
     */
    void registerPlugin(PluginMessage message) {
        try {
            NotifierService service = NotifierService.getInstance();
            if (PluginMessageValidator.isRegisteredWithMessenger(message)) {
                clientMessengers.put(message.data.getString("UUID"), message.replyTo);
                sendReply(message, 12);
                return;
            }
            Log.w(NotifierService.TAG, "Cannot register this handler");
            sendReply(message, 8);

        } catch (NotifierException e) {
            sendReply(message, 10);
        }
    }

    /**
     * The reply has no data, only the what code; a RemoteException, for example from a client
     * whose process has gone, is printed and dropped, and a missing replyTo is only logged.
     */
    private static void sendReply(PluginMessage message, int messageType) {
        Messenger replyTo = message.replyTo;
        if (replyTo != null) {
            Message response = Message.obtain();
            response.what = messageType;
            try {
                replyTo.send(response);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "Messenger is null, cannot respond to plugin");
        }
    }

    private void startRegistration(PluginDetails details, PluginMessage message) {
        new PluginRegistrationThread(this, details, message).start();
    }

    /**
     * Builds a PluginInstallMessages holding one install entry (priority, name, icon bytes) and
     * queues it with timestamp and envelope code 12; if no icon bytes are found, nothing is
     * queued. NotifierException from getInstance propagates to the caller.
     */
    protected static void sendInstallMessage(PluginDetails details) throws NotifierException {
        byte[] iconInBytes = NotificationHelper.getAppIconBytes(details.getPackageName(), NotifierService.getInstance());

        if (iconInBytes != null) {
            PluginInstallMessages pluginInstallMessage = new PluginInstallMessages();

            PluginInstallMessage installMessage = new PluginInstallMessage();
            installMessage.update(details.getPriority(), details.getName(), iconInBytes);

            List<PluginInstallMessage> messages = new ArrayList<>();
            messages.add(installMessage);

            pluginInstallMessage.setInstalls(messages);
            pluginInstallMessage.setTimestamp(12);
            ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(pluginInstallMessage, 12);
            NotifierService service = NotifierService.getInstance();
            service.enqueue(envelope);
            return;
        }
    }

    /**
     * Every forwarded plugin message uses envelope code 3; if the service is unavailable, the
     * message is lost after the stack trace is printed.
     */
    private static void forwardToService(ExchangedMessage message) {
        ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(message, 3);
        try {
            NotifierService service = NotifierService.getInstance();
            service.enqueue(envelope);

        } catch (NotifierException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the plugin's stored priority from the service's pluginDetails, or -1 when the UUID
     * is absent or getInstance throws.
     */
    private static double getPluginVersion(String clientUUID) {
        try {
            PluginDetails details = NotifierService.getInstance().pluginDetails.get(clientUUID);
            if (details != null) {
                return details.getPriority();
            }
        } catch (NotifierException e) {
            e.printStackTrace();
        }

        return -1;
    }
}
