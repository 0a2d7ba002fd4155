package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Declares no members beyond MessageOrBuilder. MeasurementBuilder implements it.
 */
public interface MeasurementOrBuilder extends MessageOrBuilder {
}
