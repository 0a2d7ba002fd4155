package com.motorola.notification.framework.proto;

import com.google.a.bC;

/**
 * Declares no members beyond bC. DoubleSampleBuilder implements it.
 */
public interface DoubleSampleOrBuilder extends bC {
}
