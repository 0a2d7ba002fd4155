package com.motorola.notification.framework.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Common type of PluginSettings and PluginSettingsBuilder. It adds no members beyond MessageOrBuilder.
 */
public interface PluginSettingsOrBuilder extends MessageOrBuilder {
   }
