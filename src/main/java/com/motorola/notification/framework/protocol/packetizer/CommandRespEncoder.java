/*
 * Serializes a command response into NotificationMessage bytes of kind 16. That is also the
 * inbound type MessageDispatchTask passes to CommandRespDepacketizer.
 */
package com.motorola.notification.framework.protocol.packetizer;

import com.motorola.notification.framework.proto.ConfigBuilder;
import com.motorola.notification.framework.proto.EnabledState;
import com.motorola.notification.framework.proto.EnabledStateBuilder;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.message.CommandRespMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;

public class CommandRespEncoder extends MessageEncoder{

    private final static String TAG = CommandRespEncoder.class.getSimpleName();

    private static CommandRespEncoder instance = null;

    private CommandRespEncoder() {
    }

    @Override
    public final synchronized byte[] encode(ExchangedMessage message) {
        CommandRespMessage callSettings = (CommandRespMessage) message;

        ConfigBuilder configMsgBuilder = NotificationMessage.newBuilder();
        configMsgBuilder.setKind(16);

        EnabledStateBuilder enabledMessage = EnabledState.newBuilder();
        // Only the success flag is encoded; nothing else from the response message reaches the
        // output.
        enabledMessage.setEnabled(callSettings.isSuccess());
        configMsgBuilder.setSettings(enabledMessage);

        return configMsgBuilder.build().toByteArray();
    }

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static synchronized MessageEncoder getInstance() {
        if( null == instance )
            instance = new CommandRespEncoder();
        return instance;
    }
}
