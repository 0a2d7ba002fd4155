/*
 * Common type for ValueMessage and its builder, adding no members to MessageOrBuilder.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

public interface ValueMessageOrBuilder extends MessageOrBuilder {

}
