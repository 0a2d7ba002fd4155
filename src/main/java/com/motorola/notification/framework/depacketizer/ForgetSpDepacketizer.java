/*
 * Reads the missing-plugin Label from an incoming NotificationMessage and produces a
 * ForgetSpMessage with the trimmed label as its address. getInstance makes the single shared
 * instance lazily, and resetInstance drops it, both under the class lock. A message without the
 * missing-plugin part, or a Label whose label text is unset, leads to LoggedNotifierException.
 */
package com.motorola.notification.framework.depacketizer;

import com.motorola.notification.framework.proto.Label;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.exceptions.LoggedNotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.ForgetSpMessage;
import com.motorola.notification.util.NotificationHelper;

public class ForgetSpDepacketizer extends Depacketizer {
    private static ForgetSpDepacketizer instance;
    private static final String TAG = ForgetSpDepacketizer.class.getSimpleName();
    public static final boolean DEBUG = NotificationHelper.isLoggable(TAG);

    private ForgetSpDepacketizer() {
    }

    @Override
    public final synchronized ExchangedMessage depacketize(NotificationMessage g2Message) throws LoggedNotifierException {
        if (g2Message.hasMissingPlugin()) {
            Label iMessage = g2Message.getMissingPlugin();
            ForgetSpMessage message = new ForgetSpMessage();
            // Every message of this kind gets the fixed score 509.0; it is set before the label
            // check, but when that check throws the message is discarded anyway.
            message.setScore(509.0);
            if (iMessage.hasLabel()) {
                // Whitespace around the label is removed, so a label with leading and trailing
                // spaces is stored as the address without them.
                message.setAddress(iMessage.getLabel().trim());
                return message;
            }
            throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
        }
        throw new LoggedNotifierException("Insufficient data from G2 for the expected Command");
    }

    public static synchronized Depacketizer getInstance() {
        Depacketizer depacketizer;
        synchronized (ForgetSpDepacketizer.class) {
            if (instance == null) {
                instance = new ForgetSpDepacketizer();
            }
            depacketizer = instance;
        }
        return depacketizer;
    }

    /**
     * Both the method and the block lock the class, the same monitor getInstance uses, so a reset
     * cannot interleave with a lazy creation.
     */
    public static synchronized void resetInstance() {
        synchronized (ForgetSpDepacketizer.class) {
            instance = null;
        }
    }
}
