/*
 * Holds one lazily created InstanceHolder returned by getInstance; because the field is public,
 * other code can also read or replace it directly.
 */
package com.motorola.notification.framework.depacketizer;

public final class InstanceHolder {
    public static InstanceHolder instance;

    private InstanceHolder() {
    }

    public static synchronized InstanceHolder getInstance() {
        InstanceHolder instanceHolder;
        synchronized (InstanceHolder.class) {
            if (instance == null) {
                instance = new InstanceHolder();
            }
            instanceHolder = instance;
        }
        return instanceHolder;
    }
}
