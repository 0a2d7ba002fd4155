package com.motorola.notification.framework.proto;

import com.google.a.bC;

/**
 * Declares no members; DoubleValue and DoubleValueBuilder both implement it.
 */
public abstract interface DoubleValueOrBuilder extends bC {}
