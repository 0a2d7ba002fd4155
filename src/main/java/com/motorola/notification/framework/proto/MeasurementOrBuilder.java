package com.motorola.notification.framework.proto;

import com.google.a.bC;

/**
 * Declares no members beyond bC. MeasurementBuilder implements it.
 */
public interface MeasurementOrBuilder extends bC {
}
