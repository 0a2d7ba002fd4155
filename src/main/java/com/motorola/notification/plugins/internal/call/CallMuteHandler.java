/*
 * Mutes the system stream through NotificationHelper when a MuteRingingMessage arrives; every
 * other message type is ignored. The mute is lifted again by CallLogObserver once the call log
 * changes after the call.
 */
package com.motorola.notification.plugins.internal.call;

import android.content.Context;

import com.motorola.notification.framework.service.notifier.handlers.MessageHandler;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.MuteRingingMessage;
import com.motorola.notification.util.NotificationHelper;

/**
 * Handles mute ringing messages.
 *
 */
public final class CallMuteHandler implements MessageHandler {
	private static CallMuteHandler instance;
	private static final String TAG = MessageHandler.class.getSimpleName();
	private static final boolean enabled = NotificationHelper.isLoggable(TAG);

	/**
	 * To prevent instantiation.
	 */
	private CallMuteHandler() {
	}

	/**
	 * Returns the shared CallMuteHandler instance.
	 *
	 * @return A CallMuteHandler instance object.
	 */
	public static synchronized CallMuteHandler getInstance() {
		// Created lazily under the class lock. After clearInstance sets it to null, the next call
		// here builds a new handler.
		if (instance == null) {
			instance = new CallMuteHandler();
		}
		return instance;
	}

	/**
	 * @see com.motorola.notification.framework.service.notifier.handlers.MessageHandler#handle
	 */
	@Override
	public final void handle(ExchangedMessage msg, Context context) {
		if (msg instanceof MuteRingingMessage) {
			NotificationHelper.setSystemStreamMute(context, true);
		}
	}

	/**
	 * Remove the instance.
	 */
	public static synchronized void clearInstance() {
		instance = null;
	}
}
