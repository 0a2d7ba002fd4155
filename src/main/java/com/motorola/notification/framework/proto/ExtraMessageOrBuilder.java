/*
 * Declares a type name over MessageOrBuilder and adds no members of its own.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

public interface ExtraMessageOrBuilder extends MessageOrBuilder {

}
