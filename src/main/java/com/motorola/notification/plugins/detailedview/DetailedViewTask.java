/*
 * Builds a detailed-view page from the header, title, body and footer in its data, then lets the
 * shared PluginTask.packageAndSend pipeline zip it. The pipeline calls back into getPageContent
 * for the page and then into sendFile with the zip path. sendFile wraps the zip bytes in a
 * DetailedViewMessage and queues it on NotifierService. run is the entry point that starts this
 * sequence.
 */
package com.motorola.notification.plugins.detailedview;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.DetailedViewMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.util.NotificationFileNamer;
import com.motorola.notification.util.NotificationHelper;

import java.io.File;
import java.io.IOException;

public class DetailedViewTask extends PluginTask {
    private static final String TAG = DetailedViewTask.class.getSimpleName();
    private final DetailedViewData data;

    public DetailedViewTask(DetailedViewData pluginData) {
        this.data = pluginData;
    }

    public void run() {
        DetailedViewData pluginData = this.data;
        long notificationId = pluginData.notificationId;
        // Passing false and null means no attached files: packageAndSend skips writeHtmlFiles and
        // never casts the missing data packet.
        packageAndSend(notificationId, pluginData.context, false, null);
    }

    public final String getPageContent() {
        DetailedViewData pluginData = this.data;
        String html = NotificationFileNamer.build(pluginData.header, pluginData.title, pluginData.body, pluginData.footer);
        return html;
    }

    public final void sendFile(String zipFileDestinationName, String folderName) {
        DetailedViewMessage message = new DetailedViewMessage();
        byte[] fileData = null;
        try {
            fileData = NotificationHelper.readFileBytes(new File(zipFileDestinationName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 503 is this task's id in PluginTaskFactory. The envelope target is 1 here, the same as
        // SimpleDetailedViewTask and unlike the 3 that PluginDetailedViewTask uses.
        message.update(503.0, this.data.notificationId, fileData, folderName);
        message.setScore(503.0);
        message.setTimestamp(15L);
        ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(message, 1);
        try {
            NotifierService.getInstance().enqueue(envelope);
        } catch (NotifierException e2) {
            e2.printStackTrace();
        }
    }
}
