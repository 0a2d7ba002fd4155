/*
 * Serializes a detailed view message into NotificationMessage bytes of kind 15, carried in a
 * Measurement sub-message holding the score, rank, payload bytes and text.
 */
package com.motorola.notification.framework.protocol.packetizer;

import com.google.protobuf.ByteString;
import com.motorola.notification.framework.proto.ConfigBuilder;
import com.motorola.notification.framework.proto.Measurement;
import com.motorola.notification.framework.proto.MeasurementBuilder;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.message.DetailedViewMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;

public class DetailedViewEncoder extends MessageEncoder{

    private final static String TAG = DetailedViewEncoder.class.getSimpleName();

    private static DetailedViewEncoder instance = null;

    private DetailedViewEncoder() {
    }

    @Override
    public final synchronized byte[] encode(ExchangedMessage message) {
        DetailedViewMessage detailedViewMsg = (DetailedViewMessage) message;

        ConfigBuilder configMsgBuilder = NotificationMessage.newBuilder();
        configMsgBuilder.setKind(15);
        MeasurementBuilder measurement = Measurement.newBuilder();

        // Score goes into value and rank into accuracy, so the reader must use this same field
        // mapping.
        measurement.setValue(detailedViewMsg.getScore());
        measurement.setAccuracy(detailedViewMsg.getRank());
        // The payload is copied with no null check, so a DetailedViewMessage passed here must
        // carry payload bytes.
        measurement.setSource(ByteString.copyFrom(detailedViewMsg.getPayload()));
        measurement.setName(detailedViewMsg.getText());

        configMsgBuilder.setWindow(measurement);
        return configMsgBuilder.build().toByteArray();
    }

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static synchronized MessageEncoder getInstance() {
        if( null == instance )
            instance = new DetailedViewEncoder();
        return instance;
    }
}
