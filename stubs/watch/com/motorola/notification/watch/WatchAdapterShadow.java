package com.motorola.notification.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/*
 * Stand-in (test scope) for the air between the phone and the wrist device: Robolectric's shadow of
 * the phone's BluetoothAdapter, extended to keep each RFCOMM server socket the phone listens on, by
 * service UUID, so that the wrist-device stand-in (Watch) can connect to it. Tests that use Watch
 * name this class in @Config(shadows = ...).
 */
@Implements(BluetoothAdapter.class)
public class WatchAdapterShadow extends ShadowBluetoothAdapter {
	private static final Map<UUID, BluetoothServerSocket> listening = new HashMap<UUID, BluetoothServerSocket>();

	@Override
	@Implementation
	protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
		BluetoothServerSocket socket = super.listenUsingRfcommWithServiceRecord(name, uuid);
		synchronized (listening) {
			listening.put(uuid, socket);
			listening.notifyAll();
		}
		return socket;
	}

	/** Takes the newest server socket listening on uuid, waiting for one up to timeoutMillis. */
	static BluetoothServerSocket take(UUID uuid, long timeoutMillis) throws InterruptedException, IOException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (listening) {
			while (!listening.containsKey(uuid)) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					throw new IOException("nothing listens on " + uuid);
				}
				listening.wait(left);
			}
			return listening.remove(uuid);
		}
	}

	static void clear() {
		synchronized (listening) {
			listening.clear();
		}
	}
}
