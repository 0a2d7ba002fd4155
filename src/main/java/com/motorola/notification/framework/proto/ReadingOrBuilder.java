package com.motorola.notification.framework.proto;

import com.google.a.bC;

/**
 * Declares no members beyond bC. ReadingBuilder implements it.
 */
public interface ReadingOrBuilder extends bC {
}
