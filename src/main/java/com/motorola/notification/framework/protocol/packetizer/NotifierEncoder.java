/*
 * Serializes one notifier message into NotificationMessage bytes of kind 14 holding its fields in
 * a limits sub-message. Optional text fields and the icon are left unset when absent, while flags,
 * post time and channel id are always written.
 */
package com.motorola.notification.framework.protocol.packetizer;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.motorola.notification.framework.proto.ConfigBuilder;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.proto.NotifierFieldsBuilder;
import com.motorola.notification.framework.proto.NotifierMessageBuilder;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.NotifierMessage;

public class NotifierEncoder extends MessageEncoder{

    private final static String TAG = NotifierEncoder.class.getSimpleName();

    private static NotifierEncoder instance = null;

    private NotifierEncoder() {
    }

    @Override
    public final synchronized byte[] encode(ExchangedMessage message) {
        // Any message that is not a NotifierMessage fails this cast with ClassCastException.
        NotifierMessage msg = (NotifierMessage) message;

        ConfigBuilder configMsgBuilder = NotificationMessage.newBuilder();
        configMsgBuilder.setKind(14);

        NotifierFieldsBuilder limits = NotifierMessageBuilder.newBuilder();
        limits.setId(msg.getScore());
        // TextUtils.isEmpty is true for null or "", so an empty title or text leaves the field
        // unset rather than encoding an empty value.
        if (!TextUtils.isEmpty(msg.getTitle())) {
            limits.setTitle(msg.getTitle());
        }
        if (!TextUtils.isEmpty(msg.getText())) {
            limits.setText(msg.getText());
        }
        // A null icon is skipped; otherwise its bytes are copied into a ByteString.
        byte[] data = msg.getIcon();
        if (data != null) {
            limits.setIcon(ByteString.copyFrom(data));
        }
        // The remaining fields have no checks and are written for every message, whatever their
        // values.
        limits.setPostTime(msg.getPostTime());
        limits.setActive(msg.isActive());
        limits.setEnabled(msg.isEnabled());
        limits.setOngoing(msg.isOngoing());
        limits.setClearable(msg.isClearable());
        limits.setAlerting(msg.isAlerting());
        limits.setChannelId(msg.getChannelId());
        configMsgBuilder.setLimits(limits);

        return configMsgBuilder.build().toByteArray();
    }

    public static synchronized MessageEncoder getInstance() {
        if( null == instance )
            instance = new NotifierEncoder();
        return instance;
    }
    /**
     * Clears the singleton so that the next getInstance builds a new encoder; callers still
     * holding the old instance keep using it.
     */
    public static void resetInstance() {
        instance = null;
    }
}
