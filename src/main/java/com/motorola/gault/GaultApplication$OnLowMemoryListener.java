package com.motorola.gault;

/**
 * Called by GaultApplication.onLowMemory once for each time it was registered.
 */
public interface GaultApplication$OnLowMemoryListener {
    public void handleLowMemory();
}
