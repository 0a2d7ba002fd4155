/*
 * Read-side type NamedValueBuilder implements, extending the protobuf MessageOrBuilder contract.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

public abstract interface NamedValueOrBuilder extends MessageOrBuilder {}
