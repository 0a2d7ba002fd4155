package com.motorola.notification.framework.proto;

import com.google.a.bC;

/**
 * Declares no members of its own; everything comes from bC.
 */
public interface ExtraOrBuilder extends bC {

}
