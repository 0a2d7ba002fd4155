package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Declares no members of its own; everything comes from MessageOrBuilder.
 */
public interface ExtraOrBuilder extends MessageOrBuilder {

}
