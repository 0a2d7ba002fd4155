/*
 * Mutable holder for a received Message's what code, Bundle and reply Messenger.
 */
package com.motorola.notification.plugins.external;

import android.os.Bundle;
import android.os.Messenger;

public final class PluginMessage {
    public int what;
    public Bundle data;
    public Messenger replyTo;
}
