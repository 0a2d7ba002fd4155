/*
 * Holds the header, title, body and notification id for the simple detailed-view task.
 */
package com.motorola.notification.plugins.detailedview;

public final class SimpleDetailedViewData extends PluginData {
    public String header;
    public String title;
    public String body;
    public long notificationId;
}
