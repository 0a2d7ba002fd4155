/*
 * Serializes an initialization message into NotificationMessage bytes of kind 11, whose header
 * sub-message carries the message's ids.
 */
package com.motorola.notification.framework.protocol.packetizer;

import com.motorola.notification.framework.proto.ConfigBuilder;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.proto.NotifierInitFieldsBuilder;
import com.motorola.notification.framework.proto.NotifierInitMessageBuilder;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.NotifierInitMessage;

public class NotifierInitEncoder extends MessageEncoder{

    private final static String TAG = NotifierInitEncoder.class.getSimpleName();

    private static NotifierInitEncoder instance = null;

    private NotifierInitEncoder() {
    }

    @Override
    public final synchronized byte[] encode(ExchangedMessage message) {
        // Any message that is not a NotifierInitMessage fails this cast with ClassCastException.
        NotifierInitMessage initMessage = (NotifierInitMessage) message;

        ConfigBuilder configMsgBuilder = NotificationMessage.newBuilder();
        configMsgBuilder.setKind(11);

        NotifierInitFieldsBuilder limits = NotifierInitMessageBuilder.newBuilder();
        // The ids value is the only content encoded; it is passed through as returned by getIds,
        // without checks.
        limits.setIds(initMessage.getIds());

        configMsgBuilder.setHeader(limits);

        return configMsgBuilder.build().toByteArray();
    }

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static synchronized MessageEncoder getInstance() {
        if( null == instance )
            instance = new NotifierInitEncoder();
        return instance;
    }
}
