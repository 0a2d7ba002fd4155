package com.motorola.notification.framework.depacketizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import com.motorola.notification.framework.proto.*;
import com.motorola.notification.framework.service.notifier.exceptions.LoggedNotifierException;
import com.motorola.notification.framework.service.notifier.message.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each kind the device sends is parsed from its bytes as MessageDispatchTask does and turned by its
 * depacketizer into the message the handlers get.
 */
@RunWith(RobolectricTestRunner.class)
public class DepacketizerTest {

    /** The device's packet: a NotificationMessage of the given kind, serialized and parsed back. */
    private static ExchangedMessage receive(Depacketizer depacketizer, ConfigBuilder packet, int kind) throws Exception {
        packet.setKind(kind);
        return depacketizer.depacketize(NotificationMessage.parseFrom(packet.build().toByteArray()));
    }

    @Test
    public void everyIncomingKindBecomesTheHandlersMessage() throws Exception {
        CommandRespMessage response = (CommandRespMessage) receive(CommandRespDepacketizer.getInstance(),
                NotificationMessage.newBuilder().setStatusInfo(EnabledState.newBuilder().setEnabled(true).build()), 16);
        assertTrue(response.isSuccess());

        DetViewSelMessage selection = (DetViewSelMessage) receive(DetViewSelDepacketizer.getInstance(),
                NotificationMessage.newBuilder().setDetailedView(Reading.newBuilder().setValue(502.0).setAccuracy(1000.0)
                        .setName("sms.html").setEnabled(true).build()), 17);
        assertEquals(502.0, selection.getScore(), 0.0);
        assertEquals(1000.0, selection.getPosition(), 0.0);

        MuteRingingMessage mute = (MuteRingingMessage) receive(MuteRingingDepacketizer.getInstance(),
                NotificationMessage.newBuilder().setCallSettings(DoubleValue.newBuilder().setValue(501.0).build()), 19);
        assertEquals(501.0, mute.getScore(), 0.0);

        HfpDiscMessage hfp = (HfpDiscMessage) receive(HfpDisconnectDepacketizer.getInstance(),
                NotificationMessage.newBuilder().setDeviceInfo(StringValue.newBuilder().setValue(" 00:11:22:33:44:55 ").build()), 30);
        assertEquals("00:11:22:33:44:55", hfp.getAddress());
        assertEquals(506.0, hfp.getScore(), 0.0);

        DeleteNotificationsMessage delete = (DeleteNotificationsMessage) receive(DeleteNotificationsDepacketizer.getInstance(),
                NotificationMessage.newBuilder().setNotificationRef(Series.newBuilder().setValue(502.0).addValues(1000.0)
                        .addValues(1001.0).build()), 32);
        Parcel parcel = Parcel.obtain();
        delete.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(502.0, parcel.readDouble(), 0.0);
        List<Double> ids = new ArrayList<Double>();
        parcel.readList(ids, Double.class.getClassLoader());
        assertEquals(Arrays.asList(1000.0, 1001.0), ids);
        parcel.recycle();

        MissingPluginParmsMessage missing = (MissingPluginParmsMessage) receive(MissingPluginParmsDepacketizer.getInstance(),
                NotificationMessage.newBuilder().setDeleteRequest(DoubleList.newBuilder().addValues(600.0).addValues(601.0).build()), 40);
        assertEquals(Arrays.asList(600.0, 601.0), missing.getValues());

        ForgetSpMessage forget = (ForgetSpMessage) receive(ForgetSpDepacketizer.getInstance(),
                NotificationMessage.newBuilder().setMissingPlugin(Label.newBuilder().setLabel("AA:BB:CC:DD:EE:FF\n").build()), 41);
        assertEquals("AA:BB:CC:DD:EE:FF", forget.getAddress());
        assertEquals(509.0, forget.getScore(), 0.0);
    }

    @Test
    public void aPacketWithoutItsBlockIsRefused() throws Exception {
        try {
            receive(DetViewSelDepacketizer.getInstance(), NotificationMessage.newBuilder().setDetailedView(
                    Reading.newBuilder().setValue(502.0).build()), 17);
            fail("incomplete selection accepted");
        } catch (LoggedNotifierException expected) {
        }
        try {
            receive(HfpDisconnectDepacketizer.getInstance(), NotificationMessage.newBuilder(), 30);
            fail("packet without its block accepted");
        } catch (LoggedNotifierException expected) {
        }
    }
}
