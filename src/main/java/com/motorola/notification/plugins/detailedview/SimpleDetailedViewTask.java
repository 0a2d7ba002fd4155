/*
 * Builds a short detailed-view page from the title and body and sends it through the PluginTask
 * zip pipeline as a DetailedViewMessage. run starts packageAndSend without attached files. The
 * pipeline then calls getPageContent and sendFile, in that order.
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

public class SimpleDetailedViewTask extends PluginTask {
    private static final String TAG = SimpleDetailedViewTask.class.getSimpleName();
    private final SimpleDetailedViewData data;

    public SimpleDetailedViewTask(SimpleDetailedViewData pluginData) {
        this.data = pluginData;
    }

    public void run() {
        SimpleDetailedViewData pluginData = this.data;
        long notificationId = pluginData.notificationId;
        packageAndSend(notificationId, pluginData.context, false, null);
    }

    public final String getPageContent() {
        SimpleDetailedViewData pluginData = this.data;
        // Only the title and body are passed, in the first two positions, and the header is not
        // used. DetailedViewTask instead passes header, title, body and footer.
        return NotificationFileNamer.build(pluginData.title, pluginData.body, null, null);
    }

    public final void sendFile(String zipFileDestinationName, String folderName) {
        DetailedViewMessage message = new DetailedViewMessage();
        byte[] fileData = null;
        try {
            fileData = NotificationHelper.readFileBytes(new File(zipFileDestinationName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 502 is this task's id in PluginTaskFactory. The envelope target is 1, as in
        // DetailedViewTask.
        message.update(502.0, this.data.notificationId, fileData, folderName);
        message.setScore(502.0);
        message.setTimestamp(15L);
        ExchangedMessageEnvelope envelope = new ExchangedMessageEnvelope(message, 1);
        try {
            NotifierService.getInstance().enqueue(envelope);
        } catch (NotifierException e2) {
            e2.printStackTrace();
        }
    }
}
