/*
 * Serializes call settings into NotificationMessage bytes of kind 33, carried in a PluginSettings
 * sub-message.
 */
package com.motorola.notification.framework.protocol.packetizer;

import com.motorola.notification.framework.proto.ConfigBuilder;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.proto.PluginSettings;
import com.motorola.notification.framework.proto.PluginSettingsBuilder;
import com.motorola.notification.framework.service.notifier.message.CallSettingsMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;

public class CallSettingsEncoder extends MessageEncoder{

    private final static String TAG = CallSettingsEncoder.class.getSimpleName();

    private static CallSettingsEncoder instance = null;

    private CallSettingsEncoder() {
    }

    @Override
    public final synchronized byte[] encode(ExchangedMessage message) {
        // Any message that is not a CallSettingsMessage fails this cast with ClassCastException.
        CallSettingsMessage callSettings = (CallSettingsMessage) message;

        ConfigBuilder configMsgBuilder = NotificationMessage.newBuilder();
        configMsgBuilder.setKind(33);

        PluginSettingsBuilder pluginSetting = PluginSettings.newBuilder();
        // Values are placed in differently named fields: the speaker state goes into enabled, the
        // mute state into showNotifDuringWrkOut and the number into deviceName, so the reader must
        // decode them with this same mapping.
        pluginSetting.setScore(callSettings.getScore());
        pluginSetting.setEnabled(callSettings.isSpeakerOn());
        pluginSetting.setShowNotifDuringWrkOut(callSettings.isMuted());
        pluginSetting.setDeviceName(callSettings.getNumber());

        configMsgBuilder.setFilter(pluginSetting);

        return configMsgBuilder.build().toByteArray();
    }

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static synchronized MessageEncoder getInstance() {
        if( null == instance )
            instance = new CallSettingsEncoder();
        return instance;
    }
}
