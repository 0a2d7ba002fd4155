/*
 * Base type for the singleton encoders; this default encode returns null, so each subclass
 * overrides it.
 */
package com.motorola.notification.framework.protocol.packetizer;

import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;

public abstract class MessageEncoder{

    public synchronized byte[] encode(ExchangedMessage message){
        return null;
    }
}
