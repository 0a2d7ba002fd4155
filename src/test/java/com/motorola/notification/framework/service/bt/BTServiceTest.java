package com.motorola.notification.framework.service.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.motorola.notification.framework.service.bt.device.BtDataForwarder;
import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.handlers.HfpProfileHandler;
import com.motorola.notification.framework.service.notifier.message.HfpDiscMessage;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;
import com.motorola.notification.watch.Watch;
import com.motorola.notification.watch.WatchAdapterShadow;
import com.motorola.notification.watch.WatchDeviceShadow;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * The Bluetooth service against the wrist-device stand-in, started as Android starts it: on the
 * adapter switching on (listen mode) or from pairing (connect mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchAdapterShadow.class, WatchDeviceShadow.class})
public class BTServiceTest {
	private static final String LISTEN = "com.motorola.android.intent.action.CHANNEL_IN_LISTEN_MODE";

	private Application app;
	private ServiceController<BTService> service;
	private Watch watch;

	@Before
	public void startServiceAndConnect() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		watch = new Watch("00:11:22:33:44:55");
		// paired before; Bluetooth is switched on
		NotificationHelper.setPairedToG2(app);
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		Intent listen = startedService(BTService.class);
		assertEquals(LISTEN, listen.getAction());
		service = start(listen);
		// Android lists the started service as running
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, BTService.class);
		shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		watch.connect();
		awaitConnected(1);
	}

	/** Waits for the four channels and the n-th broadcast that says so. */
	private void awaitConnected(final int n) throws Exception {
		await(() -> {
			int sent = 0;
			for (Intent intent : shadowOf(app).getBroadcastIntents()) {
				sent += DeviceInfo.ACTION_CONNECTED.equals(intent.getAction()) ? 1 : 0;
			}
			return sent == n && BtChannelManager.getInstance().getState() == 3;
		});
		assertTrue(BtChannelManager.getInstance().isConnected());
	}

	@After
	public void stop() {
		watch.drop();
		BtChannelManager.getInstance().shutdown(app);
		service.destroy();
	}

	private ServiceController<BTService> start(Intent intent) {
		return Robolectric.buildService(BTService.class, intent).create().startCommand(0, 1);
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	private Intent broadcast(final String action) throws Exception {
		final Intent[] found = new Intent[1];
		await(() -> {
			for (Intent intent : shadowOf(app).getBroadcastIntents()) {
				if (action.equals(intent.getAction())) {
					found[0] = intent;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private Intent startedService(final Class<?> type) throws Exception {
		final Intent[] found = new Intent[1];
		await(() -> {
			for (Intent intent; found[0] == null && (intent = shadowOf(app).getNextStartedService()) != null;) {
				if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
					found[0] = intent;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void channelsComeUpAndTheConnectionIsBroadcast() throws Exception {
		assertEquals(watch.device.getAddress(), NotificationHelper.getLastConnectedDevice(app));
		assertTrue(broadcast("com.motorola.android.intent.action.UPDATE_STATUS_BAR")
				.getBooleanExtra("com.motorola.android.intent.extra.BTConnected", false));
		assertNotNull(startedService(NotifierService.class));
	}

	@Test
	public void theDevicesForgetMessageUnbondsIt() throws Exception {
		watch.sendForgetDevice();
		await(() -> watch.device.getBondState() == BluetoothDevice.BOND_NONE);
	}

	@Test
	public void anHttpRequestFromTheDeviceIsExecutedAndAnswered() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
					+ exchange.getRequestHeaders().getFirst("X-Watch")).getBytes("UTF-8");
			exchange.sendResponseHeaders(201, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/echo?steps=42");
			// longer than one read of the phone's channel: the request is put together again
			String value = new String(new char[3000]).replace('\0', 'w');
			assertEquals("201 GET steps=42 " + value, watch.httpGet(uri, "X-Watch", value));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void thePhoneTellsTheDeviceWhetherItIsOnline() throws Exception {
		// the phone's network serves the device only while phone sync is on
		NotificationHelper.saveBooleanSetting(app, "phone_connection_sync", false);
		assertFalse(watch.isPhoneOnline());
		NotificationHelper.saveBooleanSetting(app, "phone_connection_sync", true);
		Boolean change;
		do {
			change = watch.connectivityChanges.poll(10, TimeUnit.SECONDS);
		} while (Boolean.FALSE.equals(change));
		assertEquals(Boolean.TRUE, change);
		assertTrue(watch.isPhoneOnline());
	}

	@Test
	public void aDroppedConnectionGoesBackToListening() throws Exception {
		watch.drop();
		Intent restart = startedService(BTService.class);
		assertEquals(LISTEN, restart.getAction());
		broadcast(DeviceInfo.ACTION_DISCONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(broadcast("com.motorola.android.intent.action.UPDATE_STATUS_BAR")
				.getBooleanExtra("com.motorola.android.intent.extra.BTConnected", true));
		assertFalse(BtChannelManager.getInstance().isConnected());
		service.destroy();
		service = start(restart);
		watch.connect();
		awaitConnected(2);
	}

	@Test
	public void aPacketReadTogetherWithAnEmptyOneIsDelivered() throws Exception {
		ByteArrayOutputStream motoId = new ByteArrayOutputStream();
		motoId.write(ByteBuffer.allocate(16).putInt(1).putInt(10).array()); // version 1, MotoId (10), id 0
		ObjectOutputStream oos = new ObjectOutputStream(motoId);
		oos.writeObject("wrist-9");
		oos.close();
		ByteBuffer read = ByteBuffer.allocate(16 + motoId.size()).putLong(0).putLong(motoId.size()).put(motoId.toByteArray());
		new PacketAssembler(new BtDataForwarder(null, BtChannelManager.getInstance()), null)
				.processData(read.array(), read.capacity(), 2);
		await(() -> "wrist-9".equals(NotificationHelper.getStringSetting(app, "moto_id")));
	}

	@Test
	public void everyHeadsetDisconnectRequestIsCarriedOut() throws Exception {
		BluetoothHeadset proxy = Shadow.newInstanceOf(BluetoothHeadset.class);
		for (int i = 0; i < 2; i++) {
			shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, proxy);
			shadowOf(proxy).addConnectedDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77"));
			HfpProfileHandler.getInstance().handle(new HfpDiscMessage(), app);
			assertTrue(proxy.getConnectedDevices().isEmpty());
		}
	}
}
