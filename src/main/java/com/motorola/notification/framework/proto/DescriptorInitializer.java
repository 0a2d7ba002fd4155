package com.motorola.notification.framework.proto;

import com.google.a.aD;
import com.google.a.aN;
import com.google.a.aO;
import com.google.a.aU;
import com.google.a.bj;

// Assigns the message descriptors and field accessor tables once the file descriptor is built.
final class DescriptorInitializer implements aO {
	/**
	 * Every descriptor and table below comes from root, so none of them can be used until this
	 * method has run.
	 */
	@Override
	public final aU a(aN root) {
		// Stored first, because every later lookup starts from this root, either directly or
		// through getDescriptor().
		MetricsDescriptors.descriptor = root;
		// Index 0 is taken as the NotificationMessage type. If that entry is not an aD, the cast
		// throws ClassCastException.
		MetricsDescriptors.notificationMessageDescriptor = (aD) MetricsDescriptors.getDescriptor().a().get(0);
		// Names are positional and pair with NotificationMessage and ConfigBuilder. Renaming or
		// reordering a field needs the same change in this array.
		MetricsDescriptors.notificationMessageTable = new bj(MetricsDescriptors.notificationMessageDescriptor,
				new String[] { "MessageId", "NotifierInitParams",
						"PluginInitParams", "PluginDeInitParams",
						"CommandResponseParams", "NotificationParams",
						"DetailedViewParams", "DetailedViewSelParams",
						"CallStateInfoParams", "HfpDisConnectParams",
						"MuteRingingCall", "CallSettings", "DeleteNotifications",
						"MissingPluginIdParams", "ForgetSp", "Conversation",
						"ConversationResponseAction" },
				NotificationMessage.class, ConfigBuilder.class);
		// Nested types are picked by position from e(), indexes 0 through 17. Inserting or
		// reordering a nested type shifts every later index, which pairs descriptors with the
		// wrong classes.
		MetricsDescriptors.notifierInitMessageBuilderDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(0);
		MetricsDescriptors.notifierInitMessageBuilderTable = new bj(MetricsDescriptors.notifierInitMessageBuilderDescriptor,
				new String[] { "PluginId" },
				NotifierInitMessageBuilder.class, NotifierInitFieldsBuilder.class);
		MetricsDescriptors.valueMessageDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(1);
		MetricsDescriptors.valueMessageTable = new bj(MetricsDescriptors.valueMessageDescriptor,
				new String[] { "PluginId", "PluginName", "Icon" },
				ValueMessage.class, ValueMessageBuilder.class);
		MetricsDescriptors.doubleMessageDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(2);
		MetricsDescriptors.doubleMessageTable = new bj(MetricsDescriptors.doubleMessageDescriptor, new String[] {
				"PluginId", }, DoubleMessage.class, DoubleMessageBuilder.class);
		MetricsDescriptors.enabledStateDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(3);
		MetricsDescriptors.enabledStateTable = new bj(MetricsDescriptors.enabledStateDescriptor,
				new String[] { "Status", }, EnabledState.class, EnabledStateBuilder.class);
		MetricsDescriptors.notifierMessageBuilderDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(4);
		MetricsDescriptors.notifierMessageBuilderTable = new bj(MetricsDescriptors.notifierMessageBuilderDescriptor,
				new String[] { "PluginId", "Title", "Body", "IconImage",
						"NotifId", "ShowNotif", "AddToListView",
						"HasDetailedView", "TimeStamp", "PrivacyMode",
						"ShowNotifDuringWrkOut", "IncomingNo", },
				NotifierMessageBuilder.class, NotifierFieldsBuilder.class);
		MetricsDescriptors.measurementDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e()
				.get(5);
		MetricsDescriptors.measurementTable = new bj(MetricsDescriptors.measurementDescriptor, new String[] {
				"PluginId", "NotifId", "Data", "FileName", },
				Measurement.class, MeasurementBuilder.class);
		MetricsDescriptors.readingDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e()
				.get(6);
		MetricsDescriptors.readingTable = new bj(MetricsDescriptors.readingDescriptor, new String[] {
				"PluginId", "NotifId", "Url", "Focus", }, Reading.class,
				ReadingBuilder.class);
		MetricsDescriptors.eventRecordDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e()
				.get(7);
		MetricsDescriptors.eventRecordTable = new bj(MetricsDescriptors.eventRecordDescriptor, new String[] {
				"IncomingNo", "DisplayName", "State", "TimeStamp",
				"CallNotifId", }, EventRecord.class, EventRecordBuilder.class);
		MetricsDescriptors.stringValueDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e()
				.get(8);
		MetricsDescriptors.stringValueTable = new bj(MetricsDescriptors.stringValueDescriptor, new String[] {
				"DeviceAddress", }, StringValue.class, StringValueBuilder.class);
		MetricsDescriptors.doubleValueDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e()
				.get(9);
		MetricsDescriptors.doubleValueTable = new bj(MetricsDescriptors.doubleValueDescriptor, new String[] {
				"PluginId", }, DoubleValue.class, DoubleValueBuilder.class);
		MetricsDescriptors.pluginSettingsDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(
				10);
		MetricsDescriptors.pluginSettingsTable = new bj(MetricsDescriptors.pluginSettingsDescriptor,
				new String[] { "PluginId", "Enable", "ShowNotifDuringWrkOut",
						"DeviceName", }, PluginSettings.class,
				PluginSettingsBuilder.class);
		MetricsDescriptors.seriesDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(
				11);
		MetricsDescriptors.seriesTable = new bj(MetricsDescriptors.seriesDescriptor,
				new String[] { "PluginId", "NotifId", }, Series.class, DoubleSampleBuilder.class);
		MetricsDescriptors.doubleListDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(
				12);
		MetricsDescriptors.doubleListTable = new bj(MetricsDescriptors.doubleListDescriptor,
				new String[] { "PluginId", }, DoubleList.class, DoubleListBuilder.class);
		MetricsDescriptors.labelDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(
				13);
		MetricsDescriptors.labelTable = new bj(MetricsDescriptors.labelDescriptor,
				new String[] { "DeviceAddress", }, Label.class, NamedValueBuilder.class);
		MetricsDescriptors.entryMessageDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(
				14);
		MetricsDescriptors.entryMessageTable = new bj(MetricsDescriptors.entryMessageDescriptor,
				new String[] { "UrlType", "Url", }, EntryMessage.class, EntryBuilder.class);
		MetricsDescriptors.recordMessageDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(
				15);
		MetricsDescriptors.recordMessageTable = new bj(MetricsDescriptors.recordMessageDescriptor,
				new String[] { "ConverationItemId", "TimeStamp", "SenderName",
						"SenderImage", "ItemType", "ConversationItemMsg",
						"ConversationActions" }, RecordMessage.class, RecordBuilder.class);
		MetricsDescriptors.sampleDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(
				16);
		MetricsDescriptors.sampleTable = new bj(MetricsDescriptors.sampleDescriptor,
				new String[] { "PluginId", "UrlType", "Url", }, Sample.class, SampleBuilder.class);
		MetricsDescriptors.reportDataDescriptor = (aD) MetricsDescriptors.notificationMessageDescriptor.e().get(
				17);
		// Index 17 is the last entry read. A further nested type would need its own lookup and
		// table here.
		MetricsDescriptors.reportDataTable = new bj(MetricsDescriptors.reportDataDescriptor,
				new String[] { "ConversationId", "TimeStamp", "SenderName",
						"SenderImage", "Post", "ConversationItem",
						"ConversationActions", "PluginId"}, ReportData.class, NotificationBuilder.class);
		// The return value carries nothing; all results go out through the static fields of
		// MetricsDescriptors.
		return null;
	}
}
