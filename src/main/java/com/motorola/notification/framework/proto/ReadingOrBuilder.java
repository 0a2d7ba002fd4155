package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Declares no members beyond bC. ReadingBuilder implements it.
 */
public interface ReadingOrBuilder extends MessageOrBuilder {
}
