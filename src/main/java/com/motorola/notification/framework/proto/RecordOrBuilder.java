package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Implemented by RecordBuilder; declares nothing beyond MessageOrBuilder.
 */
public interface RecordOrBuilder extends MessageOrBuilder {

}
