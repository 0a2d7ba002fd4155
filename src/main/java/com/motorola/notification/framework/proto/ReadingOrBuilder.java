package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Declares no members beyond MessageOrBuilder. ReadingBuilder implements it.
 */
public interface ReadingOrBuilder extends MessageOrBuilder {
}
