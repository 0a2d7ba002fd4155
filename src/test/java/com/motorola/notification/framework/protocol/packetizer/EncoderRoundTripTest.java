package com.motorola.notification.framework.protocol.packetizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.message.*;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each outgoing kind goes through its encoder and comes back through NotificationMessage.parseFrom;
 * the parsed message is compared, by field name and number, through the descriptor (TextFormat).
 */
@RunWith(RobolectricTestRunner.class)
public class EncoderRoundTripTest {

    private static <T> T fromParcel(Parcelable.Creator<T> creator, Consumer<Parcel> writer) {
        Parcel parcel = Parcel.obtain();
        writer.accept(parcel);
        parcel.setDataPosition(0);
        T value = creator.createFromParcel(parcel);
        parcel.recycle();
        return value;
    }

    private static ConversationAction action(int type, String label) {
        return fromParcel(ConversationAction.CREATOR, p -> { p.writeInt(type); p.writeString(label); });
    }

    private static void check(MessageEncoder encoder, ExchangedMessage message, String expected) throws Exception {
        byte[] bytes = encoder.encode(message);
        NotificationMessage parsed = NotificationMessage.parseFrom(bytes);
        assertEquals(expected, parsed.toString());
        // An independent parse by the descriptor alone sees the same fields, and nothing is lost.
        assertEquals(expected, DynamicMessage.parseFrom(NotificationMessage.getDescriptor(), bytes).toString());
        assertArrayEquals(bytes, parsed.toByteArray());
    }

    @Test
    public void everyOutgoingKindParsesBackWithTheSameFields() throws Exception {
        NotifierInitMessage init = new NotifierInitMessage();
        init.setIds(Arrays.asList(501.0, 7.0));
        check(NotifierInitEncoder.getInstance(), init,
                "MessageId: 11\nNotifierInitParams {\n  PluginId: 501.0\n  PluginId: 7.0\n}\n");

        PluginInstallMessage install = new PluginInstallMessage();
        install.update(600.0, "Weather", new byte[] {1, 2});
        PluginInstallMessages installs = new PluginInstallMessages();
        installs.setInstalls(Collections.singletonList(install));
        check(PluginInstallEncoder.getInstance(), installs,
                "MessageId: 12\nPluginInitParams {\n  PluginId: 600.0\n  PluginName: \"Weather\"\n  Icon: \"\\001\\002\"\n}\n");

        PluginUninstallMessage uninstall = new PluginUninstallMessage();
        uninstall.setScore(600.0);
        check(PluginUninstallEncoder.getInstance(), uninstall, "MessageId: 13\nPluginDeInitParams {\n  PluginId: 600.0\n}\n");

        CommandRespMessage response = new CommandRespMessage();
        response.setSuccess(true);
        check(CommandRespEncoder.getInstance(), response, "MessageId: 16\nCommandResponseParams {\n  Status: true\n}\n");

        NotifierMessage sms = new NotifierMessage();
        sms.update("Anna", "5551234", "Hi", new byte[0], 1000L, true, false, true);
        sms.setScore(502.0);
        check(NotifierEncoder.getInstance(), sms, "MessageId: 14\nNotificationParams {\n  PluginId: 502.0\n"
                + "  Title: \"Anna\"\n  Body: \"Hi\"\n  IconImage: \"\"\n  NotifId: 1000.0\n  ShowNotif: true\n"
                + "  AddToListView: true\n  HasDetailedView: true\n  PrivacyMode: false\n"
                + "  ShowNotifDuringWrkOut: true\n  IncomingNo: \"5551234\"\n}\n");

        DetailedViewMessage view = new DetailedViewMessage();
        view.update(502.0, 1000.0, new byte[] {'A'}, "sms.html");
        check(DetailedViewEncoder.getInstance(), view, "MessageId: 15\nDetailedViewParams {\n  PluginId: 502.0\n"
                + "  NotifId: 1000.0\n  Data: \"A\"\n  FileName: \"sms.html\"\n}\n");

        CallStateMessage call = new CallStateMessage();
        call.update("5551234", 1, 42L, "Anna");
        check(ActionMessageHandler.getInstance(), call, "MessageId: 18\nCallStateInfoParams {\n"
                + "  IncomingNo: \"5551234\"\n  DisplayName: \"Anna\"\n  State: 1\n  TimeStamp: 42\n}\n");

        CallSettingsMessage settings = new CallSettingsMessage();
        settings.update(true, false, "5551234");
        settings.setScore(501.0);
        check(CallSettingsEncoder.getInstance(), settings, "MessageId: 33\nCallSettings {\n  PluginId: 501.0\n"
                + "  Enable: true\n  ShowNotifDuringWrkOut: false\n  DeviceName: \"5551234\"\n}\n");

        HfpDiscMessage hfp = new HfpDiscMessage();
        hfp.setAddress("00:11:22:33:44:55");
        check(HfpDiscEncoder.getInstance(), hfp, "MessageId: 30\nHfpDisConnectParams {\n  DeviceAddress: \"00:11:22:33:44:55\"\n}\n");

        ConversationItem item = fromParcel(ConversationItem.CREATOR, p -> {
            p.writeDouble(1.0); p.writeLong(78L); p.writeString("Hi"); p.writeByteArray(null); p.writeInt(2);
            p.writeString("Al"); p.writeValue(Collections.singletonList(action(1, "Reply")));
        });
        ConversationMessage conversation = fromParcel(ConversationMessage.CREATOR, p -> {
            p.writeDouble(3.0); p.writeLong(77L); p.writeString("Hello"); p.writeByteArray(null); p.writeString("Bob");
            p.writeDouble(0.0); p.writeValue(Collections.singletonList(item));
            p.writeValue(Collections.singletonList(action(2, "Open")));
        });
        ConversationMessages conversations = fromParcel(ConversationMessages.CREATOR,
                p -> p.writeValue(Collections.singletonList(conversation)));
        check(ConversationEncoder.getInstance(), conversations, "MessageId: 14\nConversation {\n  ConversationId: 3.0\n"
                + "  TimeStamp: 77\n  SenderName: \"Hello\"\n  Post: \"Bob\"\n  ConversationItem {\n"
                + "    ConverationItemId: 1.0\n    TimeStamp: 78\n    SenderName: \"Hi\"\n    ItemType: 2\n"
                + "    ConversationItemMsg: \"Al\"\n    ConversationActions {\n      UrlType: 1\n      Url: \"Reply\"\n    }\n"
                + "  }\n  ConversationActions {\n    UrlType: 2\n    Url: \"Open\"\n  }\n}\n");
    }

    @Test
    public void aTruncatedPacketIsRefusedByTheParser() throws Exception {
        HfpDiscMessage hfp = new HfpDiscMessage();
        hfp.setAddress("00:11:22:33:44:55");
        byte[] bytes = HfpDiscEncoder.getInstance().encode(hfp);
        try {
            NotificationMessage.parseFrom(Arrays.copyOf(bytes, bytes.length - 3));
            fail("truncated packet parsed");
        } catch (InvalidProtocolBufferException expected) {
            // MessageDispatchTask catches this and dispatches nothing.
        }
    }
}
