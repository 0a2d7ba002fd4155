/*
 * Converts the delete-request DoubleList of an incoming NotificationMessage into a
 * MissingPluginParmsMessage holding that list's values. getInstance lazily builds the one shared
 * instance, and there is no reset method here. depacketize is synchronized on that instance and
 * throws LoggedNotifierException when the delete-request part is absent or empty.
 */
package com.motorola.notification.framework.depacketizer;

import com.motorola.notification.framework.proto.DoubleList;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.exceptions.LoggedNotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.MissingPluginParmsMessage;
import com.motorola.notification.util.NotificationHelper;

public final class MissingPluginParmsDepacketizer extends Depacketizer {
    private static MissingPluginParmsDepacketizer instance;
    public static final boolean DEBUG = NotificationHelper.isLoggable("MisPlugDePacketizer");

    private MissingPluginParmsDepacketizer() {
    }

    @Override
    public final synchronized ExchangedMessage depacketize(NotificationMessage g2Message) throws LoggedNotifierException {
        if (g2Message.hasDeleteRequest()) {
            DoubleList iMessage = g2Message.getDeleteRequest();
            MissingPluginParmsMessage message = new MissingPluginParmsMessage();
            // Only the list length is checked: a present but empty list throws, while a list with
            // one or more values, for example a single 2.0, is passed on whole.
            if (iMessage.getValuesCount() == 0) {
                throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
            }
            message.setValues(iMessage.getValuesList());
            return message;
        }
        throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
    }

    public static synchronized Depacketizer getInstance() {
        Depacketizer depacketizer;
        // Same monitor as the static synchronized method, taken again reentrantly.
        synchronized (MissingPluginParmsDepacketizer.class) {
            if (instance == null) {
                instance = new MissingPluginParmsDepacketizer();
            }
            depacketizer = instance;
        }
        return depacketizer;
    }
}
