package com.motorola.notification.ui;

/**
 * Holds a title, subtitle and level, all set by the constructor.
 */
public final class StatusEntry
{
    String subtitle;
    String title; 
    int level;

    public StatusEntry(String title, String subtitle, int level)
    {
        this.title = title;
        this.subtitle = subtitle;
        this.level = level;
    }
}
