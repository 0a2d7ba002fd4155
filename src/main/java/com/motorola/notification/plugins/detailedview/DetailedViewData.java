/*
 * Holds the header, title, body, footer and notification id for the full detailed-view page task.
 */
package com.motorola.notification.plugins.detailedview;

public final class DetailedViewData extends PluginData {
    public String header;
    public String title;
    public String body;
    public String footer;
    public long notificationId;
}
