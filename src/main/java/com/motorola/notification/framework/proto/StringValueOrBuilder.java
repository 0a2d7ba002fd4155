/*
 * Read-side type implemented by StringValue and StringValueBuilder, extending MessageOrBuilder.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

public abstract interface StringValueOrBuilder extends MessageOrBuilder {}
