/*
 * Serializes a call state message into NotificationMessage bytes of kind 18, whose timing record
 * carries the call's label, state, number and start time.
 */
package com.motorola.notification.framework.protocol.packetizer;

import com.motorola.notification.framework.proto.ConfigBuilder;
import com.motorola.notification.framework.proto.EventRecord;
import com.motorola.notification.framework.proto.EventRecordBuilder;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.message.CallStateMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;

public class ActionMessageHandler extends MessageEncoder{

    private static final String TAG = ActionMessageHandler.class.getSimpleName();

    private static ActionMessageHandler instance = null;

    private ActionMessageHandler() {
    }

    @Override
    public final synchronized byte[] encode(ExchangedMessage message) {
        // The cast throws ClassCastException for any other ExchangedMessage type, so callers must
        // pass a CallStateMessage.
        CallStateMessage callMessage = (CallStateMessage) message;

        ConfigBuilder configMsgBuilder = NotificationMessage.newBuilder();
        configMsgBuilder.setKind(18);

        EventRecordBuilder record = EventRecord.newBuilder();
        record.setTag(callMessage.getLabel());
        record.setCount(callMessage.getState());
        record.setName(callMessage.getNumber());
        record.setTimestamp(callMessage.getStartTime());

        configMsgBuilder.setTiming(record);

        return configMsgBuilder.build().toByteArray();
    }


    /**
     * Lazily creates the single shared encoder under the class lock; because encode is
     * synchronized on that instance, concurrent encodes through it run one at a time.
     */
    public static synchronized MessageEncoder getInstance() {
        if( null == instance )
            instance = new ActionMessageHandler();
        return instance;
    }
}
