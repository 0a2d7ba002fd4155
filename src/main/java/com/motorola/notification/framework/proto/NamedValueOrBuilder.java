package com.motorola.notification.framework.proto;

import com.google.a.bC;

/**
 * Declares no members of its own; NamedValueBuilder implements it.
 */
public abstract interface NamedValueOrBuilder extends bC {}
