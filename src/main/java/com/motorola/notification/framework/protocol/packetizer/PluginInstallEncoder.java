/*
 * Serializes a list of plugin installs into one kind 12 NotificationMessage, adding one value item
 * per install with its score, name and payload bytes. A null list makes encode return null.
 */
package com.motorola.notification.framework.protocol.packetizer;

import com.google.protobuf.ByteString;
import com.motorola.notification.framework.proto.ConfigBuilder;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.proto.ValueMessage;
import com.motorola.notification.framework.proto.ValueMessageBuilder;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.PluginInstallMessage;
import com.motorola.notification.framework.service.notifier.message.PluginInstallMessages;

import java.util.List;

public final class PluginInstallEncoder extends MessageEncoder {

    private static PluginInstallEncoder instance = null;

    private PluginInstallEncoder() {
    }

    @Override
    public final synchronized byte[] encode(ExchangedMessage message) {
        // Any message that is not a PluginInstallMessages fails this cast with ClassCastException.
        PluginInstallMessages installMessages = (PluginInstallMessages) message;

        ConfigBuilder configMsgBuilder = NotificationMessage.newBuilder();
        configMsgBuilder.setKind(12);

        byte[] data = null;
        List<PluginInstallMessage> installs = installMessages.getInstalls();

        // Null installs return null; an empty list still builds kind 12 bytes with no items.
        if (installs != null) {
            for (int i = 0; i < installs.size(); i++) {
                PluginInstallMessage install = installs.get(i);

                ValueMessageBuilder valueMessage = ValueMessage.newBuilder();
                valueMessage.setValue(install.getScore());
                valueMessage.setLabel(install.getName());
                // The payload is copied with no null check, so every install in the list must
                // carry payload bytes.
                valueMessage.setData(ByteString.copyFrom(install.getPayload()));

                // Items are appended in list order, so install i becomes item i.
                configMsgBuilder.addItem(valueMessage);

                // text is built but not logged
                String text = "Sending Plugin " + i + " : " + install.getScore() + " : " + install.getName();
            }
            data = configMsgBuilder.build().toByteArray();
        }
        return data;
    }

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static synchronized MessageEncoder getInstance() {
        if (null == instance)
            instance = new PluginInstallEncoder();
        return instance;
    }
}
