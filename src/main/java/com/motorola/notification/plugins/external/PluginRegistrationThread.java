/*
 * Background thread for first-time plugin registration. It computes the plugin's priority, stores
 * the details in NotifierService's pluginDetails under the plugin UUID, queues the install message
 * and then records the messenger through owner.registerPlugin. The put must come before
 * registerPlugin, because registerPlugin only accepts UUIDs that are already in pluginDetails.
 */
package com.motorola.notification.plugins.external;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;

final class PluginRegistrationThread extends Thread {
    final PluginHandler owner;
    final PluginDetails details;
    final PluginMessage message;

    PluginRegistrationThread(PluginHandler pluginMessageHandler, PluginDetails pluginDetails,
                             PluginMessage pluginMessage) {
        super();
        this.owner = pluginMessageHandler;
        this.details = pluginDetails;
        this.message = pluginMessage;
    }

    @Override
    public final void run() {
        // The priority is set on the details before they are stored, since it later serves as the
        // plugin's identifier in message scores and as the install message's priority.
        double pluginPriority = NotifierService.getPluginPriority(details, owner.context);
        details.setPriority(pluginPriority);

        // If getInstance or sendInstallMessage throws, the remaining steps are skipped and the
        // client gets no reply beyond the earlier 7.
        try {
            NotifierService.getInstance().pluginDetails.put(details.getUuid(), details);

            PluginHandler.sendInstallMessage(details);
            owner.registerPlugin(message);

        } catch (NotifierException e) {
            e.printStackTrace();
        }
    }
}
