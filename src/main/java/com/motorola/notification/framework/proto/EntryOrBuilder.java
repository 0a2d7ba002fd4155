package com.motorola.notification.framework.proto;

import com.google.a.bC;

/**
 * Shared by EntryMessage and EntryBuilder; it declares nothing itself.
 */
public abstract interface EntryOrBuilder extends bC
{
}
