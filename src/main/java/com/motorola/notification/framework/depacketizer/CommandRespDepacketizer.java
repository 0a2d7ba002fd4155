/*
 * Turns an incoming NotificationMessage into a CommandRespMessage whose success flag comes from
 * the message's status-info EnabledState. getInstance builds one shared instance lazily, and
 * depacketize is synchronized on it, so concurrent calls run one at a time. A missing field ends
 * in a LoggedNotifierException rather than a partly filled message.
 */
package com.motorola.notification.framework.depacketizer;

import com.motorola.notification.framework.proto.EnabledState;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.exceptions.LoggedNotifierException;
import com.motorola.notification.framework.service.notifier.message.CommandRespMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.util.NotificationHelper;

public class CommandRespDepacketizer extends Depacketizer {
    private static CommandRespDepacketizer instance;
    private static final String TAG = CommandRespDepacketizer.class.getSimpleName();
    public static final boolean DEBUG = NotificationHelper.isLoggable(TAG);

    private CommandRespDepacketizer() {
    }

    @Override
    public final synchronized ExchangedMessage depacketize(NotificationMessage g2Message) throws LoggedNotifierException {
        // Both the status-info part and its enabled flag must be present; a status info whose
        // enabled flag is unset still throws at the inner check.
        if (g2Message.hasStatusInfo()) {
            EnabledState iMessage = g2Message.getStatusInfo();
            CommandRespMessage message = new CommandRespMessage();
            if (iMessage.hasEnabled()) {
                message.setSuccess(iMessage.getEnabled());
                return message;
            }
            throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
        }
        throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
    }

    public static synchronized Depacketizer getInstance() {
        Depacketizer depacketizer;
        // The static synchronized method already holds this class lock, and this block takes the
        // same monitor again, which Java allows because monitors are reentrant.
        synchronized (CommandRespDepacketizer.class) {
            if (instance == null) {
                instance = new CommandRespDepacketizer();
            }
            depacketizer = instance;
        }
        return depacketizer;
    }

    /**
     * Clears the shared instance so the next getInstance call builds a new one; references already
     * handed out keep working.
     */
    public static void resetInstance() {
        instance = null;
    }
}
