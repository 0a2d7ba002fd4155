package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Implemented by RecordBuilder; declares nothing beyond bC.
 */
public interface RecordOrBuilder extends MessageOrBuilder {

}
