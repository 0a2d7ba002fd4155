/*
 * Singleton handler that, for a non-null message, looks up the NotifierService instance and asks
 * it for the plugin matching the message's tag.
 */
package com.motorola.notification.framework.service.notifier.handlers;

import android.content.Context;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;

/**
 * The <code>MessageForwarder</code> class forwards the <code>ExchangedMessage</code>s to the <code>NotifierService</code>
 */
public class MessageForwarder implements MessageHandler
{
    private static final String logTag = MessageForwarder.class.getSimpleName();

    private static MessageForwarder instance = null;

    private MessageForwarder()
    {
    }

    public synchronized static MessageForwarder getInstance()
    {
        if (instance == null)
            instance = new MessageForwarder();

        return instance;
    }

    @Override
    public final void handle(ExchangedMessage aMessage, Context aContext)
    {
        if (aMessage != null)
        {
            NotifierService service = null;
            try
            {
                // If the service cannot be obtained, a stack trace is printed and the message is
                // dropped.
                service = NotifierService.getInstance();
            }
            catch (NotifierException e)
            {
                e.printStackTrace();
                return;
            }

            // The plugin returned by getPlugin is not kept or used by this method.
            service.getPlugin(aMessage.getTag());
        }
        else
        {
            Log.w(logTag, "The message inside the envelope is null. Cant' do anything");
        }
    }

    /**
     * Clears the singleton; HandlerManager.resetAll calls this.
     */
    public static synchronized void reset()
    {
        instance = null;
    }
}
