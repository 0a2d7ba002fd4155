/*
 * Storage contract for PluginDetails records, which PluginDatabase implements on SQLite.
 */
package com.motorola.notification.storage;

import com.motorola.notification.plugins.external.PluginDetails;

import java.util.Map;

public interface PluginStore {
    long insert(PluginDetails pluginDetails);

    int delete(String str, String[] strArr);

    Map<String, PluginDetails> getAll();

    PluginDetails query(String str, String[] strArr);
}
