/*
 * Reads the device-info StringValue from an incoming NotificationMessage and produces an
 * HfpDiscMessage with the trimmed value as its address. getInstance makes one shared instance
 * lazily, and resetInstance clears it under the same class lock. A message lacking device info, or
 * a StringValue whose value is unset, leads to LoggedNotifierException instead of a message.
 */
package com.motorola.notification.framework.depacketizer;

import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.proto.StringValue;
import com.motorola.notification.framework.service.notifier.exceptions.LoggedNotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.HfpDiscMessage;
import com.motorola.notification.util.NotificationHelper;

public class HfpDisconnectDepacketizer extends Depacketizer {
    private static HfpDisconnectDepacketizer instance;
    private static final String TAG = HfpDisconnectDepacketizer.class.getSimpleName();
    public static final boolean DEBUG = NotificationHelper.isLoggable(TAG);

    private HfpDisconnectDepacketizer() {
    }

    @Override
    public final synchronized ExchangedMessage depacketize(NotificationMessage g2Message) throws LoggedNotifierException {
        if (g2Message.hasDeviceInfo()) {
            StringValue iMessage = g2Message.getDeviceInfo();
            HfpDiscMessage message = new HfpDiscMessage();
            // Every message of this kind gets the fixed score 506.0; it is set before the value
            // check, but a throw discards the message, so only complete messages carry it.
            message.setScore(506.0);
            if (iMessage.hasValue()) {
                // Whitespace around the value is removed, so a padded value is stored as the
                // address without its leading and trailing spaces.
                message.setAddress(iMessage.getValue().trim());
                return message;
            }
            throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
        }
        throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
    }

    public static synchronized Depacketizer getInstance() {
        Depacketizer depacketizer;
        synchronized (HfpDisconnectDepacketizer.class) {
            if (instance == null) {
                instance = new HfpDisconnectDepacketizer();
            }
            depacketizer = instance;
        }
        return depacketizer;
    }

    public static synchronized void resetInstance() {
        synchronized (HfpDisconnectDepacketizer.class) {
            instance = null;
        }
    }
}
