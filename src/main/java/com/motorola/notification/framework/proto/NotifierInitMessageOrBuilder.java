package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Implemented by NotifierInitMessageBuilder and NotifierInitFieldsBuilder.
 */
public interface NotifierInitMessageOrBuilder extends MessageOrBuilder {
}
