/*
 * Answers a MissingPluginParmsMessage by collecting, for each requested plugin id, the plugin's
 * score, name and application icon into PluginInstallMessage entries. It then enqueues them
 * together as one PluginInstallMessages on NotifierService. Ids whose plugin has no icon are left
 * out, but the batch is still sent, even when it is empty.
 */
package com.motorola.notification.framework.service.notifier.handlers;

import android.content.Context;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.MissingPluginParmsMessage;
import com.motorola.notification.framework.service.notifier.message.PluginInstallMessage;
import com.motorola.notification.framework.service.notifier.message.PluginInstallMessages;
import com.motorola.notification.plugins.external.PluginDetails;
import com.motorola.notification.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class MissingPluginHandler implements MessageHandler
{
    private static final String logTag = MissingPluginHandler.class.getSimpleName();
    /**
     * Overwritten by each handle call and used only to load icons for that call.
     */
    private Context context;
    private static MissingPluginHandler instance = null;

    private MissingPluginHandler()
    {
    }

    public synchronized static MissingPluginHandler getInstance()
    {
        if (instance == null)
            instance = new MissingPluginHandler();

        return instance;
    }

    @Override
    public final void handle(ExchangedMessage aMessage, Context aContext)
    {
        MissingPluginParmsMessage message = (MissingPluginParmsMessage) aMessage;
        this.context = aContext;

        List<Double> pluginIds = message.getValues();
        List<PluginInstallMessage> list = new ArrayList<PluginInstallMessage>();

        // Repeated ids are not merged, so each one adds its own entry. For ids [3.0, 7.0] where
        // only plugin 3's package yields an icon, the list holds one entry.
        for (Double scoreVal: pluginIds)
        {
            PluginDetails detail = NotificationHelper.findPluginById(scoreVal.doubleValue());
            byte [] icon = NotificationHelper.getAppIconBytes(detail.getPackageName(), context);

            // Plugins without an icon are skipped
            if (icon != null)
            {
                PluginInstallMessage plInstallMsg = new PluginInstallMessage();
                plInstallMsg.update(detail.getScore(), detail.getName(), icon);
                list.add(plInstallMsg);
            }
        }

        PluginInstallMessages installs = new PluginInstallMessages();
        installs.setInstalls(list);
        // Timestamp, score and envelope argument are all fixed at 12 for this reply.
        installs.setTimestamp(12);
        installs.setScore(12);

        ExchangedMessageEnvelope aMessageToExchange = new ExchangedMessageEnvelope(installs, 12);
        try
        {
            NotifierService.getInstance().enqueue(aMessageToExchange);
        }
        catch (NotifierException e)
        {
            e.printStackTrace();
        }
    }

    public static synchronized void reset()
    {
        instance = null;
    }
}
