package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class MetricsDescriptors {

    static Descriptors.FileDescriptor descriptor;

    // Message descriptors and their field accessor tables.
    static Descriptors.Descriptor notificationMessageDescriptor;
    static GeneratedMessage.FieldAccessorTable notificationMessageTable;
    static Descriptors.Descriptor notifierInitMessageBuilderDescriptor;
    static GeneratedMessage.FieldAccessorTable notifierInitMessageBuilderTable;
    static Descriptors.Descriptor valueMessageDescriptor;
    static GeneratedMessage.FieldAccessorTable valueMessageAccessors;
    static Descriptors.Descriptor doubleMessageDescriptor;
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

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {"",
                "",
                "",
                "",
                "",
                "",
                "",
                ""};
        DescriptorInitializer initializer = new DescriptorInitializer();
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], initializer);
    }

}
