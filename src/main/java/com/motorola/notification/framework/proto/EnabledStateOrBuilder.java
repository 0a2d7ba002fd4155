/*
 * Marker interface for EnabledState and its builder; it declares no methods.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

public abstract interface EnabledStateOrBuilder extends MessageOrBuilder
{
    
}
