package com.motorola.notification.plugins.detailedview;

/**
 * Maps a plugin id to its detailed-view task: 502 to the simple task, 503 to the full task and 508
 * to the packet-based task. Any other id returns null. The data is cast to the type that task
 * needs, so a mismatched data class throws ClassCastException.
 */
public final class PluginTaskFactory {
    public static synchronized PluginTask create(int pluginId, PluginData data) {
        PluginTask pluginTask = null;
        synchronized (PluginTaskFactory.class) {
            if (pluginId == 502) {
                pluginTask = new SimpleDetailedViewTask((SimpleDetailedViewData) data);
            } else if (pluginId == 503) {
                pluginTask = new DetailedViewTask((DetailedViewData) data);
            } else if (pluginId == 508) {
                pluginTask = new PluginDetailedViewTask((PluginDetailedViewDataPckt) data);
            }
        }
        return pluginTask;
    }
}
