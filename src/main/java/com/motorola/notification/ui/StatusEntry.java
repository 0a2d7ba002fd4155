package com.motorola.notification.ui;

/**
 * Holds a paired device's address, name and bond state, all set by the constructor.
 */
public final class StatusEntry
{
    String name;
    String address; 
    int bondState;

    public StatusEntry(String address, String name, int bondState)
    {
        this.address = address;
        this.name = name;
        this.bondState = bondState;
    }
}
