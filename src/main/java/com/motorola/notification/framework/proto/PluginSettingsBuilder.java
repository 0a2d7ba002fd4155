/*
 * Holds the mutable builder for PluginSettings. Setters and the stream parser set presence bits in
 * bitField, and each change calls onChanged. buildPartial copies every value into a new
 * PluginSettings and turns bitField into its flags. mergeSettings copies only present fields, and
 * cloneBuilder snapshots through buildPartial then merges into a fresh builder. deviceName is held
 * as a String or a ByteString, as in the message.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.CodedInputStream;

public final class PluginSettingsBuilder extends GeneratedMessage.Builder<PluginSettingsBuilder> implements PluginSettingsOrBuilder {
      /**
       * Its bit layout matches PluginSettings.flags: 1 score, 2 enabled, 4 showNotifDuringWrkOut,
       * 8 deviceName.
       */
      private int bitField;
      private double score;
      private boolean enabled;
      private boolean showNotifDuringWrkOut;
      private Object deviceName;

      /**
       * The byte only separates this package-visible signature from the private parent constructor
       * it delegates to.
       */
      PluginSettingsBuilder(Object parent, byte unusedTag) {
         this(parent);
      }

      /**
       * These overrides route inherited entry points to mergeFromMessage, mergeFromStream,
       * cloneBuilder, buildPartial or buildChecked.
       */
      @Override
      public final PluginSettingsBuilder mergeFrom(Message other) {
         return this.mergeFromMessage(other);
      }

      @Override
      public final PluginSettingsBuilder mergeFrom(CodedInputStream codedInput, ExtensionRegistryLite extensionRegistry) throws IOException {
         return this.mergeFromStream(codedInput, extensionRegistry);
      }

      @Override
      public final PluginSettingsBuilder clone() {
         return this.cloneBuilder();
      }

      @Override
      public final PluginSettings build() {
         return this.buildChecked();
      }

      @Override
      public final Message getDefaultInstanceForType() {
         return PluginSettings.getDefaultInstance();
      }

      @Override
      protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return MetricsDescriptors.pluginSettingsTable;
      }

      PluginSettingsBuilder() {
         boolean useFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
         // Starting at "" means an unset name reads as the empty string, the same value
         // clearDeviceName restores.
         this.deviceName = "";
      }

      private PluginSettingsBuilder(Object parent) {
         super(BuilderParents.cast(parent));
         boolean useFieldBuilders = BuilderParents.alwaysUseFieldBuilders();
         this.deviceName = "";
      }

      private PluginSettingsBuilder cloneBuilder() {
         // The copy is built through buildPartial, so only fields with a presence bit carry over.
         // The new builder is created without a parent.
         return (new PluginSettingsBuilder()).mergeSettings(this.buildPartial());
      }

      @Override
      public final Descriptors.Descriptor getDescriptorForType() {
         return PluginSettings.getDescriptor();
      }

      /**
       * PluginSettings.isInitialized() always returns true, so this never throws for this type.
       */
      public final PluginSettings buildChecked() {
         PluginSettings result = this.buildPartial();
         if(!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      public final PluginSettings buildPartial() {
         // All four values are copied whether or not their bit is set. Only flags decides
         // presence. Example: bitField 0b1010 gives flags 10, so hasEnabled and hasDeviceName are
         // true and hasScore is false, even if score holds a number. deviceName is passed on
         // as-is, as an immutable String or ByteString.
         PluginSettings result = new PluginSettings(this, (byte)0);
         int from_bitField = this.bitField;
         int to_bitField = 0;
         if((from_bitField & 1) == 1) {
            to_bitField = 0 | 1;
         }

         result.score = this.score;
         if((from_bitField & 2) == 2) {
            to_bitField |= 2;
         }

         result.enabled = this.enabled;
         if((from_bitField & 4) == 4) {
            to_bitField |= 4;
         }

         result.showNotifDuringWrkOut = this.showNotifDuringWrkOut;
         if((from_bitField & 8) == 8) {
            to_bitField |= 8;
         }

         result.deviceName = this.deviceName;
         result.flags = to_bitField;
         onBuilt();
         return result;
      }

      /**
       * Any other message type goes through the library's reflective merge.
       */
      private PluginSettingsBuilder mergeFromMessage(Message other) {
         if(other instanceof PluginSettings) {
            return this.mergeSettings((PluginSettings)other);
         }
         super.mergeFrom(other);
         return this;
      }

      public final PluginSettingsBuilder mergeSettings(PluginSettings other) {
         // The default instance has no presence bits, so skipping it changes nothing.
         if(other != PluginSettings.getDefaultInstance()) {
            if(other.hasScore()) {
               this.setScore(other.getScore());
            }

            if(other.hasEnabled()) {
               this.setEnabled(other.getEnabled());
            }

            if(other.hasShowNotifDuringWrkOut()) {
               this.setShowNotifDuringWrkOut(other.getShowNotifDuringWrkOut());
            }

            if(other.hasDeviceName()) {
               // other.getDeviceName() decodes stored bytes, so this builder always receives a
               // String here.
               this.setDeviceName(other.getDeviceName());
            }

            this.mergeUnknownFields(other.getUnknownFields());
         }

         return this;
      }

      @Override
      public final boolean isInitialized() {
         return true;
      }

      /**
       * Unknown fields start from the builder's current ones, so repeated merges accumulate them.
       * A tag of 0 means the input has ended.
       */
      private PluginSettingsBuilder mergeFromStream(CodedInputStream codedInput, ExtensionRegistryLite extensionRegistry) throws IOException {
         UnknownFieldSet.Builder unknownFieldsCodedBuilder = UnknownFieldSet.newBuilder(getUnknownFields());

         while(true) {
            int tag = codedInput.readTag();
            switch(tag) {
            case 0:
               this.setUnknownFields(unknownFieldsCodedBuilder.build());
               this.onChanged();
               return this;
            // 9 is (1 << 3) | 1: field 1 with the fixed 64-bit wire type.
            case 9:
               this.bitField |= 1;
               // Eight little-endian bytes are reinterpreted as the bits of a double.
               this.score = Double.longBitsToDouble(codedInput.readRawLittleEndian64());
               break;
            // 16 is (2 << 3) | 0, field 2 as a varint, and 24 below is field 3 the same way.
            case 16:
               this.bitField |= 2;
               this.enabled = codedInput.readBool();
               break;
            case 24:
               this.bitField |= 4;
               this.showNotifDuringWrkOut = codedInput.readBool();
               break;
            // 34 is (4 << 3) | 2, field 4 length-delimited. The raw bytes are kept undecoded until
            // a getter asks for a String.
            case 34:
               this.bitField |= 8;
               this.deviceName = codedInput.readBytes();
               break;
            default:
               // Any other tag, for example 40 for field 5 as a varint, is kept in the
               // unknown-field set and rewritten by writeTo. If parseUnknownField returns false,
               // the loop also stops.
               if(!this.parseUnknownField(codedInput, unknownFieldsCodedBuilder, extensionRegistry, tag)) {
                  this.setUnknownFields(unknownFieldsCodedBuilder.build());
                  this.onChanged();
                  return this;
               }
            }
         }
      }

      /**
       * The bit is set even for the default value, so setScore(0.0) makes hasScore true and adds 9
       * bytes to the output.
       */
      public final PluginSettingsBuilder setScore(double value) {
         this.bitField |= 1;
         this.score = value;
         this.onChanged();
         return this;
      }

      public final PluginSettingsBuilder setEnabled(boolean value) {
         this.bitField |= 2;
         this.enabled = value;
         this.onChanged();
         return this;
      }

      public final PluginSettingsBuilder setShowNotifDuringWrkOut(boolean value) {
         this.bitField |= 4;
         this.showNotifDuringWrkOut = value;
         this.onChanged();
         return this;
      }

      /**
       * null is rejected before the bit is touched, so the builder is left unchanged.
       */
      public final PluginSettingsBuilder setDeviceName(String value) {
         if(value == null) {
            throw new NullPointerException();
         } else {
            this.bitField |= 8;
            this.deviceName = value;
            this.onChanged();
            return this;
         }
      }

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasScore() {
        return (bitField & 0x1) != 0;
    }

    public final double getScore() {
        return score;
    }

    /**
     * Clears the bit and restores the default, so later builds report the field absent.
     */
    public final PluginSettingsBuilder clearScore() {
        bitField &= ~0x1;
        score = 0.0D;
        onChanged();
        return this;
    }

    public final boolean hasEnabled() {
        return (bitField & 0x2) != 0;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final PluginSettingsBuilder clearEnabled() {
        bitField &= ~0x2;
        enabled = false;
        onChanged();
        return this;
    }

    public final boolean hasShowNotifDuringWrkOut() {
        return (bitField & 0x4) != 0;
    }

    public final boolean getShowNotifDuringWrkOut() {
        return showNotifDuringWrkOut;
    }

    public final PluginSettingsBuilder clearShowNotifDuringWrkOut() {
        bitField &= ~0x4;
        showNotifDuringWrkOut = false;
        onChanged();
        return this;
    }

    public final boolean hasDeviceName() {
        return (bitField & 0x8) != 0;
    }

    /**
     * Unlike PluginSettings.getDeviceName, this replaces the stored bytes with the decoded String
     * in every case, so a later buildPartial passes the String on.
     */
    public final String getDeviceName() {
        Object ref = deviceName;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
        this.deviceName = s;
        return s;
    }

    /**
     * Resetting to "" keeps the field non-null, so getDeviceName still returns a String after a
     * clear.
     */
    public final PluginSettingsBuilder clearDeviceName() {
        bitField &= ~0x8;
        deviceName = "";
        onChanged();
        return this;
    }
}
