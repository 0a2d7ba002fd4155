package com.motorola.notification.framework.service.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.bt.ConnectionManager;
import com.motorola.notification.framework.service.bt.device.BtDataForwarder;
import com.motorola.notification.framework.service.bt.device.DeviceMessageForwarder;
import com.motorola.notification.framework.service.notifier.handlers.HfpProfileHandler;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.HfpDiscMessage;
import com.motorola.notification.framework.service.notifier.message.NotifierMessage;
import com.motorola.notification.plugins.external.PluginDetails;
import com.motorola.notification.util.DeviceInfo;

import com.google.protobuf.UnknownFieldSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothHeadset;

/**
 * The test plays a plug-in: it binds NotifierService, sends it Messages and reads its replies, and
 * reads the frames OutgoingMessageRunnable writes on the Bluetooth channels.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifierServiceTest {
    private static final String PKG = "com.example.weather";
    private static final String UUID = "weather-plugin-1";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> replies = new ArrayList<>();
    private final Messenger plugin = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.what);
        }
    });
    private final InputStream[] channels = new InputStream[4];
    private ServiceController<NotifierService> controller;
    private Messenger notifier;

    @Before
    public void setUp() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        // A plug-in APK names the bridge in its android:description.
        info.applicationInfo.descriptionRes = 0x7f010001;
        shadowOf(app.getPackageManager()).addStringResource(PKG, 0x7f010001, "com.motorola.notification.plugin");
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(PKG,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        connectChannels();
        controller = Robolectric.buildService(NotifierService.class).create().startCommand(0, 1);

        Intent bind = new Intent("com.motorola.notification.action.BIND").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NotifierService.class), controller.get().onBind(bind));
        app.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                notifier = new Messenger(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
        BtChannelManager.getInstance().shutdown(app);
    }

    @Test
    public void registrationIsStoredAndInstalledOnTheDevice() throws Exception {
        send(1, registration("Weather"));

        UnknownFieldSet install = nextFrame(3);
        assertEquals(12, number(install, 1));
        UnknownFieldSet params = part(install, 3);
        assertEquals(1, real(params, 1), 0);
        assertEquals("Weather", text(params, 2));
        assertTrue(params.getField(3).getLengthDelimitedList().get(0).size() > 0);
        awaitReplies(7, 12);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("notifier.db").getPath(), null, 0);
        Cursor row = db.rawQuery("SELECT _id, name, package_name, settings_name FROM plugin_details WHERE uuid = ?",
                        new String[] {UUID});
        assertTrue(row.moveToFirst());
        assertEquals(1, row.getInt(0));
        assertEquals(Arrays.asList("Weather", PKG, PKG + ".Settings"),
                Arrays.asList(row.getString(1), row.getString(2), row.getString(3)));
        row.close();
        db.close();
    }

    @Test
    public void registrationWithoutNameIsRefused() throws Exception {
        send(1, registration(""));

        assertEquals(Arrays.asList(8), replies);
        assertTrue(controller.get().pluginDetails.isEmpty());
        // The next registration's install is the first frame: the refused one sent none before it.
        send(1, registration("Weather"));
        assertEquals("Weather", text(part(nextFrame(3), 3), 2));
    }

    @Test
    public void knownPluginRegisteringWhileTheDeviceIsAwayIsAnswered() throws Exception {
        register();
        BtChannelManager.getInstance().shutdown(app);
        send(1, registration("Weather"));
        assertEquals(Arrays.asList(12), replies);
    }

    @Test
    public void newPluginRegisteringBeforeTheDeviceConnectsIsStored() throws Exception {
        // Started without the device, the service stops itself uninitialised but stays bound.
        controller.destroy();
        BtChannelManager.getInstance().shutdown(app);
        controller = Robolectric.buildService(NotifierService.class).create().startCommand(0, 2);
        notifier = new Messenger(controller.get().onBind(null));
        send(1, registration("Weather"));
        assertEquals(Arrays.asList(7), replies);
        long deadline = System.currentTimeMillis() + 5000;
        while (new com.motorola.notification.storage.PluginDatabase(app).getAll().isEmpty()) {
            if (System.currentTimeMillis() > deadline) fail("not stored");
            Thread.sleep(10);
        }
    }

    @Test
    public void pluginNotificationIsSentWithThePluginPriority() throws Exception {
        register();
        Bundle data = new Bundle();
        data.putString("UUID", UUID);
        data.putParcelable("PLUGIN_DATA", note());
        send(4, data);

        UnknownFieldSet sent = nextFrame(3);
        assertEquals(14, number(sent, 1));
        UnknownFieldSet params = part(sent, 6);
        assertEquals(1, real(params, 1), 0);
        assertEquals("Rain at five", text(params, 2));
        assertEquals("Take an umbrella", text(params, 3));
    }

    @Test
    public void removedPluginIsUninstalledAndDeleted() throws Exception {
        register();
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));

        UnknownFieldSet uninstall = nextFrame(3);
        assertEquals(13, number(uninstall, 1));
        assertEquals(1, real(part(uninstall, 4), 1), 0);
        long deadline = System.currentTimeMillis() + 5000;
        while (!new com.motorola.notification.storage.PluginDatabase(app).getAll().isEmpty()) {
            if (System.currentTimeMillis() > deadline) fail("row not deleted");
            Thread.sleep(10);
        }
        assertTrue(controller.get().pluginDetails.isEmpty());
    }

    @Test
    public void knownPluginIsNotInstalledAgainAndUnknownOnesAreNotForwarded() throws Exception {
        register();
        send(1, registration("Weather"));
        assertEquals(Arrays.asList(12), replies);

        Bundle data = new Bundle();
        data.putString("UUID", "not-registered");
        data.putParcelable("PLUGIN_DATA", new NotifierMessage());
        send(4, data);
        // The known plug-in's notification is the first frame: neither refused one went before it.
        data.putString("UUID", UUID);
        data.putParcelable("PLUGIN_DATA", note());
        send(4, data);
        assertEquals("Rain at five", text(part(nextFrame(3), 6), 2));
    }

    @Test
    public void restartedServiceAnnouncesStoredPlugins() throws Exception {
        register();
        controller.destroy();
        shadowOf(app).clearBroadcastIntents();
        controller = Robolectric.buildService(NotifierService.class).create().startCommand(0, 2);

        UnknownFieldSet init = nextFrame(3);
        assertEquals(11, number(init, 1));
        assertEquals(1, real(part(init, 2), 1), 0);
        assertEquals(DeviceInfo.ACTION_UPDATE, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void addedPluginPackageIsAskedToRegister() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        shadowOf(app).clearBroadcastIntents();
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + other.packageName)));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        Intent update = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(DeviceInfo.ACTION_UPDATE, update.getAction());
        assertTrue((update.getFlags() & Intent.FLAG_INCLUDE_STOPPED_PACKAGES) != 0);
    }

    /** A headset that stays connected when it is asked to disconnect. */
    @Implements(BluetoothHeadset.class)
    public static class StayingHeadset extends ShadowBluetoothHeadset {
        @Implementation
        @Override
        protected boolean disconnect(BluetoothDevice device) {
            return false;
        }
    }

    @Test
    @Config(shadows = StayingHeadset.class)
    public void aHeadsetThatStaysConnectedIsNotReportedAsDisconnected() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:00");
        BluetoothHeadset proxy = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, proxy);
        shadowOf(proxy).addConnectedDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77"));
        HfpProfileHandler.getInstance().handle(new HfpDiscMessage(), app);
        assertEquals(1, proxy.getConnectedDevices().size());
        Thread.sleep(1000);
        assertEquals(0, channels[0].available());
    }

    @Test
    public void anEnvelopeIsSerializedWithItsMessage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new ExchangedMessageEnvelope(note(), 14));
        ExchangedMessageEnvelope read = (ExchangedMessageEnvelope) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(14, read.getTarget());
        assertEquals("Rain at five", ((NotifierMessage) read.getMessage()).getTitle());
    }

    /**
     * Robolectric registers manifest receivers without their <data> filters, so a package
     * broadcast is handed to the receiver the package manager resolves for it.
     */
    private void deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bundle registration(String name) {
        Bundle data = new Bundle();
        data.putString("UUID", UUID);
        data.putParcelable("PLUGIN_DETAILS", new PluginDetails(0, UUID, name, PKG, PKG + ".Settings"));
        return data;
    }

    private static NotifierMessage note() {
        NotifierMessage note = new NotifierMessage();
        note.update("Rain at five", "weather", "Take an umbrella", new byte[0], 1234L, false, false, true);
        return note;
    }

    private void register() throws Exception {
        send(1, registration("Weather"));
        nextFrame(3);
        awaitReplies(7, 12);
        replies.clear();
    }

    private void send(int what, Bundle data) throws Exception {
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        msg.replyTo = plugin;
        notifier.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitReplies(Integer... expected) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (replies.size() < expected.length && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(expected), replies);
    }

    /**
     * One frame as BtChannelManager.sendChunkedData writes it (8-byte length, then the body), read
     * at the wire level: field numbers as the device's NotificationMessage has them.
     */
    private UnknownFieldSet nextFrame(int channel) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (channels[channel].available() < 8) {
            if (System.currentTimeMillis() > deadline) fail("nothing sent on channel " + channel);
            Thread.sleep(10);
        }
        DataInputStream in = new DataInputStream(channels[channel]);
        byte[] body = new byte[(int) in.readLong()];
        in.readFully(body);
        return UnknownFieldSet.parseFrom(body);
    }

    private static long number(UnknownFieldSet message, int field) {
        return message.getField(field).getVarintList().get(0);
    }

    private static double real(UnknownFieldSet message, int field) {
        return Double.longBitsToDouble(message.getField(field).getFixed64List().get(0));
    }

    private static String text(UnknownFieldSet message, int field) {
        return message.getField(field).getLengthDelimitedList().get(0).toStringUtf8();
    }

    private static UnknownFieldSet part(UnknownFieldSet message, int field) throws Exception {
        return UnknownFieldSet.parseFrom(message.getField(field).getLengthDelimitedList().get(0));
    }

    /**
     * Stands in for the Bluetooth service's connection (its own issue connects the device): four
     * channels connected over Robolectric sockets, whose written bytes the test reads.
     */
    @SuppressWarnings("unchecked")
    private void connectChannels() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        BtChannelManager manager = BtChannelManager.getInstance();
        manager.initialize(app, device);
        Field field = BtChannelManager.class.getDeclaredField("channels");
        field.setAccessible(true);
        Map<Integer, ConnectionManager> map = (Map<Integer, ConnectionManager>) field.get(null);
        for (int ch = 0; ch < 4; ch++) {
            ConnectionManager connection = new ConnectionManager(app, DeviceInfo.uuidMap.get(ch),
                    new DeviceMessageForwarder(null, manager), new BtDataForwarder(device, manager), ch, 1,
                    adapter, DeviceInfo.channelTypeMap.get(ch));
            map.put(ch, connection);
            BluetoothSocket socket = shadowOf(adapter.listenUsingRfcommWithServiceRecord("test",
                    DeviceInfo.uuidMap.get(ch))).deviceConnected(device);
            channels[ch] = shadowOf(socket).getOutputStreamSink();
            connection.connected(socket);
        }
        long deadline = System.currentTimeMillis() + 5000;
        while (!manager.isConnected() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
