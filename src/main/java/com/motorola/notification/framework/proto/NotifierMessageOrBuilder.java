package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Implemented by NotifierMessageBuilder and NotifierFieldsBuilder.
 */
public interface NotifierMessageOrBuilder extends MessageOrBuilder {
}
