package com.motorola.notification.framework.proto;

import com.google.a.bC;

public interface ExtraMessageOrBuilder extends bC {

}
