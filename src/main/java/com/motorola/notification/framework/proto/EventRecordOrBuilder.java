/*
 * Marker interface for EventRecord and its builder; it declares no methods.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

public abstract interface EventRecordOrBuilder extends MessageOrBuilder
{
}
