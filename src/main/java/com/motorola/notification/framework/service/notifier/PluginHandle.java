package com.motorola.notification.framework.service.notifier;

/**
 * I reflect the outside plugin state.
 * 
 */
public interface PluginHandle {
}
