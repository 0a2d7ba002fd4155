/*
 * Serializes an uninstall request into NotificationMessage bytes of kind 13 carrying only the
 * plugin score. MessageDispatchTask uses that score to pick a plugin handler.
 */
package com.motorola.notification.framework.protocol.packetizer;

import com.motorola.notification.framework.proto.ConfigBuilder;
import com.motorola.notification.framework.proto.DoubleMessage;
import com.motorola.notification.framework.proto.DoubleMessageBuilder;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.PluginUninstallMessage;

public class PluginUninstallEncoder extends MessageEncoder {

	private final static String TAG = PluginUninstallEncoder.class.getSimpleName();

	private static PluginUninstallEncoder instance = null;

	private PluginUninstallEncoder() {
	}

	@Override
	public final synchronized byte[] encode(ExchangedMessage message) {
		// Any message that is not a PluginUninstallMessage fails this cast with
		// ClassCastException.
		PluginUninstallMessage uninstallMsg = (PluginUninstallMessage) message;

		ConfigBuilder configMsgBuilder = NotificationMessage.newBuilder();
		configMsgBuilder.setKind(13);

		DoubleMessageBuilder doubleMessage = DoubleMessage.newBuilder();
		// The score is the only value sent, placed in a DoubleMessage set as details.
		doubleMessage.setValue(uninstallMsg.getScore());
		configMsgBuilder.setDetails(doubleMessage);

		return configMsgBuilder.build().toByteArray();
	}

	/**
	 * Lazily creates the one shared instance under the class lock.
	 */
	public static synchronized MessageEncoder getInstance() {
		if (null == instance)
			instance = new PluginUninstallEncoder();
		return instance;
	}

}
