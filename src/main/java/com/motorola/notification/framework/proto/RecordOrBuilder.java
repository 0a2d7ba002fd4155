package com.motorola.notification.framework.proto;

import com.google.a.bC;

/**
 * Implemented by RecordBuilder; declares nothing beyond bC.
 */
public interface RecordOrBuilder extends bC {

}
