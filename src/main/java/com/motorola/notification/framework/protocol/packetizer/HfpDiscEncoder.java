/*
 * Serializes a disconnect message into NotificationMessage bytes of kind 30 holding only the
 * address string. Kind 30 matches the inbound type MessageDispatchTask sends to
 * HfpDisconnectDepacketizer.
 */
package com.motorola.notification.framework.protocol.packetizer;

import com.motorola.notification.framework.proto.ConfigBuilder;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.proto.StringValue;
import com.motorola.notification.framework.proto.StringValueBuilder;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.HfpDiscMessage;

public class HfpDiscEncoder extends MessageEncoder {

	private final static String TAG = HfpDiscEncoder.class.getSimpleName();

	private static HfpDiscEncoder instance = null;

	private HfpDiscEncoder() {
	}

	@Override
	public final synchronized byte[] encode(ExchangedMessage message) {
		HfpDiscMessage hfpDiscMessage = (HfpDiscMessage) message;

		ConfigBuilder configMsgBuilder = NotificationMessage.newBuilder();
		configMsgBuilder.setKind(30);
		StringValueBuilder stringValue = StringValue.newBuilder();
		// The address is the only value carried, wrapped in a StringValue set as the route.
		stringValue.setValue(hfpDiscMessage.getAddress());
        configMsgBuilder.setRoute(stringValue);
		return configMsgBuilder.build().toByteArray();
	}

	/**
	 * Lazily creates the one shared instance under the class lock.
	 */
	public static synchronized MessageEncoder getInstance() {
		if (null == instance)
			instance = new HfpDiscEncoder();
		return instance;
	}

}
