/*
 * Holds the protocol's file descriptor and, as package static fields, one message descriptor and
 * one field accessor table per message type. The static initializer hands a serialized descriptor,
 * split over several string constants, to the protobuf library, which parses it and passes the
 * built FileDescriptor to a DescriptorInitializer. Message classes such as DoubleMessage and
 * ValueMessage read their pair of fields here for getDescriptor and for reflective field access.
 * The first read of any of these static fields runs the static initializer before returning.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class MetricsDescriptors {

    /**
     * File-level descriptor, returned as-is by getDescriptor with no lazy building.
     */
    static Descriptors.FileDescriptor descriptor;

    // Message descriptors and their field accessor tables.
    static Descriptors.Descriptor notificationMessageDescriptor;
    static GeneratedMessage.FieldAccessorTable notificationMessageTable;
    static Descriptors.Descriptor notifierInitMessageBuilderDescriptor;
    static GeneratedMessage.FieldAccessorTable notifierInitMessageBuilderTable;
    /**
     * Read by ValueMessage.getDescriptor, and through it by
     * ValueMessageBuilder.getDescriptorForType.
     */
    static Descriptors.Descriptor valueMessageDescriptor;
    /**
     * Read by internalGetFieldAccessorTable in both ValueMessage and ValueMessageBuilder, so
     * reflective get and set of the three fields go through this table.
     */
    static GeneratedMessage.FieldAccessorTable valueMessageAccessors;
    /**
     * Read by DoubleMessage.getDescriptor, and through it by
     * DoubleMessageBuilder.getDescriptorForType.
     */
    static Descriptors.Descriptor doubleMessageDescriptor;
    /**
     * Shared by DoubleMessage and DoubleMessageBuilder for reflective field access through the
     * accessor methods each class defines.
     */
    static GeneratedMessage.FieldAccessorTable doubleMessageAccessors;
    static Descriptors.Descriptor extraDescriptorI2;
    static GeneratedMessage.FieldAccessorTable extraAccessorsJ;
    static Descriptors.Descriptor notifierMessageBuilderDescriptor;
    static GeneratedMessage.FieldAccessorTable notifierMessageBuilderTable;
    static Descriptors.Descriptor measurementDescriptor;
    static GeneratedMessage.FieldAccessorTable measurementAccessorTable;
    static Descriptors.Descriptor readingDescriptor;
    static GeneratedMessage.FieldAccessorTable readingAccessorTable;
    static Descriptors.Descriptor extraDescriptorQ;
    static GeneratedMessage.FieldAccessorTable extraAccessorsR;
    static Descriptors.Descriptor stringValueDescriptor;
    static GeneratedMessage.FieldAccessorTable stringValueFieldAccessorTable;
    static Descriptors.Descriptor doubleValueDescriptor;
    static GeneratedMessage.FieldAccessorTable doubleValueFieldAccessorTable;
    static Descriptors.Descriptor pluginSettingsDescriptor;
    static GeneratedMessage.FieldAccessorTable pluginSettingsTable;
    static Descriptors.Descriptor seriesDescriptor;
    static GeneratedMessage.FieldAccessorTable seriesAccessors;
    static Descriptors.Descriptor doubleListDescriptor;
    static GeneratedMessage.FieldAccessorTable doubleListFieldAccessorTable;
    static Descriptors.Descriptor labelDescriptor;
    static GeneratedMessage.FieldAccessorTable labelAccessorTable;
    static Descriptors.Descriptor entryDescriptor;
    static GeneratedMessage.FieldAccessorTable entryFieldAccessorTable;
    static Descriptors.Descriptor recordDescriptor;
    static GeneratedMessage.FieldAccessorTable recordFieldAccessorTable;
    static Descriptors.Descriptor sampleDescriptor;
    static GeneratedMessage.FieldAccessorTable sampleAccessors;
    static Descriptors.Descriptor extraDescriptorK;
    static GeneratedMessage.FieldAccessorTable extraAccessorsL;

    /**
     * Returns the object held in descriptor; the call runs the static initializer first if the
     * class has not been initialized, so callers only get a result after the parse below has been
     * attempted.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized FileDescriptorProto: message and field names follow the protocol names the
        // accessor tables first carried, numbers and types follow the writeTo and parse code.
        String[] descriptorData = {"\012\022notification.proto\022\011framework\"\364\025\012\023NotificationMessage\022\021\012\011MessageId\030\001 \001(\005\022U\012\022NotifierInitParams\030\002 \001(\01329.framework.NotificationMessage.NotifierInitMessageBuilder\022E\012\020PluginInitParams\030\003 \003(\0132+.framework.NotificationMessage.ValueMessage\022H\012\022PluginDeInitParams\030\004 \001(\0132,.framework.NotificationMessage.DoubleMessage\022J\012\025CommandResponseParams\030\005 \001(\0132+.framework.Notificatio",
                "nMessage.EnabledState\022Q\012\022NotificationParams\030\006 \001(\01325.framework.NotificationMessage.NotifierMessageBuilder\022F\012\022DetailedViewParams\030\007 \001(\0132*.framework.NotificationMessage.Measurement\022E\012\025DetailedViewSelParams\030\010 \001(\0132&.framework.NotificationMessage.Reading\022G\012\023CallStateInfoParams\030\011 \001(\0132*.framework.NotificationMessage.EventRecord\022G\012\023HfpDisConnectParams\030\012 \001(\0132*.framework",
                ".NotificationMessage.StringValue\022C\012\017MuteRingingCall\030\013 \001(\0132*.framework.NotificationMessage.DoubleValue\022C\012\014CallSettings\030\014 \001(\0132-.framework.NotificationMessage.PluginSettings\022B\012\023DeleteNotifications\030\015 \001(\0132%.framework.NotificationMessage.Series\022H\012\025MissingPluginIdParams\030\016 \001(\0132).framework.NotificationMessage.DoubleList\0226\012\010ForgetSp\030\017 \001(\0132$.framework.NotificationMessag",
                "e.Label\022?\012\014Conversation\030\020 \003(\0132).framework.NotificationMessage.ReportData\022I\012\032ConversationResponseAction\030\021 \001(\0132%.framework.NotificationMessage.Sample\032.\012\032NotifierInitMessageBuilder\022\020\012\010PluginId\030\001 \003(\001\032B\012\014ValueMessage\022\020\012\010PluginId\030\001 \001(\001\022\022\012\012PluginName\030\002 \001(\011\022\014\012\004Icon\030\003 \001(\014\032!\012\015DoubleMessage\022\020\012\010PluginId\030\001 \001(\001\032\036\012\014EnabledState\022\016\012\006Status\030\001 \001(\010\032\211\002\012\026NotifierMessageBuilder\022\020\012\010",
                "PluginId\030\001 \001(\001\022\015\012\005Title\030\002 \001(\011\022\014\012\004Body\030\003 \001(\011\022\021\012\011IconImage\030\004 \001(\014\022\017\012\007NotifId\030\005 \001(\001\022\021\012\011ShowNotif\030\006 \001(\010\022\025\012\015AddToListView\030\007 \001(\010\022\027\012\017HasDetailedView\030\010 \001(\010\022\021\012\011TimeStamp\030\011 \001(\003\022\023\012\013PrivacyMode\030\012 \001(\010\022\035\012\025ShowNotifDuringWrkOut\030\013 \001(\010\022\022\012\012IncomingNo\030\014 \001(\011\032P\012\013Measurement\022\020\012\010PluginId\030\001 \001(\001\022\017\012\007NotifId\030\002 \001(\001\022\014\012\004Data\030\003 \001(\014\022\020\012\010FileName\030\004 \001(\011\032H\012\007Reading\022\020\012\010PluginId\030\001 \001(\001\022\017\012\007NotifId\030\002",
                " \001(\001\022\013\012\003Url\030\003 \001(\011\022\015\012\005Focus\030\004 \001(\010\032m\012\013EventRecord\022\022\012\012IncomingNo\030\001 \001(\011\022\023\012\013DisplayName\030\002 \001(\011\022\015\012\005State\030\003 \001(\005\022\021\012\011TimeStamp\030\004 \001(\003\022\023\012\013CallNotifId\030\005 \001(\001\032$\012\013StringValue\022\025\012\015DeviceAddress\030\001 \001(\011\032\037\012\013DoubleValue\022\020\012\010PluginId\030\001 \001(\001\032e\012\016PluginSettings\022\020\012\010PluginId\030\001 \001(\001\022\016\012\006Enable\030\002 \001(\010\022\035\012\025ShowNotifDuringWrkOut\030\003 \001(\010\022\022\012\012DeviceName\030\004 \001(\011\032+\012\006Series\022\020\012\010PluginId\030\001 \001(\001\022\017\012\007NotifId\030\002 \003(",
                "\001\032\036\012\012DoubleList\022\020\012\010PluginId\030\001 \003(\001\032\036\012\005Label\022\025\012\015DeviceAddress\030\001 \001(\011\032,\012\014EntryMessage\022\017\012\007UrlType\030\001 \001(\005\022\013\012\003Url\030\002 \001(\011\032\337\001\012\015RecordMessage\022\031\012\021ConverationItemId\030\001 \001(\001\022\021\012\011TimeStamp\030\002 \001(\003\022\022\012\012SenderName\030\003 \001(\011\022\023\012\013SenderImage\030\004 \001(\014\022\020\012\010ItemType\030\005 \001(\005\022\033\012\023ConversationItemMsg\030\006 \001(\011\022H\012\023ConversationActions\030\007 \003(\0132+.framework.NotificationMessage.EntryMessage\0328\012\006Sample\022\020\012\010PluginId\030\001",
                " \001(\001\022\017\012\007UrlType\030\002 \001(\005\022\013\012\003Url\030\003 \001(\011\032\222\002\012\012ReportData\022\026\012\016ConversationId\030\001 \002(\001\022\021\012\011TimeStamp\030\002 \001(\003\022\022\012\012SenderName\030\003 \001(\011\022\023\012\013SenderImage\030\004 \001(\014\022\014\012\004Post\030\005 \001(\011\022F\012\020ConversationItem\030\006 \003(\0132,.framework.NotificationMessage.RecordMessage\022H\012\023ConversationActions\030\007 \003(\0132+.framework.NotificationMessage.EntryMessage\022\020\012\010PluginId\030\010 \001(\001B+\012)com.motorola.notification.framework.proto"};
        // Passed as the callback that the library invokes with the built FileDescriptor once
        // parsing succeeds.
        DescriptorInitializer initializer = new DescriptorInitializer();
        // The pieces are joined in order and parsed as one FileDescriptorProto, so an edit must
        // keep every escape and the piece order intact. The empty dependency array means the
        // descriptor can refer to no types from other files. Field numbers and wire types declared
        // there must agree with the tag cases in the builders' parsers, such as 9 for a double in
        // field 1. A malformed descriptor throws during class initialization, which surfaces as
        // ExceptionInInitializerError and then as NoClassDefFoundError on later use.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], initializer);
    }

}
