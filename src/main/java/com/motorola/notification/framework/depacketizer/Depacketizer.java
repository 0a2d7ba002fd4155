/*
 * Base type for the singletons that turn a NotificationMessage into an ExchangedMessage; each
 * subclass overrides depacketize for one message kind, and this default returns null.
 */
package com.motorola.notification.framework.depacketizer;

import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.exceptions.LoggedNotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;

public abstract class Depacketizer {
    public synchronized ExchangedMessage depacketize(NotificationMessage notificationMessage) throws LoggedNotifierException {
        return null;
    }
}
