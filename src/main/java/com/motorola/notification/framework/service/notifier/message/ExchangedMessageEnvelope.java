/*
 * Pairs an ExchangedMessage with an int target so both travel together to NotifierService.enqueue;
 * the detailed-view tasks pass 1 or 3. The no-argument constructor leaves the message null and the
 * target 0.
 */
package com.motorola.notification.framework.service.notifier.message;

import java.io.Serializable;

public final class ExchangedMessageEnvelope implements Serializable {
    private int target;
    private ExchangedMessage message;

    public ExchangedMessageEnvelope() {
    }

    public ExchangedMessageEnvelope(ExchangedMessage message, int target) {
        this.message = message;
        this.target = target;
    }

    public final int getTarget() {
        return this.target;
    }

    public final ExchangedMessage getMessage() {
        return this.message;
    }
}
