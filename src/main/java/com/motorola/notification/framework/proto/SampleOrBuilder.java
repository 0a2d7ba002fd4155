/*
 * Marker interface shared by Sample and SampleBuilder, adding nothing to MessageOrBuilder.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

public interface SampleOrBuilder extends MessageOrBuilder {

}
