/*
 * Packages a prebuilt HTML page from a PluginDetailedViewDataPckt, together with the packet's
 * attached HTMLFile entries, and queues the resulting zip as a DetailedViewMessage. run hands the
 * packet itself to packageAndSend with includeFiles set to true. That makes the pipeline write the
 * attachments beside the page before it zips the folder.
 */
package com.motorola.notification.plugins.detailedview;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.message.DetailedViewMessage;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.util.NotificationHelper;

import java.io.File;
import java.io.IOException;

public final class PluginDetailedViewTask extends PluginTask {
    private final PluginDetailedViewDataPckt data;

    public PluginDetailedViewTask(PluginDetailedViewDataPckt pluginData) {
        this.data = pluginData;
    }

    public final void run() {
        // Passing this.data as the PluginData lets packageAndSend cast it back to the packet type
        // to reach htmlFiles.
        packageAndSend(this.data.notificationId, this.data.context, true, this.data);
    }

    public final String getPageContent() {
        return this.data.htmlContent;
    }

    public final void sendFile(String zipFileDestinationName, String folderName) {
        DetailedViewMessage message = new DetailedViewMessage();
        byte[] fileData = null;
        try {
            fileData = NotificationHelper.readFileBytes(new File(zipFileDestinationName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 508 is this class's id in PluginTaskFactory. The envelope target is 3, unlike the 1 used
        // by the other two detailed-view tasks.
        message.update(508.0, this.data.notificationId, fileData, folderName);
        message.setScore(508.0);
        message.setTimestamp(15L);
        ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(message, 3);
        try {
            NotifierService.getInstance().enqueue(envelope);
        } catch (NotifierException e2) {
            e2.printStackTrace();
        }
    }
}
