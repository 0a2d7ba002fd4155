/*
 * Declares nothing beyond MessageOrBuilder; both the entry message and its builder implement it.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

public abstract interface EntryOrBuilder extends MessageOrBuilder
{
}
