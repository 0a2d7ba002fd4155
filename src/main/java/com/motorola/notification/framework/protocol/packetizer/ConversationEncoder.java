/*
 * Serializes a list of conversation messages into one kind 14 NotificationMessage, nesting three
 * levels: each message becomes a group, its actions become entries, and its items become records
 * that carry their own action entries. Positions at every level follow list order, and a null list
 * yields null instead of bytes.
 */
package com.motorola.notification.framework.protocol.packetizer;

import android.util.Log;

import com.google.protobuf.ByteString;
import com.motorola.notification.framework.proto.ConfigBuilder;
import com.motorola.notification.framework.proto.EntryBuilder;
import com.motorola.notification.framework.proto.EntryMessage;
import com.motorola.notification.framework.proto.NotificationBuilder;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.proto.RecordBuilder;
import com.motorola.notification.framework.proto.RecordMessage;
import com.motorola.notification.framework.proto.ReportData;
import com.motorola.notification.framework.service.notifier.message.ConversationAction;
import com.motorola.notification.framework.service.notifier.message.ConversationItem;
import com.motorola.notification.framework.service.notifier.message.ConversationMessage;
import com.motorola.notification.framework.service.notifier.message.ConversationMessages;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessage;

import java.util.List;

public class ConversationEncoder extends MessageEncoder{

    private final static String TAG = ConversationEncoder.class.getSimpleName();

    private static ConversationEncoder instance = null;

    private ConversationEncoder() {
    }

    @Override
    public final synchronized byte[] encode(ExchangedMessage message) {
        ConversationMessages msgsLoader = (ConversationMessages) message;
        // A null list logs an error and makes encode return null; an empty list still produces
        // kind 14 bytes with no groups.
        List<ConversationMessage> messages = msgsLoader.getMessages();
        byte[] data = null;

        if (messages != null) {
           ConfigBuilder configMsgBuilder = NotificationMessage.newBuilder();
           configMsgBuilder.setKind(14);

            // These counters give the insert positions; actionCounter and itemCounter restart at 0
            // for each message and itemActionCounter for each item, so every nested list is filled
            // from index 0.
            int msgCounter = 0;
            int actionCounter = 0;
            int itemCounter = 0;
            int itemActionCounter = 0;

            for (ConversationMessage msg : messages) {
                NotificationBuilder reportData = ReportData.newBuilder();
                reportData.setWeight(msg.getRank());
                reportData.setTimestamp(msg.getCreatedAt());
                reportData.setText(msg.getText());
                // Payload bytes are copied into a ByteString only when present; a null payload
                // leaves the icon unset instead of failing.
                if (msg.getPayload() != null) {
                    reportData.setIcon(ByteString.copyFrom(msg.getPayload()));
                }
                reportData.setTag(msg.getSender());

                actionCounter = 0;
                if (msg.getActions() != null) {
                    for (ConversationAction action : msg.getActions()) {
                        EntryBuilder entryMessage = EntryMessage.newBuilder();
                        entryMessage.setCode(action.getType());
                        entryMessage.setLabel(action.getLabel());
                        // Entries go in at the running index, so a message with three actions gets
                        // them at 0, 1 and 2 in list order, and the next message starts again at
                        // 0.
                        reportData.addEntry(actionCounter, entryMessage);
                        actionCounter++;
                    }
                }

                itemCounter = 0;
                if (msg.getItems() != null) {
                    for (ConversationItem innerMsg : msg.getItems()) {
                        RecordBuilder recordMessage = RecordMessage.newBuilder();
                        recordMessage.setValue(innerMsg.getRank());
                        recordMessage.setLongValue(innerMsg.getCreatedAt());
                        recordMessage.setName(innerMsg.getText());
                        // An item's payload is likewise set only when non-null, becoming the
                        // record's bytes value.
                        if (innerMsg.getPayload() != null) {
                            recordMessage.setBytesValue(ByteString.copyFrom(innerMsg.getPayload()));
                        }
                        recordMessage.setIntValue(innerMsg.getKind());
                        recordMessage.setLabel(innerMsg.getSender());

                        itemActionCounter = 0;
                        List<ConversationAction> itemActions = innerMsg.getActions();
                        if (itemActions != null) {
                            for (ConversationAction action : itemActions) {
                                EntryBuilder entryMessage = EntryMessage.newBuilder();
                                entryMessage.setCode(action.getType());
                                entryMessage.setLabel(action.getLabel());
                                // Item actions are inserted at 0, 1, 2 and so on within their own
                                // record, separate from the message-level entries.
                                recordMessage.insertItem(itemActionCounter, entryMessage);
                                itemActionCounter++;
                            }
                        }

                        reportData.addRecord(itemCounter, recordMessage);
                        itemCounter++;
                    }
                }

                // Groups are added in message order at msgCounter, so the first message is group 0
                // and the second is group 1.
                configMsgBuilder.addGroup(msgCounter, reportData);
                msgCounter++;
            }

            // Uses kind 14 like NotifierEncoder, but fills groups where that encoder fills limits.
            data = configMsgBuilder.build().toByteArray();
        } else {
            Log.e(TAG, "No conversations to send");
        }
        return data;
    }

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static synchronized MessageEncoder getInstance() {
        if( null == instance )
            instance = new ConversationEncoder();
        return instance;
    }
}
