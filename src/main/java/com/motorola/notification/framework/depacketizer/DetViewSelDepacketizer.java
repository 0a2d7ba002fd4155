/*
 * Converts the detailed-view Reading of an incoming NotificationMessage into a DetViewSelMessage
 * holding its value, accuracy, name and enabled flag. One shared instance comes from getInstance
 * and can be dropped with resetInstance. depacketize is synchronized on that instance and throws
 * LoggedNotifierException when the reading or any of its four fields is absent.
 */
package com.motorola.notification.framework.depacketizer;

import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.proto.Reading;
import com.motorola.notification.framework.service.notifier.exceptions.LoggedNotifierException;
import com.motorola.notification.framework.service.notifier.message.DetViewSelMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.util.NotificationHelper;

public final class DetViewSelDepacketizer extends Depacketizer {
    private static DetViewSelDepacketizer instance;
    public static final boolean DEBUG = NotificationHelper.isLoggable("DetViewSelDePackzr");

    private DetViewSelDepacketizer() {
    }

    @Override
    public final synchronized ExchangedMessage depacketize(NotificationMessage g2Message) throws LoggedNotifierException {
        if (g2Message.hasDetailedView()) {
            Reading iMessage = g2Message.getDetailedView();
            DetViewSelMessage message = new DetViewSelMessage();
            // All four presence checks must pass; a reading with value, accuracy and name but no
            // enabled flag still throws, so the message is never returned half filled.
            if (iMessage.hasValue() && iMessage.hasAccuracy() && iMessage.hasName() && iMessage.hasEnabled()) {
                message.update(iMessage.getValue(), iMessage.getAccuracy(), iMessage.getName(), iMessage.isEnabled());
                return message;
            }
            throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
        }
        throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
    }

    public static synchronized Depacketizer getInstance() {
        Depacketizer depacketizer;
        synchronized (DetViewSelDepacketizer.class) {
            if (instance == null) {
                instance = new DetViewSelDepacketizer();
            }
            depacketizer = instance;
        }
        return depacketizer;
    }

    /**
     * Drops the shared instance; the next getInstance call creates a new one.
     */
    public static void resetInstance() {
        instance = null;
    }
}
