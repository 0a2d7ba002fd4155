/*
 * Fills the static descriptor and field-accessor-table slots of MetricsDescriptors when the
 * protobuf runtime hands over the built file descriptor. assignDescriptors treats the file's first
 * message type as the top-level message. It then takes that message's nested types by position and
 * pairs each one with a message class, a builder class and a list of camel-case field names.
 * NotificationMessage, PluginSettings and PluginSettingsBuilder return these slots from
 * getDescriptor and internalGetFieldAccessorTable, so reflective access and descriptor lookups on
 * those types read whatever this callback stored.
 */
package com.motorola.notification.framework.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

// Assigns the message descriptors and field accessor tables once the file descriptor is built.
final class DescriptorInitializer implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
	/**
	 * The runtime calls this as a callback with the finished FileDescriptor. The method reads
	 * nothing from its own class, and every result lands in static fields of MetricsDescriptors.
	 */
	@Override
	public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
		// The file descriptor is stored in the shared slot before any message-type lookup, so code
		// reading MetricsDescriptors.descriptor sees the same root that the nested lookups below
		// start from.
		MetricsDescriptors.descriptor = root;
		// Index 0 is taken as the NotificationMessage type. If that entry is not a Descriptor, the cast
		// throws ClassCastException.
		MetricsDescriptors.notificationMessageDescriptor = (Descriptors.Descriptor) MetricsDescriptors.getDescriptor().getMessageTypes().get(0);
		// The runtime pairs each name with the descriptor's fields in order and finds accessors by
		// reflection from it. For example, "Item" is the third name, so it matches field 3, which
		// NotificationMessage writes from its plugins list. That field is repeated, so the table
		// looks for getItemList, getItemCount and getItem. Renaming a Java accessor without
		// changing its name here breaks that lookup.
		MetricsDescriptors.notificationMessageTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.notificationMessageDescriptor,
				new String[] { "Type", "Header", "Item",
						"NotifierConfig", "StatusInfo", "Notification",
						"Data", "DetailedView", "CallState",
						"DeviceInfo", "CallSettings", "Settings",
						"NotificationRef", "DeleteRequest", "MissingPlugin",
						"Group", "ConversationResponse" },
				NotificationMessage.class, ConfigBuilder.class);
		// Nested types are picked by position from getNestedTypes(), indexes 0 through 17. Inserting or
		// reordering a nested type shifts every later index, which pairs descriptors with the
		// wrong classes.
		MetricsDescriptors.notifierInitMessageBuilderDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(0);
		// Each table pairs a message class with the builder class that builds it. If either class
		// or a camel-case name does not match the nested type picked by index, reflective access
		// fails when the table is first used.
		MetricsDescriptors.notifierInitMessageBuilderTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.notifierInitMessageBuilderDescriptor,
				new String[] { "Ids" },
				NotifierInitMessageBuilder.class, NotifierInitFieldsBuilder.class);
		MetricsDescriptors.valueMessageDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(1);
		MetricsDescriptors.valueMessageAccessors = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.valueMessageDescriptor,
				new String[] { "Value", "Label", "Data" },
				ValueMessage.class, ValueMessageBuilder.class);
		MetricsDescriptors.doubleMessageDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(2);
		MetricsDescriptors.doubleMessageAccessors = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.doubleMessageDescriptor, new String[] {
				"Value" }, DoubleMessage.class, DoubleMessageBuilder.class);
		MetricsDescriptors.extraDescriptorI2 = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(3);
		MetricsDescriptors.extraAccessorsJ = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.extraDescriptorI2,
				new String[] { "Enabled" }, EnabledState.class, EnabledStateBuilder.class);
		MetricsDescriptors.notifierMessageBuilderDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(4);
		MetricsDescriptors.notifierMessageBuilderTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.notifierMessageBuilderDescriptor,
				new String[] { "Id", "Title", "Text",
						"Icon", "PostTime", "Active",
						"Enabled", "Ongoing", "TimeStamp",
						"Clearable", "Alerting", "ChannelId" },
				NotifierMessageBuilder.class, NotifierFieldsBuilder.class);
		MetricsDescriptors.measurementDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes()
				.get(5);
		MetricsDescriptors.measurementAccessorTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.measurementDescriptor, new String[] {
				"Value", "Accuracy",
				"Source", "Name" },
				Measurement.class, MeasurementBuilder.class);
		MetricsDescriptors.readingDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes()
				.get(6);
		MetricsDescriptors.readingAccessorTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.readingDescriptor, new String[] {
				"Value", "Accuracy",
				"Name", "Enabled" }, Reading.class,
				ReadingBuilder.class);
		MetricsDescriptors.extraDescriptorQ = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes()
				.get(7);
		MetricsDescriptors.extraAccessorsR = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.extraDescriptorQ, new String[] {
				"Name", "Tag",
				"Count", "Timestamp",
				"Score" }, EventRecord.class, EventRecordBuilder.class);
		MetricsDescriptors.stringValueDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes()
				.get(8);
		MetricsDescriptors.stringValueFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.stringValueDescriptor, new String[] {
				"Value" }, StringValue.class, StringValueBuilder.class);
		MetricsDescriptors.doubleValueDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes()
				.get(9);
		MetricsDescriptors.doubleValueFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.doubleValueDescriptor, new String[] {
				"Value" }, DoubleValue.class, DoubleValueBuilder.class);
		MetricsDescriptors.pluginSettingsDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(
				10);
		// These four names line up with PluginSettings field numbers 1 to 4 (score, enabled,
		// showNotifDuringWrkOut, deviceName). The reflective lookup resolves to accessors such as
		// hasShowNotifDuringWrkOut and getDeviceName on both PluginSettings and
		// PluginSettingsBuilder.
		MetricsDescriptors.pluginSettingsTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.pluginSettingsDescriptor,
				new String[] { "Score", "Enabled",
						"ShowNotifDuringWrkOut", "DeviceName" }, PluginSettings.class,
				PluginSettingsBuilder.class);
		MetricsDescriptors.seriesDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(
				11);
		// Series is built by DoubleSampleBuilder, so the table looks for the Value and Values
		// accessors on those two classes.
		MetricsDescriptors.seriesAccessors = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.seriesDescriptor,
				new String[] { "Value", "Values" }, Series.class, DoubleSampleBuilder.class);
		MetricsDescriptors.doubleListDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(
				12);
		MetricsDescriptors.doubleListFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.doubleListDescriptor,
				new String[] { "Values" }, DoubleList.class, DoubleListBuilder.class);
		MetricsDescriptors.labelDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(
				13);
		MetricsDescriptors.labelAccessorTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.labelDescriptor,
				new String[] { "Label" }, Label.class, NamedValueBuilder.class);
		MetricsDescriptors.entryDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(
				14);
		MetricsDescriptors.entryFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.entryDescriptor,
				new String[] { "Code", "Label" }, EntryMessage.class, EntryBuilder.class);
		MetricsDescriptors.recordDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(
				15);
		MetricsDescriptors.recordFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.recordDescriptor,
				new String[] { "Score", "Timestamp", "Title",
						"Icon", "Priority", "Tag",
						"Entry" }, RecordMessage.class, RecordBuilder.class);
		MetricsDescriptors.sampleDescriptor = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(
				16);
		MetricsDescriptors.sampleAccessors = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.sampleDescriptor,
				new String[] { "Value", "Count", "Text" }, Sample.class, SampleBuilder.class);
		MetricsDescriptors.extraDescriptorK = (Descriptors.Descriptor) MetricsDescriptors.notificationMessageDescriptor.getNestedTypes().get(
				17);
		// The last nested type, index 17, takes eight names, the largest count among the nested
		// tables here. Each name must have matching accessors on both ReportData and
		// NotificationBuilder.
		MetricsDescriptors.extraAccessorsL = new GeneratedMessage.FieldAccessorTable(MetricsDescriptors.extraDescriptorK,
				new String[] { "Ratio", "Count", "Label",
						"Summary", "Title", "Record",
						"Entry", "Rating"}, ReportData.class, NotificationBuilder.class);
		// Returning null tells the runtime there are no extensions to register for this file.
		return null;
	}
}
