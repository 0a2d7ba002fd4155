package com.motorola.notification.framework.proto;

import com.google.a.bC;

public abstract interface EnabledStateOrBuilder extends bC
{
    
}
