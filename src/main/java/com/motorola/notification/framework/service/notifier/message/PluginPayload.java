package com.motorola.notification.framework.service.notifier.message;

/**
 * Pairs a plugin id with raw bytes; the array is kept as given, not copied.
 */
public final class PluginPayload {

    public byte[] data;

    public int pluginId;

    /**
     * Instantiate a PluginPayload with the specified values
     * 
     * @param pluginId the pluginId to be set
     * @param data the data to be set
     */
    public PluginPayload(final int pluginId, final byte[] data) {
        this.data = data;
        this.pluginId = pluginId;
    }

}
