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
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.motorola.bt.HttpGatewayManager;
import com.motorola.bt.SerializedEntry;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.proto.NotifierMessageBuilder;
import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.NotifierMessage;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;
import com.motorola.notification.watch.Watch;
import com.motorola.notification.watch.WatchAdapterShadow;
import com.motorola.notification.watch.WatchDeviceShadow;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
	public void pairingConnectsTheServiceToTheDevice() throws Exception {
		stop();
		service = start(new Intent(app, BTService.class).setAction("com.motorola.android.intent.action.CHANNEL_IN_CONNECT_MODE")
				.putExtra("BTDEVICE", watch.device.getAddress()));
		watch.accept();
		awaitConnected(2);
	}

	@Test
	public void aMessageQueuedByTheNotifierReachesTheDevice() throws Exception {
		ServiceController<NotifierService> notifier = Robolectric
				.buildService(NotifierService.class, startedService(NotifierService.class)).create().startCommand(0, 1);
		NotifierMessage message = new NotifierMessage();
		message.update("Lunch", "+15550100", "At noon?", null, 1234L, true, false, true);
		message.setScore(7);
		message.setTimestamp(14);
		NotifierService.getInstance().enqueue(new ExchangedMessageEnvelope(message, 14));

		NotificationMessage received = watch.receive(3);
		notifier.destroy();
		assertEquals(14, received.getType());
		NotifierMessageBuilder notification = received.getNotification();
		assertEquals(7.0, notification.getId(), 0);
		assertEquals("Lunch", notification.getTitle());
		assertEquals("At noon?", notification.getText());
		assertEquals("+15550100", notification.getChannelId());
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
	public void wifiScanJoinAndForgetReachTheDeviceAndComeBack() throws Exception {
		watch.inRange.put("Home", "[WPA2-PSK-CCMP][ESS]");
		watch.inRange.put("Cafe", "[ESS]");
		watch.inRange.put("Office", "[WPA2-EAP-CCMP][ESS]");
		watch.sendMotoId("wrist-7");
		assertEquals("wrist-7", broadcast("com.motorola.android.intent.action.MOTOID_RECEIVED").getStringExtra("moto_id"));
		assertEquals("wrist-7", NotificationHelper.getStringSetting(app, "moto_id"));
		assertTrue(WifiScanManager.getInstance().isReady());

		HttpGatewayManager gateway = HttpGatewayManager.getInstance();
		WifiScanManager wifi = WifiScanManager.getInstance();
		wifi.parseScanResult(gateway.requestHttp(11, null).extras);
		ArrayList<WifiNetworkItem> found = new ArrayList<WifiNetworkItem>();
		wifi.fillActive(found);
		assertEquals(2, found.size()); // EAP networks are left out
		assertEquals(0, wifi.countDeleting());

		HashMap<String, String> join = new HashMap<String, String>();
		join.put("ssid", "Home");
		join.put("capability", "[WPA2-PSK-CCMP][ESS]");
		join.put("shared_key", "secret");
		SerializedEntry joined = gateway.requestHttp(13, join);
		assertEquals(200, joined.version);
		wifi.parseScanResult(gateway.requestHttp(11, null).extras);
		wifi.fillActive(found);
		assertEquals("Cafe", found.get(0).getSsid());
		assertEquals(1, found.size());
		assertEquals(1, wifi.countDeleting());

		HashMap<String, String> forget = new HashMap<String, String>();
		forget.put("network_id", String.valueOf(joined.extras.getInt("NetworkID")));
		assertEquals(200, gateway.requestHttp(15, forget).version);
		wifi.parseScanResult(gateway.requestHttp(11, null).extras);
		assertEquals(0, wifi.countDeleting());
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
}
