/*
 * Common read-side type implemented by both DoubleList and DoubleListBuilder.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

public abstract interface DoubleListOrBuilder extends MessageOrBuilder {}
