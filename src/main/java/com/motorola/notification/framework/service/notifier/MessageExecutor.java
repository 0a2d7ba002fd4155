package com.motorola.notification.framework.service.notifier;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class MessageExecutor extends ThreadPoolExecutor {

    final NotifierService service;
    
    /**
     * Instantiates the executor.
     * 
     * @param ns The NotifierService that is using this executor.
     */
    public MessageExecutor(NotifierService ns) {
        // Exactly two worker threads; with an unbounded queue the pool never grows past core size,
        // so the one-minute keep-alive never applies. The queue is the service's own.
        super(2, 2,
                1l, TimeUnit.MINUTES,
                ns.queue);
        service = ns;
    }

}
