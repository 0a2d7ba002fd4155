/*
 * Builds a DeleteNotificationsMessage from the notification-ref Series in an incoming
 * NotificationMessage. getInstance lazily creates one shared instance, and there is no reset
 * method here. depacketize throws LoggedNotifierException unless the series carries both a value
 * and at least one entry in its values list.
 */
package com.motorola.notification.framework.depacketizer;

import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.proto.Series;
import com.motorola.notification.framework.service.notifier.exceptions.LoggedNotifierException;
import com.motorola.notification.framework.service.notifier.message.DeleteNotificationsMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.util.NotificationHelper;

public final class DeleteNotificationsDepacketizer extends Depacketizer {
    private static DeleteNotificationsDepacketizer instance;
    public static final boolean DEBUG = NotificationHelper.isLoggable("DeleteNotificationsGPBDePacketizer");

    private DeleteNotificationsDepacketizer() {
    }

    @Override
    public final synchronized ExchangedMessage depacketize(NotificationMessage g2Message) throws LoggedNotifierException {
        if (g2Message.hasNotificationRef()) {
            Series iMessage = g2Message.getNotificationRef();
            DeleteNotificationsMessage message = new DeleteNotificationsMessage();
            // A series with a value but an empty list, or with a list but no value, is rejected
            // here before the message is filled.
            if (!iMessage.hasValue() || iMessage.getValuesCount() == 0) {
                throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
            }
            // The series value is passed to both update and setScore, so the message's score
            // equals the value it was updated with.
            message.update(iMessage.getValue(), iMessage.getValuesList());
            message.setScore(iMessage.getValue());
            return message;
        }
        throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
    }

    public static synchronized Depacketizer getInstance() {
        Depacketizer depacketizer;
        // Takes the same class monitor the static synchronized method already holds; the nested
        // lock is reentrant.
        synchronized (DeleteNotificationsDepacketizer.class) {
            if (instance == null) {
                instance = new DeleteNotificationsDepacketizer();
            }
            depacketizer = instance;
        }
        return depacketizer;
    }
}
