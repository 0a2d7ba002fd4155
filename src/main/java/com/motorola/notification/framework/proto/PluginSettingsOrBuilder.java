package com.motorola.notification.framework.proto;

import com.google.a.bC;

/**
 * Common type of PluginSettings and PluginSettingsBuilder. It adds no members beyond bC.
 */
public interface PluginSettingsOrBuilder extends bC {
   }
