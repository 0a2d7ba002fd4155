package com.motorola.notification.plugins.internal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.bt.ConnectionManager;
import com.motorola.notification.framework.service.bt.device.BtDataForwarder;
import com.motorola.notification.framework.service.bt.device.DeviceMessageForwarder;
import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.ReceiverRegistry;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;

import com.google.protobuf.UnknownFieldSet;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The phone with the wrist device connected: the four Bluetooth channels up over Robolectric
 * sockets (their own issue connects the device) and NotifierService started with the given
 * forwarding preferences switched on. Reads the frames the phone writes on a channel.
 */
public final class Bridge {
	public final Application app = RuntimeEnvironment.getApplication();
	private final InputStream[] channels = new InputStream[4];
	private final ServiceController<NotifierService> notifier;

	public Bridge(String... preferences) throws Exception {
		for (String key : preferences) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, true).commit();
		}
		// These keep the first context they are given, as in a process that lives on.
		for (Class<?> type : new Class<?>[] {ReceiverRegistry.class, Class.forName(
				"com.motorola.notification.plugins.internal.call.contactphoto.ModernContactLookup")}) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		connectChannels();
		notifier = Robolectric.buildService(NotifierService.class).create().startCommand(0, 1);
	}

	public NotifierService service() {
		return notifier.get();
	}

	public void stop() {
		notifier.destroy();
		BtChannelManager.getInstance().shutdown(app);
	}

	/**
	 * One frame as BtChannelManager.sendChunkedData writes it (8-byte length, then the body), read
	 * at the wire level: field numbers as the device's NotificationMessage has them.
	 */
	public UnknownFieldSet receive(int channel) throws Exception {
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

	/** The next frames on the channel by their kind (MessageId), whichever of them went first. */
	public Map<Long, UnknownFieldSet> receive(int channel, int frames) throws Exception {
		Map<Long, UnknownFieldSet> kinds = new TreeMap<Long, UnknownFieldSet>();
		for (int i = 0; i < frames; i++) {
			UnknownFieldSet frame = receive(channel);
			kinds.put(number(frame, 1), frame);
		}
		return kinds;
	}

	/** True when nothing more came on the channel within a short while. */
	public boolean quiet(int channel) throws Exception {
		Thread.sleep(300);
		return channels[channel].available() == 0;
	}

	public static long number(UnknownFieldSet message, int field) {
		return message.getField(field).getVarintList().get(0);
	}

	public static double real(UnknownFieldSet message, int field) {
		return Double.longBitsToDouble(message.getField(field).getFixed64List().get(0));
	}

	public static String text(UnknownFieldSet message, int field) {
		return message.getField(field).getLengthDelimitedList().get(0).toStringUtf8();
	}

	public static UnknownFieldSet part(UnknownFieldSet message, int field) throws Exception {
		return UnknownFieldSet.parseFrom(message.getField(field).getLengthDelimitedList().get(0));
	}

	/** The files of a detailed view's zipped page (kind 15, DetailedViewParams field 3), by name. */
	public static Map<String, String> pages(UnknownFieldSet detailedView) throws Exception {
		Map<String, String> files = new TreeMap<String, String>();
		ZipInputStream zip = new ZipInputStream(part(detailedView, 7).getField(3).getLengthDelimitedList().get(0).newInput());
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
			files.put(entry.getName(), new String(NotificationHelper.readStreamFully(zip), "UTF-8"));
		}
		return files;
	}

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
