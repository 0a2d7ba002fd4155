/*
 * Builds NotificationMessage values from setters, from merges of other messages and from a
 * protobuf wire stream, and records which fields are present in one shared bit mask. Parsing goes
 * through mergeFrom(CodedInputStream, ...), which dispatches on each tag to code for that field.
 * Merging another message goes through mergeMessage. buildPartial or build then copy the state
 * into a new message and remap the presence bits into the message's flags. Each accessor checks
 * first whether a holder exists, because a field's value lives in that holder once it is created.
 * Lists are shared until their first change, and a per-list bit records when the builder owns a
 * private copy.
 */
package com.motorola.notification.framework.proto;

import java.io.IOException;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for NotificationMessage. Each singular sub-message lives either in its plain field or in
 * its matching SingleFieldBuilder holder, and each list lives either in its plain list or in its RepeatedFieldBuilder holder. The
 * builder field names differ from the message field names, and buildPartial shows which maps to
 * which.
 */
public final class ConfigBuilder extends GeneratedMessage.Builder<ConfigBuilder> implements ExtraMessageOrBuilder {

	/**
	 * A holder is created only by initBuilders (when BuilderParents.alwaysUseFieldBuilders() is
	 * true) or, for the two lists, by their holder getters. Creating a holder sets the paired
	 * plain field to null, so from then on every read and write must go through the holder.
	 */
	private SingleFieldBuilder<Series, DoubleSampleBuilder, DoubleSampleOrBuilder> shapeBuilder;
	private SingleFieldBuilder<DoubleList, DoubleListBuilder, DoubleListOrBuilder> colorBuilder;
	private SingleFieldBuilder<Label, NamedValueBuilder, NamedValueOrBuilder> badgeBuilder;
	private RepeatedFieldBuilder<ReportData, NotificationBuilder, ExtraOrBuilder> groupsBuilder;
	private SingleFieldBuilder<Sample, SampleBuilder, SampleOrBuilder> optionsBuilder;
	/**
	 * Bit layout: 0x1 kind, 0x2 header, 0x4 items is a private mutable copy, 0x8 details, 0x10
	 * settings, 0x20 limits, 0x40 window, 0x80 payload, 0x100 timing, 0x200 route, 0x400 extra,
	 * 0x800 filter, 0x1000 shape, 0x2000 color, 0x4000 badge, 0x8000 groups is a private mutable
	 * copy, 0x10000 options. Bits 0x4 and 0x8000 track ownership, not presence.
	 */
	private int bitField0;
	/**
	 * Holds field 1, which is read as a raw varint. buildPartial copies it into result.type even
	 * when bit 0x1 is clear, so an unset kind is built as 0.
	 */
	private int kind;
	private SingleFieldBuilder<NotifierInitMessageBuilder, NotifierInitFieldsBuilder, NotifierInitMessageOrBuilder> headerBuilder;
	private RepeatedFieldBuilder<ValueMessage, ValueMessageBuilder, ValueMessageOrBuilder> itemsBuilder;
	private SingleFieldBuilder<DoubleMessage, DoubleMessageBuilder, DoubleMessageOrBuilder> detailsBuilder;
	private SingleFieldBuilder<EnabledState, EnabledStateBuilder, EnabledStateOrBuilder> settingsBuilder;
	private SingleFieldBuilder<NotifierMessageBuilder, NotifierFieldsBuilder, NotifierMessageOrBuilder> limitsBuilder;
	private SingleFieldBuilder<Measurement, MeasurementBuilder, MeasurementOrBuilder> windowBuilder;
	private SingleFieldBuilder<Reading, ReadingBuilder, ReadingOrBuilder> payloadBuilder;
	private SingleFieldBuilder<EventRecord, EventRecordBuilder, EventRecordOrBuilder> timingBuilder;
	private SingleFieldBuilder<StringValue, StringValueBuilder, StringValueOrBuilder> routeBuilder;
	private SingleFieldBuilder<DoubleValue, DoubleValueBuilder, DoubleValueOrBuilder> extraBuilder;
	private SingleFieldBuilder<PluginSettings, PluginSettingsBuilder, PluginSettingsOrBuilder> filterBuilder;
	/**
	 * Plain values start as each type's shared default instance. mergeMessage compares the current
	 * value with that instance by identity to choose between replacing it and merging into it.
	 */
	private NotifierInitMessageBuilder header = NotifierInitMessageBuilder.getDefaultInstance();
	/**
	 * Starts as the immutable shared empty list. While bit 0x4 is clear the list may be shared
	 * with a built or merged message, so ensureItemsMutable must copy it before any change.
	 */
	private List<ValueMessage> items = Collections.emptyList();
	private DoubleMessage details = DoubleMessage.getDefaultInstance();
	private EnabledState settings = EnabledState.getDefaultInstance();
	private NotifierMessageBuilder limits = NotifierMessageBuilder.getDefaultInstance();
	private Measurement window = Measurement.getDefaultInstance();
	private Reading payload = Reading.getDefaultInstance();
	private EventRecord timing = EventRecord.getDefaultInstance();
	private StringValue route = StringValue.getDefaultInstance();
	private DoubleValue extra = DoubleValue.getDefaultInstance();
	private PluginSettings filter = PluginSettings.getDefaultInstance();
	private Series shape = Series.getDefaultInstance();
	private DoubleList color = DoubleList.getDefaultInstance();
	private Label badge = Label.getDefaultInstance();
	/**
	 * Follows the same sharing rule as items, but ownership is tracked by bit 0x8000.
	 */
	private List<ReportData> groups = Collections.emptyList();
	private Sample options = Sample.getDefaultInstance();

	/**
	 * Copies by building a partial snapshot and merging it into a fresh builder. As a side effect
	 * this builder's plain lists are frozen, so its next list change makes a copy first.
	 */
	@Override
	public final ConfigBuilder clone() {
		return cloneBuilder();
	}

	/**
	 * Sends NotificationMessage inputs to mergeMessage and any other message type to the base
	 * class's generic merge.
	 */
	@Override
	public final ConfigBuilder mergeFrom(Message other) {
		return mergeFromMessage(other);
	}

	/**
	 * Parses from the stream into this builder. Fields read before an IOException stay applied.
	 */
	@Override
	public final ConfigBuilder mergeFrom(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public final Message getDefaultInstanceForType() {
		return NotificationMessage.getDefaultInstance();
	}

	@Override
	public final Descriptors.Descriptor getDescriptorForType() {
		return NotificationMessage.getDescriptor();
	}

	/**
	 * Supplies the table that the base class's reflective accessors use. That table resolves field
	 * names to methods such as hasHeader and getHeader further down.
	 */
	@Override
	protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return MetricsDescriptors.notificationMessageTable;
	}

	/**
	 * Only the group entries decide the result; kind and the singular sub-messages are not
	 * consulted, so a builder with no groups reports true. Each entry is read from groups or from
	 * groupsBuilder, whichever is active, and the loop bound comes from the same source.
	 */
	@Override
	public final boolean isInitialized() {
		// every repeated group entry must itself be initialized
		for (int i = 0; i < (this.groupsBuilder == null ? this.groups.size()
				: this.groupsBuilder.getCount()); i++) {
			if (!(this.groupsBuilder == null ? this.groups.get(i)
					: this.groupsBuilder.getMessage(i))
					.isInitialized()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Used by createBuilder and cloneBuilder. initBuilders runs only after the base constructor
	 * has finished, because holders need getParentForChildren() and isClean() from the base
	 * builder.
	 */
	ConfigBuilder() {
		initBuilders();
	}

	/**
	 * Passes the parent returned by BuilderParents.cast(p) to the base builder before initBuilders
	 * runs. Holders created there are therefore attached to that parent.
	 */
	private ConfigBuilder(Object p) {
		super(BuilderParents.cast(p));
		initBuilders();
	}

	/**
	 * Matches the private constructor except for the unused byte. Its package-level access lets
	 * other classes in this package create a builder with a parent.
	 */
	ConfigBuilder(Object p, byte unused) {
		this(p);
	}

	/**
	 * Used after parsing. It builds without the check, then throws an InvalidProtocolBufferException if the result is not
	 * initialized.
	 */
	static NotificationMessage buildChecked(ConfigBuilder builder) throws InvalidProtocolBufferException {
		// buildPartial freezes this builder's plain lists even when the initialization check below
		// then throws. The builder stays usable afterwards.
		NotificationMessage result = builder.buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		}
		return result;
	}

	static ConfigBuilder createBuilder() {
		return new ConfigBuilder();
	}

	/**
	 * Does nothing unless alwaysUseFieldBuilders() is true. In that case it moves every field into
	 * a holder seeded with the current plain value and nulls the plain field. Each null check
	 * keeps an existing holder from being replaced.
	 */
	private void initBuilders() {
		if (BuilderParents.alwaysUseFieldBuilders()) {
			if (this.headerBuilder == null) {
				this.headerBuilder = new SingleFieldBuilder(this.header, getParentForChildren(), isClean());
				this.header = null;
			}
			// The list holder is created through its getter, which also tells the holder whether
			// items is already a private copy (bit 0x4).
			getItemsBuilder();
			if (this.detailsBuilder == null) {
				this.detailsBuilder = new SingleFieldBuilder(this.details, getParentForChildren(), isClean());
				this.details = null;
			}
			if (this.settingsBuilder == null) {
				this.settingsBuilder = new SingleFieldBuilder(this.settings, getParentForChildren(), isClean());
				this.settings = null;
			}
			if (this.limitsBuilder == null) {
				this.limitsBuilder = new SingleFieldBuilder(this.limits, getParentForChildren(), isClean());
				this.limits = null;
			}
			if (this.windowBuilder == null) {
				this.windowBuilder = new SingleFieldBuilder(this.window, getParentForChildren(), isClean());
				this.window = null;
			}
			if (this.payloadBuilder == null) {
				this.payloadBuilder = new SingleFieldBuilder(this.payload, getParentForChildren(), isClean());
				this.payload = null;
			}
			if (this.timingBuilder == null) {
				this.timingBuilder = new SingleFieldBuilder(this.timing, getParentForChildren(), isClean());
				this.timing = null;
			}
			if (this.routeBuilder == null) {
				this.routeBuilder = new SingleFieldBuilder(this.route, getParentForChildren(), isClean());
				this.route = null;
			}
			if (this.extraBuilder == null) {
				this.extraBuilder = new SingleFieldBuilder(this.extra, getParentForChildren(), isClean());
				this.extra = null;
			}
			if (this.filterBuilder == null) {
				this.filterBuilder = new SingleFieldBuilder(this.filter, getParentForChildren(), isClean());
				this.filter = null;
			}
			if (this.shapeBuilder == null) {
				this.shapeBuilder = new SingleFieldBuilder(this.shape, getParentForChildren(), isClean());
				this.shape = null;
			}
			if (this.colorBuilder == null) {
				this.colorBuilder = new SingleFieldBuilder(this.color, getParentForChildren(), isClean());
				this.color = null;
			}
			if (this.badgeBuilder == null) {
				this.badgeBuilder = new SingleFieldBuilder(this.badge, getParentForChildren(), isClean());
				this.badge = null;
			}
			// Groups go through their getter for the same reason as items, using bit 0x8000.
			getGroupsBuilder();
			if (this.optionsBuilder == null) {
				this.optionsBuilder = new SingleFieldBuilder(this.options, getParentForChildren(), isClean());
				this.options = null;
			}
		}
	}

	private ConfigBuilder cloneBuilder() {
		// mergeMessage's identity check against the default instance cannot skip this merge,
		// because buildPartial always constructs a new message object.
		return new ConfigBuilder().mergeMessage(buildPartial());
	}

	/**
	 * Throws the unchecked exception from newUninitializedMessageException when the result fails
	 * isInitialized. Parse paths use buildChecked instead, which rethrows it as
	 * InvalidProtocolBufferException.
	 */
	public final NotificationMessage build() {
		NotificationMessage result = buildPartial();
		if (result.isInitialized()) {
			return result;
		}
		throw newUninitializedMessageException(result);
	}

	public final NotificationMessage buildPartial() {
		// The builder's bits are captured first, because the list-freezing steps below clear 0x4
		// and 0x8000 in this.bitField0 partway through.
		int from_bitField0_ = this.bitField0;
		int to_bitField0_ = 0;
		NotificationMessage result = new NotificationMessage(this, (byte) 0);
		if ((from_bitField0_ & 0x1) == 1) {
			to_bitField0_ = 0 | 1;
		}
		// Bits 0x1 and 0x2 keep their positions in the message flags. After that the mapping
		// shifts, as the 0x8 case below shows.
		result.type = this.kind;
		// the message's presence bits skip the builder's list bits (0x4 and 0x8000)
		if ((from_bitField0_ & 0x2) == 2) {
			to_bitField0_ |= 2;
		}
		if (this.headerBuilder == null) {
			result.header = this.header;
		} else {
			result.header = this.headerBuilder.build();
		}
		if (this.itemsBuilder == null) {
			// Freezing wraps the list as unmodifiable and clears bit 0x4, so the message and this
			// builder share the wrapper. A later addItem then copies the list through
			// ensureItemsMutable rather than changing the built message.
			if ((this.bitField0 & 0x4) == 4) {
				this.items = Collections.unmodifiableList(this.items);
				this.bitField0 &= 0xFFFFFFFB;
			}
			result.plugins = this.items;
		} else {
			result.plugins = this.itemsBuilder.build();
		}
		// The mapping skips list bits. Builder bit 0x8 (details) becomes message flag 4, each bit
		// up to 0x4000 moves down one position, and 0x10000 moves down two positions to 0x4000.
		if ((from_bitField0_ & 0x8) == 8) {
			to_bitField0_ |= 4;
		}
		if (this.detailsBuilder == null) {
			result.notifierConfig = this.details;
		} else {
			result.notifierConfig = this.detailsBuilder.build();
		}
		if ((from_bitField0_ & 0x10) == 16) {
			to_bitField0_ |= 8;
		}
		if (this.settingsBuilder == null) {
			result.statusInfo = this.settings;
		} else {
			result.statusInfo = this.settingsBuilder.build();
		}
		if ((from_bitField0_ & 0x20) == 32) {
			to_bitField0_ |= 16;
		}
		if (this.limitsBuilder == null) {
			result.notification = this.limits;
		} else {
			result.notification = this.limitsBuilder.build();
		}
		if ((from_bitField0_ & 0x40) == 64) {
			to_bitField0_ |= 32;
		}
		if (this.windowBuilder == null) {
			result.data = this.window;
		} else {
			result.data = this.windowBuilder.build();
		}
		if ((from_bitField0_ & 0x80) == 128) {
			to_bitField0_ |= 64;
		}
		if (this.payloadBuilder == null) {
			result.detailedView = this.payload;
		} else {
			result.detailedView = this.payloadBuilder.build();
		}
		if ((from_bitField0_ & 0x100) == 256) {
			to_bitField0_ |= 128;
		}
		if (this.timingBuilder == null) {
			result.callState = this.timing;
		} else {
			result.callState = this.timingBuilder.build();
		}
		if ((from_bitField0_ & 0x200) == 512) {
			to_bitField0_ |= 256;
		}
		if (this.routeBuilder == null) {
			result.deviceInfo = this.route;
		} else {
			result.deviceInfo = this.routeBuilder.build();
		}
		if ((from_bitField0_ & 0x400) == 1024) {
			to_bitField0_ |= 512;
		}
		if (this.extraBuilder == null) {
			result.callSettings = this.extra;
		} else {
			result.callSettings = this.extraBuilder.build();
		}
		if ((from_bitField0_ & 0x800) == 2048) {
			to_bitField0_ |= 1024;
		}
		if (this.filterBuilder == null) {
			result.settings = this.filter;
		} else {
			result.settings = this.filterBuilder.build();
		}
		if ((from_bitField0_ & 0x1000) == 4096) {
			to_bitField0_ |= 2048;
		}
		if (this.shapeBuilder == null) {
			result.notificationRef = this.shape;
		} else {
			result.notificationRef = this.shapeBuilder.build();
		}
		if ((from_bitField0_ & 0x2000) == 8192) {
			to_bitField0_ |= 4096;
		}
		if (this.colorBuilder == null) {
			result.deleteRequest = this.color;
		} else {
			result.deleteRequest = this.colorBuilder.build();
		}
		if ((from_bitField0_ & 0x4000) == 16384) {
			to_bitField0_ |= 8192;
		}
		if (this.badgeBuilder == null) {
			result.missingPlugin = this.badge;
		} else {
			result.missingPlugin = this.badgeBuilder.build();
		}
		if (this.groupsBuilder == null) {
			// Same freeze-and-share step as for items, using bit 0x8000 (0xFFFF7FFF clears only
			// that bit).
			if ((this.bitField0 & 0x8000) == 32768) {
				this.groups = Collections.unmodifiableList(this.groups);
				this.bitField0 &= 0xFFFF7FFF;
			}
			result.conversations = this.groups;
		} else {
			result.conversations = this.groupsBuilder.build();
		}
		if ((from_bitField0_ & 0x10000) == 65536) {
			to_bitField0_ |= 16384;
		}
		if (this.optionsBuilder == null) {
			result.conversationResponse = this.options;
		} else {
			result.conversationResponse = this.optionsBuilder.build();
		}
		// Example: bitField0 = 0x1|0x4|0x10 = 0x15 gives flags 1|8 = 9. The items list is frozen,
		// bit 0x4 is cleared, and bit 0x4 does not appear in the flags.
		result.flags = to_bitField0_;
		onBuilt();
		return result;
	}

	private ConfigBuilder mergeFromMessage(Message other) {
		if ((other instanceof NotificationMessage)) {
			return mergeMessage((NotificationMessage) other);
		}
		super.mergeFrom(other);
		return this;
	}

	/**
	 * Applies protobuf merge rules. A set kind overwrites the current one, each present
	 * sub-message merges into the current value, and lists are appended. Unknown fields are merged
	 * last. Absent fields in other leave this builder unchanged.
	 */
	public final ConfigBuilder mergeMessage(NotificationMessage other) {
		// Only the exact default object is skipped. An equal but distinct empty message still runs
		// through every check below, and none of them change anything.
		if (other == NotificationMessage.getDefaultInstance()) {
			return this;
		}
		if (other.hasType()) {
			setKind(other.getType());
		}
		if (other.hasHeader()) {
			NotifierInitMessageBuilder value = other.getHeader();
			if (this.headerBuilder == null) {
				// The current value is merged field by field only when it is present and is not
				// the default instance. Otherwise the incoming message replaces it outright.
				if (((this.bitField0 & 0x2) == 2)
						&& (this.header != NotifierInitMessageBuilder
								.getDefaultInstance())) {
					this.header = NotifierInitMessageBuilder
							.newBuilder(this.header).mergeFrom(value).buildPartial();
				} else {
					this.header = value;
				}
				onChanged();
			} else {
				this.headerBuilder.mergeFrom(value);
			}
			// Presence is set in both branches, including when the holder did the merge.
			this.bitField0 |= 2;
		}
		// With no holder, an empty items list adopts other's list itself and clears bit 0x4. The
		// next local change then copies it instead of altering other. A non-empty list is first
		// made private and then extended.
		if (this.itemsBuilder == null) {
			if (!other.plugins.isEmpty()) {
				if (this.items.isEmpty()) {
					this.items = other.plugins;
					this.bitField0 &= 0xFFFFFFFB;
				} else {
					ensureItemsMutable();
					this.items.addAll(other.plugins);
				}
				onChanged();
			}
		} else if (!other.plugins.isEmpty()) {
			// An empty holder is disposed of and the incoming list is adopted as plain items. A
			// new holder is created again only when alwaysUseFieldBuilders() is true, and
			// getItemsBuilder then takes the list and nulls items.
			if (this.itemsBuilder.isEmpty()) {
				this.itemsBuilder.dispose();
				this.itemsBuilder = null;
				this.items = other.plugins;
				this.bitField0 &= 0xFFFFFFFB;
				this.itemsBuilder = (BuilderParents.alwaysUseFieldBuilders() ? getItemsBuilder()
						: null);
			} else {
				this.itemsBuilder.addAllMessages(other.plugins);
			}
		}
		// Uses the same merge-or-replace rule as header for notifierConfig, which is stored in
		// details under bit 0x8.
		if (other.hasNotifierConfig()) {
			DoubleMessage value = other.getNotifierConfig();
			if (this.detailsBuilder == null) {
				if (((this.bitField0 & 0x8) == 8)
						&& (this.details != DoubleMessage.getDefaultInstance())) {
					this.details = DoubleMessage
							.newBuilder(this.details).mergeFrom(value).buildPartial();
				} else {
					this.details = value;
				}
				onChanged();
			} else {
				this.detailsBuilder.mergeFrom(value);
			}
			this.bitField0 |= 8;
		}
		// Incoming statusInfo is stored in the builder field named settings, tracked by bit 0x10.
		if (other.hasStatusInfo()) {
			EnabledState value = other.getStatusInfo();
			if (this.settingsBuilder == null) {
				if (((this.bitField0 & 0x10) == 16)
						&& (this.settings != EnabledState.getDefaultInstance())) {
					this.settings = EnabledState
							.newBuilder(this.settings).mergeFrom(value).buildPartial();
				} else {
					this.settings = value;
				}
				onChanged();
			} else {
				this.settingsBuilder.mergeFrom(value);
			}
			this.bitField0 |= 16;
		}
		// Incoming notification is stored in limits, tracked by bit 0x20.
		if (other.hasNotification()) {
			NotifierMessageBuilder value = other.getNotification();
			if (this.limitsBuilder == null) {
				if (((this.bitField0 & 0x20) == 32)
						&& (this.limits != NotifierMessageBuilder
								.getDefaultInstance())) {
					this.limits = NotifierMessageBuilder
							.newBuilder(this.limits).mergeFrom(value).buildPartial();
				} else {
					this.limits = value;
				}
				onChanged();
			} else {
				this.limitsBuilder.mergeFrom(value);
			}
			this.bitField0 |= 32;
		}
		// Incoming data is stored in window (bit 0x40), and detailedView below in payload (bit
		// 0x80).
		if (other.hasData()) {
			Measurement value = other.getData();
			if (this.windowBuilder == null) {
				if (((this.bitField0 & 0x40) == 64)
						&& (this.window != Measurement.getDefaultInstance())) {
					this.window = Measurement
							.newBuilder(this.window).mergeFrom(value).buildPartial();
				} else {
					this.window = value;
				}
				onChanged();
			} else {
				this.windowBuilder.mergeFrom(value);
			}
			this.bitField0 |= 64;
		}
		if (other.hasDetailedView()) {
			Reading value = other.getDetailedView();
			if (this.payloadBuilder == null) {
				if (((this.bitField0 & 0x80) == 128)
						&& (this.payload != Reading.getDefaultInstance())) {
					this.payload = Reading
							.newBuilder(this.payload).mergeFrom(value).buildPartial();
				} else {
					this.payload = value;
				}
				onChanged();
			} else {
				this.payloadBuilder.mergeFrom(value);
			}
			this.bitField0 |= 128;
		}
		// Incoming callState is stored in timing (bit 0x100), and deviceInfo below in route (bit
		// 0x200).
		if (other.hasCallState()) {
			EventRecord value = other.getCallState();
			if (this.timingBuilder == null) {
				if (((this.bitField0 & 0x100) == 256)
						&& (this.timing != EventRecord.getDefaultInstance())) {
					this.timing = EventRecord
							.newBuilder(this.timing).mergeFrom(value).buildPartial();
				} else {
					this.timing = value;
				}
				onChanged();
			} else {
				this.timingBuilder.mergeFrom(value);
			}
			this.bitField0 |= 256;
		}
		if (other.hasDeviceInfo()) {
			StringValue value = other.getDeviceInfo();
			if (this.routeBuilder == null) {
				if (((this.bitField0 & 0x200) == 512)
						&& (this.route != StringValue.getDefaultInstance())) {
					this.route = StringValue
							.newBuilder(this.route).mergeFrom(value).buildPartial();
				} else {
					this.route = value;
				}
				onChanged();
			} else {
				this.routeBuilder.mergeFrom(value);
			}
			this.bitField0 |= 512;
		}
		// Incoming callSettings is stored in extra (bit 0x400). The message field settings follows
		// and is stored in filter (bit 0x800), not in the builder field named settings.
		if (other.hasCallSettings()) {
			DoubleValue value = other.getCallSettings();
			if (this.extraBuilder == null) {
				if (((this.bitField0 & 0x400) == 1024)
						&& (this.extra != DoubleValue.getDefaultInstance())) {
					this.extra = DoubleValue
							.newBuilder(this.extra).mergeFrom(value).buildPartial();
				} else {
					this.extra = value;
				}
				onChanged();
			} else {
				this.extraBuilder.mergeFrom(value);
			}
			this.bitField0 |= 1024;
		}
		if (other.hasSettings()) {
			PluginSettings value = other.getSettings();
			if (this.filterBuilder == null) {
				if (((this.bitField0 & 0x800) == 2048)
						&& (this.filter != PluginSettings.getDefaultInstance())) {
					this.filter = PluginSettings
							.newBuilder(this.filter).mergeFrom(value).buildPartial();
				} else {
					this.filter = value;
				}
				onChanged();
			} else {
				this.filterBuilder.mergeFrom(value);
			}
			this.bitField0 |= 2048;
		}
		// Incoming notificationRef is stored in shape (bit 0x1000), deleteRequest below in color
		// (bit 0x2000), and missingPlugin in badge (bit 0x4000).
		if (other.hasNotificationRef()) {
			Series value = other.getNotificationRef();
			if (this.shapeBuilder == null) {
				if (((this.bitField0 & 0x1000) == 4096)
						&& (this.shape != Series.getDefaultInstance())) {
					this.shape =
							Series.newBuilder(this.shape)
									.mergeFrom(value).buildPartial();
				} else {
					this.shape = value;
				}
				onChanged();
			} else {
				this.shapeBuilder.mergeFrom(value);
			}
			this.bitField0 |= 4096;
		}
		if (other.hasDeleteRequest()) {
			DoubleList value = other.getDeleteRequest();
			if (this.colorBuilder == null) {
				if (((this.bitField0 & 0x2000) == 8192)
						&& (this.color != DoubleList.getDefaultInstance())) {
					this.color = DoubleList.newBuilder(this.color)
							.mergeFrom(value).buildPartial();
				} else {
					this.color = value;
				}
				onChanged();
			} else {
				this.colorBuilder.mergeFrom(value);
			}
			this.bitField0 |= 8192;
		}
		if (other.hasMissingPlugin()) {
			Label value = other.getMissingPlugin();
			if (this.badgeBuilder == null) {
				if (((this.bitField0 & 0x4000) == 16384)
						&& (this.badge != Label.getDefaultInstance())) {
					this.badge =
							Label.newBuilder(this.badge).mergeFrom(value)
									.buildPartial();
				} else {
					this.badge = value;
				}
				onChanged();
			} else {
				this.badgeBuilder.mergeFrom(value);
			}
			this.bitField0 |= 16384;
		}
		// Conversations are appended to groups by the same adopt-or-append rule as items, with bit
		// 0x8000 marking ownership.
		if (this.groupsBuilder == null) {
			if (!other.conversations.isEmpty()) {
				if (this.groups.isEmpty()) {
					this.groups = other.conversations;
					this.bitField0 &= 0xFFFF7FFF;
				} else {
					ensureGroupsMutable();
					this.groups.addAll(other.conversations);
				}
				onChanged();
			}
		} else if (!other.conversations.isEmpty()) {
			if (this.groupsBuilder.isEmpty()) {
				this.groupsBuilder.dispose();
				this.groupsBuilder = null;
				this.groups = other.conversations;
				this.bitField0 &= 0xFFFF7FFF;
				this.groupsBuilder = (BuilderParents.alwaysUseFieldBuilders() ? getGroupsBuilder()
						: null);
			} else {
				this.groupsBuilder.addAllMessages(other.conversations);
			}
		}
		// Incoming conversationResponse is stored in options, tracked by bit 0x10000.
		if (other.hasConversationResponse()) {
			Sample value = other.getConversationResponse();
			if (this.optionsBuilder == null) {
				if (((this.bitField0 & 0x10000) == 65536)
						&& (this.options != Sample.getDefaultInstance())) {
					this.options = Sample
							.newBuilder(this.options).mergeFrom(value).buildPartial();
				} else {
					this.options = value;
				}
				onChanged();
			} else {
				this.optionsBuilder.mergeFrom(value);
			}
			this.bitField0 |= 65536;
		}
		mergeUnknownFields(other.getUnknownFields());
		return this;
	}

	// reads tagged fields until end of input or a field that cannot be kept
	private ConfigBuilder mergeFromStream(com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		// Unknown fields are collected into a copy of the current set. The copy is installed only
		// when reading stops, so an IOException partway through leaves the builder's unknown
		// fields as they were.
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
		for (;;) {
			// A tag is the field number shifted left three bits plus the wire type. 8 is field 1
			// as a varint, 18 is field 2 length-delimited, and each later case adds 8 for the next
			// field number, up to 138 for field 17.
			int tag = input.readTag();
			switch (tag) {
			// readTag returns 0 at the end of input. This is the normal exit.
			case 0:
				setUnknownFields(unknownFields.build());
				onChanged();
				return this;
			case 8:
				this.bitField0 |= 1;
				this.kind = input.readRawVarint32();
				break;
			case 18:
				NotifierInitFieldsBuilder subBuilder3 = NotifierInitMessageBuilder
						.newBuilder();
				// If header is already present, its stored value is merged in first. A second
				// occurrence of field 2 in the stream therefore merges into the first rather than
				// replacing it.
				if ((this.bitField0 & 0x2) == 2) {
					subBuilder3.mergeFrom(this.headerBuilder == null ? this.header
						: this.headerBuilder.getMessage());
				}
				// Reads the length-prefixed sub-message into the fresh builder. A malformed length
				// or body throws here, before header or its presence bit change.
				input.readMessage(subBuilder3, extensionRegistry);
				NotifierInitMessageBuilder result3 = subBuilder3.buildPartial();
				if (this.headerBuilder == null) {
					if (result3 == null) {
						throw new NullPointerException();
					}
					this.header = result3;
					onChanged();
				} else {
					this.headerBuilder.setMessage(result3);
				}
				this.bitField0 |= 0x2;
				break;
			// Each occurrence of field 3 appends one element, and earlier elements are never
			// merged.
			case 26:
				ValueMessageBuilder subBuilder4 =
						ValueMessage.newBuilder();
				input.readMessage(subBuilder4, extensionRegistry);
				ValueMessage result4 = subBuilder4.buildPartial();
				if (this.itemsBuilder == null) {
					if (result4 == null) {
						throw new NullPointerException();
					}
					ensureItemsMutable();
					this.items.add(result4);
					onChanged();
				} else {
					this.itemsBuilder.addMessage(result4);
				}
				break;
			// Cases 34 through 122 repeat the header pattern for fields 4 to 15. Each merges into
			// the existing value when its bit is set and then sets that bit.
			case 34:
				DoubleMessageBuilder subBuilder5 =
						DoubleMessage.newBuilder();
				if ((this.bitField0 & 0x8) == 8) {
					subBuilder5.mergeFrom(this.detailsBuilder == null ? this.details
							: this.detailsBuilder.getMessage());
				}
				input.readMessage(subBuilder5, extensionRegistry);
				DoubleMessage result5 = subBuilder5.buildPartial();
				if (this.detailsBuilder == null) {
					if (result5 == null) {
						throw new NullPointerException();
					}
					this.details = result5;
					onChanged();
				} else {
					this.detailsBuilder.setMessage(result5);
				}
				this.bitField0 |= 0x8;
				break;
			case 42:
				EnabledStateBuilder subBuilder6 = EnabledState.newBuilder();
				if ((this.bitField0 & 0x10) == 16) {
					subBuilder6.mergeFrom(this.settingsBuilder == null ? this.settings
						: this.settingsBuilder.getMessage());
				}
				input.readMessage(subBuilder6, extensionRegistry);
				EnabledState result6 = subBuilder6.buildPartial();
				if (this.settingsBuilder == null) {
					if (result6 == null) {
						throw new NullPointerException();
					}
					this.settings = result6;
					onChanged();
				} else {
					this.settingsBuilder.setMessage(result6);
				}
				this.bitField0 |= 0x10;
				break;
			case 50:
				NotifierFieldsBuilder subBuilder7 =
						NotifierMessageBuilder.newBuilder();
				if ((this.bitField0 & 0x20) == 32) {
					subBuilder7.mergeFrom(this.limitsBuilder == null ? this.limits
							: this.limitsBuilder.getMessage());
				}
				input.readMessage(subBuilder7, extensionRegistry);
				NotifierMessageBuilder result7 = subBuilder7.buildPartial();
				if (this.limitsBuilder == null) {
					if (result7 == null) {
						throw new NullPointerException();
					}
					this.limits = result7;
					onChanged();
				} else {
					this.limitsBuilder.setMessage(result7);
				}
				this.bitField0 |= 0x20;
				break;
			case 58:
				MeasurementBuilder subBuilder8 =
						Measurement.newBuilder();
				if ((this.bitField0 & 0x40) == 64) {
					subBuilder8.mergeFrom(this.windowBuilder == null ? this.window
							: this.windowBuilder.getMessage());
				}
				input.readMessage(subBuilder8, extensionRegistry);
				Measurement result8 = subBuilder8.buildPartial();
				if (this.windowBuilder == null) {
					if (result8 == null) {
						throw new NullPointerException();
					}
					this.window = result8;
					onChanged();
				} else {
					this.windowBuilder.setMessage(result8);
				}
				this.bitField0 |= 0x40;
				break;
			case 66:
				ReadingBuilder subBuilder9 = Reading.newBuilder();
				if ((this.bitField0 & 0x80) == 128) {
					subBuilder9.mergeFrom(this.payloadBuilder == null ? this.payload
							: this.payloadBuilder.getMessage());
				}
				input.readMessage(subBuilder9, extensionRegistry);
				Reading result9 = subBuilder9.buildPartial();
				if (this.payloadBuilder == null) {
					if (result9 == null) {
						throw new NullPointerException();
					}
					this.payload = result9;
					onChanged();
				} else {
					this.payloadBuilder.setMessage(result9);
				}
				this.bitField0 |= 0x80;
				break;
			case 74:
				EventRecordBuilder subBuilder10 =
						EventRecord.newBuilder();
				if ((this.bitField0 & 0x100) == 256) {
					subBuilder10.mergeFrom(this.timingBuilder == null ? this.timing
							: this.timingBuilder.getMessage());
				}
				input.readMessage(subBuilder10, extensionRegistry);
				EventRecord result10 = subBuilder10.buildPartial();
				if (this.timingBuilder == null) {
					if (result10 == null) {
						throw new NullPointerException();
					}
					this.timing = result10;
					onChanged();
				} else {
					this.timingBuilder.setMessage(result10);
				}
				this.bitField0 |= 0x100;
				break;
			case 82:
				StringValueBuilder subBuilder11 =
						StringValue.newBuilder();
				if ((this.bitField0 & 0x200) == 512) {
					subBuilder11.mergeFrom(this.routeBuilder == null ? this.route
							: this.routeBuilder.getMessage());
				}
				input.readMessage(subBuilder11, extensionRegistry);
				StringValue result11 = subBuilder11.buildPartial();
				if (this.routeBuilder == null) {
					if (result11 == null) {
						throw new NullPointerException();
					}
					this.route = result11;
					onChanged();
				} else {
					this.routeBuilder.setMessage(result11);
				}
				this.bitField0 |= 0x200;
				break;
			case 90:
				DoubleValueBuilder subBuilder12 =
						DoubleValue.newBuilder();
				if ((this.bitField0 & 0x400) == 1024) {
					subBuilder12.mergeFrom(this.extraBuilder == null ? this.extra
							: this.extraBuilder.getMessage());
				}
				input.readMessage(subBuilder12, extensionRegistry);
				DoubleValue result12 = subBuilder12.buildPartial();
				if (this.extraBuilder == null) {
					if (result12 == null) {
						throw new NullPointerException();
					}
					this.extra = result12;
					onChanged();
				} else {
					this.extraBuilder.setMessage(result12);
				}
				this.bitField0 |= 0x400;
				break;
			case 98:
				PluginSettingsBuilder subBuilder13 =
						PluginSettings.newBuilder();
				if ((this.bitField0 & 0x800) == 2048) {
					subBuilder13.mergeFrom(this.filterBuilder == null ? this.filter
							: this.filterBuilder.getMessage());
				}
				input.readMessage(subBuilder13, extensionRegistry);
				PluginSettings result13 = subBuilder13.buildPartial();
				if (this.filterBuilder == null) {
					if (result13 == null) {
						throw new NullPointerException();
					}
					this.filter = result13;
					onChanged();
				} else {
					this.filterBuilder.setMessage(result13);
				}
				this.bitField0 |= 0x800;
				break;
			case 106:
				DoubleSampleBuilder subBuilder14 =
						Series.newBuilder();
				if ((this.bitField0 & 0x1000) == 4096) {
					subBuilder14.mergeFrom(this.shapeBuilder == null ? this.shape
							: this.shapeBuilder.getMessage());
				}
				input.readMessage(subBuilder14, extensionRegistry);
				Series result14 = subBuilder14.buildPartial();
				if (this.shapeBuilder == null) {
					if (result14 == null) {
						throw new NullPointerException();
					}
					this.shape = result14;
					onChanged();
				} else {
					this.shapeBuilder.setMessage(result14);
				}
				this.bitField0 |= 0x1000;
				break;
			case 114:
				DoubleListBuilder subBuilder15 = DoubleList.newBuilder();
				if ((this.bitField0 & 0x2000) == 8192) {
					subBuilder15.mergeFrom(this.colorBuilder == null ? this.color
							: this.colorBuilder.getMessage());
				}
				input.readMessage(subBuilder15, extensionRegistry);
				DoubleList result15 = subBuilder15.buildPartial();
				if (this.colorBuilder == null) {
					if (result15 == null) {
						throw new NullPointerException();
					}
					this.color = result15;
					onChanged();
				} else {
					this.colorBuilder.setMessage(result15);
				}
				this.bitField0 |= 0x2000;
				break;
			case 122:
				NamedValueBuilder subBuilder16 =
						Label.newBuilder();
				if ((this.bitField0 & 0x4000) == 16384) {
					subBuilder16.mergeFrom(this.badgeBuilder == null ? this.badge
							: this.badgeBuilder.getMessage());
				}
				input.readMessage(subBuilder16, extensionRegistry);
				Label result16 = subBuilder16.buildPartial();
				if (this.badgeBuilder == null) {
					if (result16 == null) {
						throw new NullPointerException();
					}
					this.badge = result16;
					onChanged();
				} else {
					this.badgeBuilder.setMessage(result16);
				}
				this.bitField0 |= 0x4000;
				break;
			// Field 16 needs a two-byte tag on the wire, but readTag returns the decoded value, so
			// the case compares against 130 directly.
			case 130:
				NotificationBuilder subBuilder17 = ReportData.newBuilder();
				input.readMessage(subBuilder17, extensionRegistry);
				ReportData result17 = subBuilder17.buildPartial();
				if (this.groupsBuilder == null) {
					if (result17 == null) {
						throw new NullPointerException();
					}
					ensureGroupsMutable();
					this.groups.add(result17);
					onChanged();
				} else {
					this.groupsBuilder.addMessage(result17);
				}
				break;
			case 138:
				SampleBuilder subBuilder18 = Sample.newBuilder();
				if ((this.bitField0 & 0x10000) == 65536) {
					subBuilder18.mergeFrom(this.optionsBuilder == null ? this.options
							: this.optionsBuilder.getMessage());
				}
				input.readMessage(subBuilder18, extensionRegistry);
				Sample result18 = subBuilder18.buildPartial();
				if (this.optionsBuilder == null) {
					if (result18 == null) {
						throw new NullPointerException();
					}
					this.options = result18;
					onChanged();
				} else {
					this.optionsBuilder.setMessage(result18);
				}
				this.bitField0 |= 0x10000;
				break;
			// parseUnknownField keeps an unrecognized field in unknownFields. It returns false for
			// a tag that ends the enclosing group, and that stops reading just as tag 0 does.
			default:
				if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
					setUnknownFields(unknownFields.build());
					onChanged();
					return this;
				}
			}
		}
	}

	/**
	 * Does the same as setType: sets bit 0x1 and stores the value, which buildPartial copies into
	 * type.
	 */
	public final ConfigBuilder setKind(int value) {
		this.bitField0 |= 1;
		this.kind = value;
		onChanged();
		return this;
	}

	/**
	 * Takes a sub-builder and stores builderForValue.build() in header or headerBuilder, whichever
	 * is active. Either branch sets presence bit 0x2.
	 */
	public final ConfigBuilder setHeader(NotifierInitFieldsBuilder builderForValue) {
		if (this.headerBuilder == null) {
			this.header = builderForValue.build();
			onChanged();
		} else {
			this.headerBuilder.setMessage(builderForValue.build());
		}
		this.bitField0 |= 2;
		return this;
	}

	/**
	 * Copy-on-write step: while bit 0x4 is clear the list may be shared or unmodifiable, so it is
	 * copied into a new ArrayList once and the bit marks the copy as owned.
	 */
	private void ensureItemsMutable() {
		if ((this.bitField0 & 0x4) != 4) {
			this.items = new ArrayList(this.items);
			this.bitField0 |= 4;
		}
	}

	/**
	 * Appends to the end. With no holder the list is made private first, so a list shared with a
	 * built message is never changed.
	 */
	public final ConfigBuilder addItem(ValueMessageBuilder builderForValue) {
		if (this.itemsBuilder == null) {
			ensureItemsMutable();
			this.items.add(builderForValue.build());
			onChanged();
		} else {
			this.itemsBuilder.addMessage(builderForValue.build());
		}
		return this;
	}

	/**
	 * Created on first call. The holder receives items together with a flag, taken from bit 0x4,
	 * saying whether it may change that list in place or must copy it first. items is then nulled,
	 * so every later access goes through the holder.
	 */
	private RepeatedFieldBuilder<ValueMessage, ValueMessageBuilder, ValueMessageOrBuilder> getItemsBuilder() {
		if (this.itemsBuilder == null) {
			this.itemsBuilder = new RepeatedFieldBuilder(this.items, (this.bitField0 & 0x4) == 4,
					getParentForChildren(), isClean());
			this.items = null;
		}
		return this.itemsBuilder;
	}

	/**
	 * Sets the message field notifierConfig, which hasNotifierConfig and getNotifierConfig read.
	 */
	public final ConfigBuilder setDetails(DoubleMessageBuilder builderForValue) {
		if (this.detailsBuilder == null) {
			this.details = builderForValue.build();
			onChanged();
		} else {
			this.detailsBuilder.setMessage(builderForValue.build());
		}
		this.bitField0 |= 8;
		return this;
	}

	/**
	 * Sets the message field statusInfo, which hasStatusInfo reads, under bit 0x10. The other
	 * overload, setSettings(PluginSettings), writes a different field, the one read by
	 * hasSettings.
	 */
	public final ConfigBuilder setSettings(EnabledStateBuilder builderForValue) {
		if (this.settingsBuilder == null) {
			this.settings = builderForValue.build();
			onChanged();
		} else {
			this.settingsBuilder
					.setMessage(builderForValue.build());
		}
		this.bitField0 |= 16;
		return this;
	}

	/**
	 * Sets the message field notification under bit 0x20.
	 */
	public final ConfigBuilder setLimits(NotifierFieldsBuilder builderForValue) {
		if (this.limitsBuilder == null) {
			this.limits = builderForValue.build();
			onChanged();
		} else {
			this.limitsBuilder
					.setMessage(builderForValue.build());
		}
		this.bitField0 |= 32;
		return this;
	}

	/**
	 * Sets the message field data under bit 0x40.
	 */
	public final ConfigBuilder setWindow(MeasurementBuilder builderForValue) {
		if (this.windowBuilder == null) {
			this.window = builderForValue.build();
			onChanged();
		} else {
			this.windowBuilder
					.setMessage(builderForValue.build());
		}
		this.bitField0 |= 64;
		return this;
	}

	/**
	 * Sets the message field callState under bit 0x100.
	 */
	public final ConfigBuilder setTiming(EventRecordBuilder builderForValue) {
		if (this.timingBuilder == null) {
			this.timing = builderForValue.build();
			onChanged();
		} else {
			this.timingBuilder.setMessage(builderForValue.build());
		}
		this.bitField0 |= 256;
		return this;
	}

	/**
	 * Sets the message field deviceInfo under bit 0x200.
	 */
	public final ConfigBuilder setRoute(StringValueBuilder builderForValue) {
		if (this.routeBuilder == null) {
			this.route = builderForValue.build();
			onChanged();
		} else {
			this.routeBuilder.setMessage(builderForValue.build());
		}
		this.bitField0 |= 512;
		return this;
	}

	/**
	 * Sets the message field settings under bit 0x800, the same field that
	 * setSettings(PluginSettings) writes.
	 */
	public final ConfigBuilder setFilter(
			PluginSettingsBuilder builderForValue) {
		if (this.filterBuilder == null) {
			this.filter = builderForValue.build();
			onChanged();
		} else {
			this.filterBuilder.setMessage(builderForValue
					.build());
		}
		this.bitField0 |= 2048;
		return this;
	}

	/**
	 * Copy-on-write guard for groups, the same as ensureItemsMutable but using bit 0x8000.
	 */
	private void ensureGroupsMutable() {
		if ((this.bitField0 & 0x8000) != 32768) {
			this.groups = new ArrayList(this.groups);
			this.bitField0 |= 32768;
		}
	}

	/**
	 * Inserts at index, shifting later entries. On the plain path an index greater than the
	 * current size throws IndexOutOfBoundsException from the ArrayList.
	 */
	public final ConfigBuilder addGroup(int index,
			NotificationBuilder builderForValue) {
		if (this.groupsBuilder == null) {
			ensureGroupsMutable();
			this.groups.add(index, builderForValue.build());
			onChanged();
		} else {
			this.groupsBuilder
					.addMessage(index, builderForValue.build());
		}
		return this;
	}

	/**
	 * Lazily creates the groups holder, passing bit 0x8000 as the in-place-mutation flag, and
	 * nulls groups afterwards.
	 */
	private RepeatedFieldBuilder<ReportData, NotificationBuilder, ExtraOrBuilder> getGroupsBuilder() {
		if (this.groupsBuilder == null) {
			this.groupsBuilder = new RepeatedFieldBuilder(this.groups,
					(this.bitField0 & 0x8000) == 32768, getParentForChildren(), isClean());
			this.groups = null;
		}
		return this.groupsBuilder;
	}

    // Accessors the field accessor table looks up by reflection (not in the decompiled class).
    public final boolean hasType() {
        // Set by setKind, setType or field 1 in the stream, and cleared only by clearType.
        return (bitField0 & 0x1) != 0;
    }

    /**
     * Returns kind without checking bit 0x1, so an unset type reads as 0.
     */
    public final int getType() {
        return kind;
    }

    public final ConfigBuilder setType(int value) {
        bitField0 |= 0x1;
        this.kind = value;
        onChanged();
        return this;
    }

    /**
     * Resets the value to 0 as well as clearing the bit, so a later build copies 0 into type.
     */
    public final ConfigBuilder clearType() {
        bitField0 &= ~0x1;
        kind = 0;
        onChanged();
        return this;
    }

    public final boolean hasHeader() {
        return (bitField0 & 0x2) != 0;
    }

    /**
     * Reads the holder's message when a holder exists; otherwise it returns the plain field, which
     * begins as the default instance.
     */
    public final NotifierInitMessageBuilder getHeader() {
        return headerBuilder == null ? header : (NotifierInitMessageBuilder) headerBuilder.getMessage();
    }

    public final ConfigBuilder setHeader(NotifierInitMessageBuilder value) {
        // A null value is rejected before any state changes. Use clearHeader to remove the field.
        if (value == null) {
            throw new NullPointerException();
        }
        if (headerBuilder == null) {
            this.header = value;
            onChanged();
        } else {
            headerBuilder.setMessage(value);
        }
        bitField0 |= 0x2;
        return this;
    }

    /**
     * Restores the default instance, or clears the holder, and drops bit 0x2. buildPartial then
     * leaves flag 2 unset.
     */
    public final ConfigBuilder clearHeader() {
        if (headerBuilder == null) {
            header = NotifierInitMessageBuilder.getDefaultInstance();
            onChanged();
        } else {
            headerBuilder.clear();
        }
        bitField0 &= ~0x2;
        return this;
    }

    /**
     * The plain path returns an unmodifiable view, so callers cannot change items without going
     * through the setters that handle copy-on-write.
     */
    public final java.util.List<ValueMessage> getItemList() {
        return itemsBuilder == null ? java.util.Collections.unmodifiableList(items) : itemsBuilder.getMessageList();
    }

    public final int getItemCount() {
        return itemsBuilder == null ? items.size() : itemsBuilder.getCount();
    }

    /**
     * An out-of-range index throws from the underlying list or holder. No check is done here.
     */
    public final ValueMessage getItem(int index) {
        return itemsBuilder == null ? items.get(index) : (ValueMessage) itemsBuilder.getMessage(index);
    }

    /**
     * Replaces an existing position only. The list is made private before set, so a list shared
     * with a built message stays untouched.
     */
    public final ConfigBuilder setItem(int index, ValueMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (itemsBuilder == null) {
            ensureItemsMutable();
            items.set(index, value);
            onChanged();
        } else {
            itemsBuilder.setMessage(index, value);
        }
        return this;
    }

    public final ConfigBuilder addItem(ValueMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (itemsBuilder == null) {
            ensureItemsMutable();
            items.add(value);
            onChanged();
        } else {
            itemsBuilder.addMessage(value);
        }
        return this;
    }

    /**
     * Resets to the shared empty list and marks it as not owned. Lists have no presence bit, so an
     * empty list is simply omitted from the built message's flags.
     */
    public final ConfigBuilder clearItem() {
        if (itemsBuilder == null) {
            items = java.util.Collections.emptyList();
            bitField0 &= ~0x4;
            onChanged();
        } else {
            itemsBuilder.clear();
        }
        return this;
    }

    /**
     * Reports bit 0x8, which buildPartial maps to message flag 4.
     */
    public final boolean hasNotifierConfig() {
        return (bitField0 & 0x8) != 0;
    }

    /**
     * Reads the builder field details.
     */
    public final DoubleMessage getNotifierConfig() {
        return detailsBuilder == null ? details : (DoubleMessage) detailsBuilder.getMessage();
    }

    public final ConfigBuilder setNotifierConfig(DoubleMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (detailsBuilder == null) {
            this.details = value;
            onChanged();
        } else {
            detailsBuilder.setMessage(value);
        }
        bitField0 |= 0x8;
        return this;
    }

    /**
     * Resets details to its default and clears bit 0x8.
     */
    public final ConfigBuilder clearNotifierConfig() {
        if (detailsBuilder == null) {
            details = DoubleMessage.getDefaultInstance();
            onChanged();
        } else {
            detailsBuilder.clear();
        }
        bitField0 &= ~0x8;
        return this;
    }

    /**
     * Reports bit 0x10; the value is held in the builder field named settings.
     */
    public final boolean hasStatusInfo() {
        return (bitField0 & 0x10) != 0;
    }

    /**
     * Reads the builder field settings, not filter.
     */
    public final EnabledState getStatusInfo() {
        return settingsBuilder == null ? settings : (EnabledState) settingsBuilder.getMessage();
    }

    public final ConfigBuilder setStatusInfo(EnabledState value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (settingsBuilder == null) {
            this.settings = value;
            onChanged();
        } else {
            settingsBuilder.setMessage(value);
        }
        bitField0 |= 0x10;
        return this;
    }

    public final ConfigBuilder clearStatusInfo() {
        if (settingsBuilder == null) {
            settings = EnabledState.getDefaultInstance();
            onChanged();
        } else {
            settingsBuilder.clear();
        }
        bitField0 &= ~0x10;
        return this;
    }

    /**
     * Reports bit 0x20; the value is held in limits.
     */
    public final boolean hasNotification() {
        return (bitField0 & 0x20) != 0;
    }

    public final NotifierMessageBuilder getNotification() {
        return limitsBuilder == null ? limits : (NotifierMessageBuilder) limitsBuilder.getMessage();
    }

    public final ConfigBuilder setNotification(NotifierMessageBuilder value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (limitsBuilder == null) {
            this.limits = value;
            onChanged();
        } else {
            limitsBuilder.setMessage(value);
        }
        bitField0 |= 0x20;
        return this;
    }

    public final ConfigBuilder clearNotification() {
        if (limitsBuilder == null) {
            limits = NotifierMessageBuilder.getDefaultInstance();
            onChanged();
        } else {
            limitsBuilder.clear();
        }
        bitField0 &= ~0x20;
        return this;
    }

    /**
     * Reports bit 0x40; the value is held in window.
     */
    public final boolean hasData() {
        return (bitField0 & 0x40) != 0;
    }

    public final Measurement getData() {
        return windowBuilder == null ? window : (Measurement) windowBuilder.getMessage();
    }

    public final ConfigBuilder setData(Measurement value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (windowBuilder == null) {
            this.window = value;
            onChanged();
        } else {
            windowBuilder.setMessage(value);
        }
        bitField0 |= 0x40;
        return this;
    }

    public final ConfigBuilder clearData() {
        if (windowBuilder == null) {
            window = Measurement.getDefaultInstance();
            onChanged();
        } else {
            windowBuilder.clear();
        }
        bitField0 &= ~0x40;
        return this;
    }

    /**
     * Reports bit 0x80; the value is held in payload and becomes detailedView in the built
     * message.
     */
    public final boolean hasDetailedView() {
        return (bitField0 & 0x80) != 0;
    }

    public final Reading getDetailedView() {
        return payloadBuilder == null ? payload : (Reading) payloadBuilder.getMessage();
    }

    public final ConfigBuilder setDetailedView(Reading value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (payloadBuilder == null) {
            this.payload = value;
            onChanged();
        } else {
            payloadBuilder.setMessage(value);
        }
        bitField0 |= 0x80;
        return this;
    }

    public final ConfigBuilder clearDetailedView() {
        if (payloadBuilder == null) {
            payload = Reading.getDefaultInstance();
            onChanged();
        } else {
            payloadBuilder.clear();
        }
        bitField0 &= ~0x80;
        return this;
    }

    /**
     * Reports bit 0x100; the value is held in timing.
     */
    public final boolean hasCallState() {
        return (bitField0 & 0x100) != 0;
    }

    public final EventRecord getCallState() {
        return timingBuilder == null ? timing : (EventRecord) timingBuilder.getMessage();
    }

    public final ConfigBuilder setCallState(EventRecord value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (timingBuilder == null) {
            this.timing = value;
            onChanged();
        } else {
            timingBuilder.setMessage(value);
        }
        bitField0 |= 0x100;
        return this;
    }

    public final ConfigBuilder clearCallState() {
        if (timingBuilder == null) {
            timing = EventRecord.getDefaultInstance();
            onChanged();
        } else {
            timingBuilder.clear();
        }
        bitField0 &= ~0x100;
        return this;
    }

    /**
     * Reports bit 0x200; the value is held in route.
     */
    public final boolean hasDeviceInfo() {
        return (bitField0 & 0x200) != 0;
    }

    public final StringValue getDeviceInfo() {
        return routeBuilder == null ? route : (StringValue) routeBuilder.getMessage();
    }

    public final ConfigBuilder setDeviceInfo(StringValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (routeBuilder == null) {
            this.route = value;
            onChanged();
        } else {
            routeBuilder.setMessage(value);
        }
        bitField0 |= 0x200;
        return this;
    }

    public final ConfigBuilder clearDeviceInfo() {
        if (routeBuilder == null) {
            route = StringValue.getDefaultInstance();
            onChanged();
        } else {
            routeBuilder.clear();
        }
        bitField0 &= ~0x200;
        return this;
    }

    /**
     * Reports bit 0x400; the value is held in extra.
     */
    public final boolean hasCallSettings() {
        return (bitField0 & 0x400) != 0;
    }

    public final DoubleValue getCallSettings() {
        return extraBuilder == null ? extra : (DoubleValue) extraBuilder.getMessage();
    }

    public final ConfigBuilder setCallSettings(DoubleValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (extraBuilder == null) {
            this.extra = value;
            onChanged();
        } else {
            extraBuilder.setMessage(value);
        }
        bitField0 |= 0x400;
        return this;
    }

    public final ConfigBuilder clearCallSettings() {
        if (extraBuilder == null) {
            extra = DoubleValue.getDefaultInstance();
            onChanged();
        } else {
            extraBuilder.clear();
        }
        bitField0 &= ~0x400;
        return this;
    }

    /**
     * Reports bit 0x800; the value is held in the builder field filter.
     */
    public final boolean hasSettings() {
        return (bitField0 & 0x800) != 0;
    }

    /**
     * Reads filter, not the builder field named settings, which belongs to statusInfo.
     */
    public final PluginSettings getSettings() {
        return filterBuilder == null ? filter : (PluginSettings) filterBuilder.getMessage();
    }

    public final ConfigBuilder setSettings(PluginSettings value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (filterBuilder == null) {
            this.filter = value;
            onChanged();
        } else {
            filterBuilder.setMessage(value);
        }
        bitField0 |= 0x800;
        return this;
    }

    public final ConfigBuilder clearSettings() {
        if (filterBuilder == null) {
            filter = PluginSettings.getDefaultInstance();
            onChanged();
        } else {
            filterBuilder.clear();
        }
        bitField0 &= ~0x800;
        return this;
    }

    /**
     * Reports bit 0x1000; the value is held in shape.
     */
    public final boolean hasNotificationRef() {
        return (bitField0 & 0x1000) != 0;
    }

    public final Series getNotificationRef() {
        return shapeBuilder == null ? shape : (Series) shapeBuilder.getMessage();
    }

    public final ConfigBuilder setNotificationRef(Series value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (shapeBuilder == null) {
            this.shape = value;
            onChanged();
        } else {
            shapeBuilder.setMessage(value);
        }
        bitField0 |= 0x1000;
        return this;
    }

    public final ConfigBuilder clearNotificationRef() {
        if (shapeBuilder == null) {
            shape = Series.getDefaultInstance();
            onChanged();
        } else {
            shapeBuilder.clear();
        }
        bitField0 &= ~0x1000;
        return this;
    }

    /**
     * Reports bit 0x2000; the value is held in color.
     */
    public final boolean hasDeleteRequest() {
        return (bitField0 & 0x2000) != 0;
    }

    public final DoubleList getDeleteRequest() {
        return colorBuilder == null ? color : (DoubleList) colorBuilder.getMessage();
    }

    public final ConfigBuilder setDeleteRequest(DoubleList value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (colorBuilder == null) {
            this.color = value;
            onChanged();
        } else {
            colorBuilder.setMessage(value);
        }
        bitField0 |= 0x2000;
        return this;
    }

    public final ConfigBuilder clearDeleteRequest() {
        if (colorBuilder == null) {
            color = DoubleList.getDefaultInstance();
            onChanged();
        } else {
            colorBuilder.clear();
        }
        bitField0 &= ~0x2000;
        return this;
    }

    /**
     * Reports bit 0x4000; the value is held in badge and maps to message flag 0x2000.
     */
    public final boolean hasMissingPlugin() {
        return (bitField0 & 0x4000) != 0;
    }

    public final Label getMissingPlugin() {
        return badgeBuilder == null ? badge : (Label) badgeBuilder.getMessage();
    }

    public final ConfigBuilder setMissingPlugin(Label value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (badgeBuilder == null) {
            this.badge = value;
            onChanged();
        } else {
            badgeBuilder.setMessage(value);
        }
        bitField0 |= 0x4000;
        return this;
    }

    public final ConfigBuilder clearMissingPlugin() {
        if (badgeBuilder == null) {
            badge = Label.getDefaultInstance();
            onChanged();
        } else {
            badgeBuilder.clear();
        }
        bitField0 &= ~0x4000;
        return this;
    }

    /**
     * Returns an unmodifiable view on the plain path and the holder's list otherwise.
     */
    public final java.util.List<ReportData> getGroupList() {
        return groupsBuilder == null ? java.util.Collections.unmodifiableList(groups) : groupsBuilder.getMessageList();
    }

    public final int getGroupCount() {
        return groupsBuilder == null ? groups.size() : groupsBuilder.getCount();
    }

    public final ReportData getGroup(int index) {
        return groupsBuilder == null ? groups.get(index) : (ReportData) groupsBuilder.getMessage(index);
    }

    /**
     * Overwrites an existing entry after making the list private. Index bounds are enforced by the
     * list or the holder.
     */
    public final ConfigBuilder setGroup(int index, ReportData value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (groupsBuilder == null) {
            ensureGroupsMutable();
            groups.set(index, value);
            onChanged();
        } else {
            groupsBuilder.setMessage(index, value);
        }
        return this;
    }

    /**
     * Appends at the end and rejects null. The indexed overload above inserts at a position
     * instead.
     */
    public final ConfigBuilder addGroup(ReportData value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (groupsBuilder == null) {
            ensureGroupsMutable();
            groups.add(value);
            onChanged();
        } else {
            groupsBuilder.addMessage(value);
        }
        return this;
    }

    /**
     * Resets to the shared empty list and clears ownership bit 0x8000. isInitialized then has no
     * entries to check.
     */
    public final ConfigBuilder clearGroup() {
        if (groupsBuilder == null) {
            groups = java.util.Collections.emptyList();
            bitField0 &= ~0x8000;
            onChanged();
        } else {
            groupsBuilder.clear();
        }
        return this;
    }

    /**
     * Reports bit 0x10000, which buildPartial maps down two positions to message flag 0x4000.
     */
    public final boolean hasConversationResponse() {
        return (bitField0 & 0x10000) != 0;
    }

    public final Sample getConversationResponse() {
        return optionsBuilder == null ? options : (Sample) optionsBuilder.getMessage();
    }

    public final ConfigBuilder setConversationResponse(Sample value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (optionsBuilder == null) {
            this.options = value;
            onChanged();
        } else {
            optionsBuilder.setMessage(value);
        }
        bitField0 |= 0x10000;
        return this;
    }

    /**
     * Resets options to its default and clears bit 0x10000, so conversationResponse is left out of
     * the built message's flags.
     */
    public final ConfigBuilder clearConversationResponse() {
        if (optionsBuilder == null) {
            options = Sample.getDefaultInstance();
            onChanged();
        } else {
            optionsBuilder.clear();
        }
        bitField0 &= ~0x10000;
        return this;
    }
}
