package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Declares no members beyond MessageOrBuilder. DoubleSampleBuilder implements it.
 */
public interface DoubleSampleOrBuilder extends MessageOrBuilder {
}
