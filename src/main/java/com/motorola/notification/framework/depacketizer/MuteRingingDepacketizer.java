/*
 * Turns the call-settings DoubleValue of an incoming NotificationMessage into a MuteRingingMessage
 * whose volume is that value. getInstance creates the single shared instance on first use, and
 * resetInstance clears it under the class lock. depacketize throws LoggedNotifierException when
 * the call-settings part or its value is missing.
 */
package com.motorola.notification.framework.depacketizer;

import com.motorola.notification.framework.proto.DoubleValue;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.exceptions.LoggedNotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.MuteRingingMessage;
import com.motorola.notification.util.NotificationHelper;

public final class MuteRingingDepacketizer extends Depacketizer {
    private static MuteRingingDepacketizer instance;
    public static final boolean DEBUG = NotificationHelper.isLoggable("MuteRingMsgPcktzr");

    private MuteRingingDepacketizer() {
    }

    @Override
    public final synchronized ExchangedMessage depacketize(NotificationMessage g2Message) throws LoggedNotifierException {
        if (g2Message.hasCallSettings()) {
            DoubleValue iMessage = g2Message.getCallSettings();
            MuteRingingMessage message = new MuteRingingMessage();
            // The value is copied as is; no range check is made on the volume here, so any double
            // the message carries, including zero or negative, is accepted.
            if (iMessage.hasValue()) {
                message.setVolume(iMessage.getValue());
                return message;
            }
            throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
        }
        throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
    }

    public static synchronized Depacketizer getInstance() {
        Depacketizer depacketizer;
        synchronized (MuteRingingDepacketizer.class) {
            if (instance == null) {
                instance = new MuteRingingDepacketizer();
            }
            depacketizer = instance;
        }
        return depacketizer;
    }

    /**
     * Clears the instance under the class lock that getInstance also holds, so the next call
     * builds a fresh one.
     */
    public static synchronized void resetInstance() {
        synchronized (MuteRingingDepacketizer.class) {
            instance = null;
        }
    }
}
