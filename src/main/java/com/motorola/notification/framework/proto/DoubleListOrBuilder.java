package com.motorola.notification.framework.proto;

import com.google.a.bC;

/**
 * Declares no members; DoubleList and DoubleListBuilder both implement it.
 */
public abstract interface DoubleListOrBuilder extends bC {}
