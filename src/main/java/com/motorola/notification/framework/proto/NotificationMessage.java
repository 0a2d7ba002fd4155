/*
 * Holds one top-level message with fifteen optional singular fields and two repeated lists, with
 * field numbers 1 through 17. Presence of each singular field is one bit in flags, and the lists
 * are present whenever they are non-empty. getSerializedSize and writeTo walk the fields in
 * field-number order with the same presence checks. The size is cached after the first call, so
 * the instance must not change afterwards. Building and parsing go through ConfigBuilder, and
 * reflective access uses the descriptor and accessor table that DescriptorInitializer stores in
 * MetricsDescriptors.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.MessageLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class NotificationMessage extends GeneratedMessage implements ExtraMessageOrBuilder {
      private static final NotificationMessage DEFAULT_INSTANCE;
      /**
       * Bit layout, lowest first: 1 type, 2 header, 4 notifierConfig, 8 statusInfo, 16
       * notification, 32 data, 64 detailedView, 128 callState, 256 deviceInfo, 512 callSettings,
       * 1024 settings, 2048 notificationRef, 4096 deleteRequest, 8192 missingPlugin, 16384
       * conversationResponse. The two lists have no bit.
       */
      int flags;
      /**
       * -1 means not yet computed, 0 means false and 1 means true. isInitialized() fills it in.
       */
      private byte memoizedIsInitialized;
      /**
       * Stays -1 until getSerializedSize() first runs and is never reset, so fields must not change once the size
       * has been read.
       */
      private int memoizedSerializedSize;
      int type;
      NotifierInitMessageBuilder header;
      /**
       * Repeated field 3, reached through the "Item" accessors at the end of the class. An empty
       * list writes nothing.
       */
      List<ValueMessage> plugins;
      DoubleMessage notifierConfig;
      EnabledState statusInfo;
      NotifierMessageBuilder notification;
      Measurement data;
      Reading detailedView;
      EventRecord callState;
      StringValue deviceInfo;
      DoubleValue callSettings;
      PluginSettings settings;
      Series notificationRef;
      DoubleList deleteRequest;
      Label missingPlugin;
      /**
       * Repeated field 16, reached through the "Group" accessors. It is the only field
       * isInitialized inspects.
       */
      List<ReportData> conversations;
      Sample conversationResponse;

      static {
         // flags is left at 0 on the default instance, so every has* method returns false on it,
         // even though each getter returns a non-null default sub-message. The lists start as
         // immutable empty lists.
         DEFAULT_INSTANCE = new NotificationMessage();
         DEFAULT_INSTANCE.type = 0;
         DEFAULT_INSTANCE.header = NotifierInitMessageBuilder.getDefaultInstance();
         DEFAULT_INSTANCE.plugins = Collections.emptyList();
         DEFAULT_INSTANCE.notifierConfig = DoubleMessage.getDefaultInstance();
         DEFAULT_INSTANCE.statusInfo = EnabledState.getDefaultInstance();
         DEFAULT_INSTANCE.notification = NotifierMessageBuilder.getDefaultInstance();
         DEFAULT_INSTANCE.data = Measurement.getDefaultInstance();
         DEFAULT_INSTANCE.detailedView = Reading.getDefaultInstance();
         DEFAULT_INSTANCE.callState = EventRecord.getDefaultInstance();
         DEFAULT_INSTANCE.deviceInfo = StringValue.getDefaultInstance();
         DEFAULT_INSTANCE.callSettings = DoubleValue.getDefaultInstance();
         DEFAULT_INSTANCE.settings = PluginSettings.getDefaultInstance();
         DEFAULT_INSTANCE.notificationRef = Series.getDefaultInstance();
         DEFAULT_INSTANCE.deleteRequest = DoubleList.getDefaultInstance();
         DEFAULT_INSTANCE.missingPlugin = Label.getDefaultInstance();
         DEFAULT_INSTANCE.conversations = Collections.emptyList();
         DEFAULT_INSTANCE.conversationResponse = Sample.getDefaultInstance();
      }

      /**
       * The extra byte only gives this package-visible entry point a signature distinct from the
       * private builder constructor it delegates to.
       */
      NotificationMessage(ConfigBuilder builder, byte unusedTag) {
         this(builder);
      }

      @Override
      protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent tbp) {
         return new ConfigBuilder(tbp, (byte)0);
      }

      @Override
      public final Message.Builder newBuilderForType() {
         return ConfigBuilder.createBuilder();
      }

      @Override
      public final Message.Builder toBuilder() {
         // A new builder is created and this message is merged into it.
         return ConfigBuilder.createBuilder().mergeMessage(this);
      }

      @Override
      public final Message getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      /**
       * Both caches start at -1 ("not computed"), so the first isInitialized and getSerializedSize
       * calls do the real work.
       */
      private NotificationMessage(ConfigBuilder tbp) {
         super(tbp);
         this.memoizedIsInitialized = -1;
         this.memoizedSerializedSize = -1;
      }

      private NotificationMessage() {
         this.memoizedIsInitialized = -1;
         this.memoizedSerializedSize = -1;
      }

      public static NotificationMessage getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return MetricsDescriptors.notificationMessageDescriptor;
      }

      @Override
      protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return MetricsDescriptors.notificationMessageTable;
      }

      public final boolean hasType() {
         // Reports the presence bit, not the value: type 0 with bit 1 set counts as present and is
         // written, while an unset type also reads 0.
         return (this.flags & 1) == 1;
      }

      public final int getType() {
         return this.type;
      }

      public final boolean hasHeader() {
         return (this.flags & 2) == 2;
      }

      public final NotifierInitMessageBuilder getHeader() {
         return this.header;
      }

      public final boolean hasNotifierConfig() {
         return (this.flags & 4) == 4;
      }

      public final DoubleMessage getNotifierConfig() {
         return this.notifierConfig;
      }

      public final boolean hasStatusInfo() {
         return (this.flags & 8) == 8;
      }

      public final EnabledState getStatusInfo() {
         return this.statusInfo;
      }

      public final boolean hasNotification() {
         return (this.flags & 16) == 16;
      }

      public final NotifierMessageBuilder getNotification() {
         return this.notification;
      }

      public final boolean hasData() {
         return (this.flags & 32) == 32;
      }

      public final Measurement getData() {
         return this.data;
      }

      public final boolean hasDetailedView() {
         return (this.flags & 64) == 64;
      }

      public final Reading getDetailedView() {
         return this.detailedView;
      }

      public final boolean hasCallState() {
         return (this.flags & 128) == 128;
      }

      public final EventRecord getCallState() {
         return this.callState;
      }

      public final boolean hasDeviceInfo() {
         return (this.flags & 256) == 256;
      }

      public final StringValue getDeviceInfo() {
         return this.deviceInfo;
      }

      public final boolean hasCallSettings() {
         return (this.flags & 512) == 512;
      }

      public final DoubleValue getCallSettings() {
         return this.callSettings;
      }

      public final boolean hasSettings() {
         return (this.flags & 1024) == 1024;
      }

      public final PluginSettings getSettings() {
         return this.settings;
      }

      public final boolean hasNotificationRef() {
         return (this.flags & 2048) == 2048;
      }

      public final Series getNotificationRef() {
         return this.notificationRef;
      }

      public final boolean hasDeleteRequest() {
         return (this.flags & 4096) == 4096;
      }

      public final DoubleList getDeleteRequest() {
         return this.deleteRequest;
      }

      public final boolean hasMissingPlugin() {
         return (this.flags & 8192) == 8192;
      }

      public final Label getMissingPlugin() {
         return this.missingPlugin;
      }

      public final boolean hasConversationResponse() {
         return (this.flags & '\u4000') == 16384;
      }

      public final Sample getConversationResponse() {
         return this.conversationResponse;
      }

      /**
       * The conversations list is checked element by element. The first element that fails stores
       * 0 and returns false. For example, with three entries where the second is not initialized,
       * only two checks run. Later calls return the cached answer without rechecking.
       */
      @Override
      public final boolean isInitialized() {
         int i = 0;
         byte isInitialized = this.memoizedIsInitialized;
         if(isInitialized == -1) {
            while(i < this.conversations.size()) {
               if(!this.conversations.get(i).isInitialized()) {
                  this.memoizedIsInitialized = 0;
                  return false;
               }

               ++i;
            }

            this.memoizedIsInitialized = 1;
            return true;
         } else {
            return isInitialized == 1;
         }
      }

      @Override
      public final void writeTo(CodedOutputStream codedOutput) throws IOException {
         // Called first so that the total and, through computeMessageSize, each nested message's
         // cached size are filled before writeMessage reads them for length prefixes.
         this.getSerializedSize();
         if((this.flags & 1) == 1) {
            codedOutput.writeInt32(1, this.type);
         }

         if((this.flags & 2) == 2) {
            codedOutput.writeMessage(2, this.header);
         }

         // Each list element becomes its own field-3 record, in list order.
         for(int i = 0; i < this.plugins.size(); ++i) {
            codedOutput.writeMessage(3, this.plugins.get(i));
         }

         if((this.flags & 4) == 4) {
            codedOutput.writeMessage(4, this.notifierConfig);
         }

         if((this.flags & 8) == 8) {
            codedOutput.writeMessage(5, this.statusInfo);
         }

         if((this.flags & 16) == 16) {
            codedOutput.writeMessage(6, this.notification);
         }

         if((this.flags & 32) == 32) {
            codedOutput.writeMessage(7, this.data);
         }

         if((this.flags & 64) == 64) {
            codedOutput.writeMessage(8, this.detailedView);
         }

         if((this.flags & 128) == 128) {
            codedOutput.writeMessage(9, this.callState);
         }

         if((this.flags & 256) == 256) {
            codedOutput.writeMessage(10, this.deviceInfo);
         }

         if((this.flags & 512) == 512) {
            codedOutput.writeMessage(11, this.callSettings);
         }

         if((this.flags & 1024) == 1024) {
            codedOutput.writeMessage(12, this.settings);
         }

         if((this.flags & 2048) == 2048) {
            codedOutput.writeMessage(13, this.notificationRef);
         }

         if((this.flags & 4096) == 4096) {
            codedOutput.writeMessage(14, this.deleteRequest);
         }

         if((this.flags & 8192) == 8192) {
            codedOutput.writeMessage(15, this.missingPlugin);
         }

         for(int index = 0; index < this.conversations.size(); ++index) {
            codedOutput.writeMessage(16, this.conversations.get(index));
         }

         if((this.flags & '\u4000') == 16384) {
            codedOutput.writeMessage(17, this.conversationResponse);
         }

         // Unknown fields kept from parsing are appended after all known fields, so they survive a
         // parse-and-write round trip.
         getUnknownFields().writeTo(codedOutput);
      }

      /**
       * Example: with only type = 150 set, computeInt32Size(1, 150) is 1 tag byte plus a 2-byte
       * varint, since 150 > 127. That gives 3, plus the size of any unknown fields. A negative
       * type costs a 10-byte varint.
       */
      @Override
      public final int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if(size != -1) {
            return size;
         } else {
            size = 0;
            if((this.flags & 1) == 1) {
               size = 0 + CodedOutputStream.computeInt32Size(1, this.type);
            }

            if((this.flags & 2) == 2) {
               size += CodedOutputStream.computeMessageSize(2, this.header);
            }

            for(int i = 0; i < this.plugins.size(); ++i) {
               size += CodedOutputStream.computeMessageSize(3, this.plugins.get(i));
            }

            if((this.flags & 4) == 4) {
               size += CodedOutputStream.computeMessageSize(4, this.notifierConfig);
            }

            if((this.flags & 8) == 8) {
               size += CodedOutputStream.computeMessageSize(5, this.statusInfo);
            }

            if((this.flags & 16) == 16) {
               size += CodedOutputStream.computeMessageSize(6, this.notification);
            }

            if((this.flags & 32) == 32) {
               size += CodedOutputStream.computeMessageSize(7, this.data);
            }

            if((this.flags & 64) == 64) {
               size += CodedOutputStream.computeMessageSize(8, this.detailedView);
            }

            if((this.flags & 128) == 128) {
               size += CodedOutputStream.computeMessageSize(9, this.callState);
            }

            if((this.flags & 256) == 256) {
               size += CodedOutputStream.computeMessageSize(10, this.deviceInfo);
            }

            if((this.flags & 512) == 512) {
               size += CodedOutputStream.computeMessageSize(11, this.callSettings);
            }

            if((this.flags & 1024) == 1024) {
               size += CodedOutputStream.computeMessageSize(12, this.settings);
            }

            if((this.flags & 2048) == 2048) {
               size += CodedOutputStream.computeMessageSize(13, this.notificationRef);
            }

            if((this.flags & 4096) == 4096) {
               size += CodedOutputStream.computeMessageSize(14, this.deleteRequest);
            }

            if((this.flags & 8192) == 8192) {
               size += CodedOutputStream.computeMessageSize(15, this.missingPlugin);
            }

            for(int index = 0; index < this.conversations.size(); ++index) {
               size += CodedOutputStream.computeMessageSize(16, this.conversations.get(index));
            }

            if((this.flags & '\u4000') == 16384) {
               size += CodedOutputStream.computeMessageSize(17, this.conversationResponse);
            }

            size += getUnknownFields().getSerializedSize();
            // From here on, the cached value is returned unchanged. Every field must stay fixed
            // after this point, or writeTo and the size disagree.
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * mergeFrom(byte[]) throws InvalidProtocolBufferException on malformed bytes. The filled
       * builder is then handed to ConfigBuilder.buildChecked.
       */
      public static NotificationMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return ConfigBuilder.buildChecked((ConfigBuilder)ConfigBuilder.createBuilder().mergeFrom(data));
      }

      public static ConfigBuilder newBuilder() {
         return ConfigBuilder.createBuilder();
      }
   

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final java.util.List<ValueMessage> getItemList() {
        // Returns the plugins field itself, so callers see the list the message holds. "Item" in
        // the accessor table resolves here.
        return plugins;
    }

    public final int getItemCount() {
        return plugins.size();
    }

    public final ValueMessage getItem(int index) {
        return plugins.get(index);
    }

    /**
     * Returns the conversations field itself. "Group" in the accessor table resolves here.
     */
    public final java.util.List<ReportData> getGroupList() {
        return conversations;
    }

    public final int getGroupCount() {
        return conversations.size();
    }

    public final ReportData getGroup(int index) {
        return conversations.get(index);
    }
}
