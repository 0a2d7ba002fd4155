/*
 * Contract for handlers that act on one ExchangedMessage with the Android Context they are given.
 */
package com.motorola.notification.framework.service.notifier.handlers;

import android.content.Context;

import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;

public interface MessageHandler
{
    void handle(ExchangedMessage aMessage, Context aContext);
}
