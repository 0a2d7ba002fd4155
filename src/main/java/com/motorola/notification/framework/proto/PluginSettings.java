/*
 * Holds a message with four optional scalar fields: score (double, 1), enabled (bool, 2),
 * showNotifDuringWrkOut (bool, 3) and deviceName (string, 4). Their presence is tracked in flags.
 * Instances come from PluginSettingsBuilder.buildPartial. deviceName may be held as a String or as
 * raw ByteString, and each form is converted on demand to the one the caller needs. The serialized
 * size is computed once and cached.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Message;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PluginSettings extends GeneratedMessage implements PluginSettingsOrBuilder {
      private static final PluginSettings DEFAULT_INSTANCE;
      /**
       * Bit 1 score, 2 enabled, 4 showNotifDuringWrkOut, 8 deviceName, the same layout as
       * PluginSettingsBuilder.bitField.
       */
      int flags;
      private byte memoizedIsInitialized;
      private int memoizedSerializedSize;
      double score;
      boolean enabled;
      boolean showNotifDuringWrkOut;
      /**
       * Holds either a String or a ByteString. Parsing stores bytes, and setters store a String.
       */
      Object deviceName;

      static {
         DEFAULT_INSTANCE = new PluginSettings();
         DEFAULT_INSTANCE.score = 0.0D;
         DEFAULT_INSTANCE.enabled = false;
         DEFAULT_INSTANCE.showNotifDuringWrkOut = false;
         DEFAULT_INSTANCE.deviceName = "";
      }

      PluginSettings(PluginSettingsBuilder builder, byte unusedTag) {
         this(builder);
      }

      @Override
      protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent tbp) {
         return new PluginSettingsBuilder(tbp, (byte)0);
      }

      @Override
      public final Message.Builder newBuilderForType() {
         return new PluginSettingsBuilder();
      }

      @Override
      public final Message.Builder toBuilder() {
         // Only fields whose presence bit is set are copied into the new builder, plus unknown
         // fields.
         return (new PluginSettingsBuilder()).mergeSettings(this);
      }

      @Override
      public final Message getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      private PluginSettings(PluginSettingsBuilder tbp) {
         super(tbp);
         this.memoizedIsInitialized = -1;
         this.memoizedSerializedSize = -1;
      }

      private PluginSettings() {
         this.memoizedIsInitialized = -1;
         this.memoizedSerializedSize = -1;
      }

      public static PluginSettings getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return MetricsDescriptors.pluginSettingsDescriptor;
      }

      @Override
      protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return MetricsDescriptors.pluginSettingsTable;
      }

      public final boolean hasScore() {
         return (this.flags & 1) == 1;
      }

      public final double getScore() {
         return this.score;
      }

      public final boolean hasEnabled() {
         return (this.flags & 2) == 2;
      }

      public final boolean getEnabled() {
         return this.enabled;
      }

      public final boolean hasShowNotifDuringWrkOut() {
         return (this.flags & 4) == 4;
      }

      public final boolean getShowNotifDuringWrkOut() {
         return this.showNotifDuringWrkOut;
      }

      public final boolean hasDeviceName() {
         return (this.flags & 8) == 8;
      }

      /**
       * A ByteString is decoded each time. The String replaces the stored bytes only when they are
       * valid UTF-8. Otherwise the original bytes stay, so writeTo still sends them unchanged.
       */
      public final String getDeviceName() {
         Object ref = this.deviceName;
         if(ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if(Internal.isValidUtf8(bs)) {
               this.deviceName = s;
            }

            return s;
         }
      }

      /**
       * Encodes a String once and caches the ByteString. After a write, the field holds bytes, and
       * the next getDeviceName decodes them again.
       */
      private ByteString getDeviceNameBytes() {
         Object ref = this.deviceName;
         if(ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.deviceName = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      /**
       * No field is required, so the first call just caches 1.
       */
      @Override
      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if(isInitialized != -1) {
            return isInitialized == 1;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      @Override
      public final void writeTo(CodedOutputStream codedOutput) throws IOException {
         this.getSerializedSize();
         if((this.flags & 1) == 1) {
            codedOutput.writeDouble(1, this.score);
         }

         if((this.flags & 2) == 2) {
            codedOutput.writeBool(2, this.enabled);
         }

         if((this.flags & 4) == 4) {
            codedOutput.writeBool(3, this.showNotifDuringWrkOut);
         }

         if((this.flags & 8) == 8) {
            codedOutput.writeBytes(4, this.getDeviceNameBytes());
         }

         getUnknownFields().writeTo(codedOutput);
      }

      @Override
      public final int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if(size != -1) {
            return size;
         } else {
            size = 0;
            if((this.flags & 1) == 1) {
               double scoreValue = this.score;
               // A double always costs a 1-byte tag plus 8 fixed bytes, or 9, so the value itself
               // is not needed. Example: all four fields set with deviceName "abc" gives 9 + 2 + 2
               // + (1 tag + 1 length + 3) = 18.
               size = 0 + CodedOutputStream.computeTagSize(1) + 8;
            }

            if((this.flags & 2) == 2) {
               size += CodedOutputStream.computeTagSize(2) + 1;
            }

            if((this.flags & 4) == 4) {
               size += CodedOutputStream.computeTagSize(3) + 1;
            }

            if((this.flags & 8) == 8) {
               size += CodedOutputStream.computeBytesSize(4, this.getDeviceNameBytes());
            }

            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      public static PluginSettingsBuilder newBuilder() {
         return new PluginSettingsBuilder();
      }

      /**
       * Copies only the prototype's present fields into a fresh builder.
       */
      public static PluginSettingsBuilder newBuilder(PluginSettings prototype) {
         return (new PluginSettingsBuilder()).mergeSettings(prototype);
      }
   }
