package com.motorola.notification.plugins.internal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.motorola.notification.framework.service.bt.BTService;
import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.ReceiverRegistry;
import com.motorola.notification.util.NotificationHelper;
import com.motorola.notification.watch.Watch;

import com.google.protobuf.UnknownFieldSet;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The phone with the wrist-device stand-in connected: BTService started in listen mode as Android
 * starts it, the device's channels up, and NotifierService started with the given forwarding
 * preferences switched on. Frames the device receives are read at the wire level (field numbers
 * as the device's NotificationMessage has them). Test classes name WatchAdapterShadow in @Config.
 */
public final class Bridge {
	public final Application app = RuntimeEnvironment.getApplication();
	public final Watch watch = new Watch("00:11:22:33:44:55");
	private final ServiceController<BTService> bluetooth;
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
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Android lists the started Bluetooth service as running
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, BTService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		bluetooth = Robolectric.buildService(BTService.class, new Intent(app, BTService.class)
				.setAction("com.motorola.android.intent.action.CHANNEL_IN_LISTEN_MODE")).create().startCommand(0, 1);
		NotifierService.setPendingStop(false);
		final Field pendingStop = NotifierService.class.getDeclaredField("pendingStop");
		pendingStop.setAccessible(true);
		watch.connect();
		// Up once the connection's broadcast is handled: with the notifier not running yet, that
		// leaves the call settings for the notifier's start to send.
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return NotificationHelper.isBtServiceConnected() && pendingStop.getBoolean(null);
			}
		});
		notifier = Robolectric.buildService(NotifierService.class).create().startCommand(0, 1);
	}

	public NotifierService service() {
		return notifier.get();
	}

	public void stop() {
		notifier.destroy();
		watch.drop();
		BtChannelManager.getInstance().shutdown(app);
		bluetooth.destroy();
	}

	/** The next message the device received on the channel. */
	public UnknownFieldSet receive(int channel) throws Exception {
		return UnknownFieldSet.parseFrom(watch.receive(channel).toByteArray());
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

	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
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
}
