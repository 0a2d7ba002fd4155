/*
 * Base for plugin inputs, carrying the Context that packageAndSend uses for private directories.
 */
package com.motorola.notification.plugins.detailedview;

import android.content.Context;

public class PluginData {
    public Context context;
}
