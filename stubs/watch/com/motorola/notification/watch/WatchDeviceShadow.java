package com.motorola.notification.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothServerSocket;

/*
 * Stand-in (test scope) for the air between the phone and the wrist device, the other way round
 * from WatchAdapterShadow: Robolectric's shadow of a remote BluetoothDevice, extended so that an
 * RFCOMM socket the phone opens towards the device on a channel number reaches the device, which
 * takes the socket's other end by that number. Tests that use Watch name this class in
 * @Config(shadows = ...).
 */
@Implements(BluetoothDevice.class)
public class WatchDeviceShadow extends ShadowBluetoothDevice {
	private static final Map<Integer, BluetoothSocket> opened = new HashMap<Integer, BluetoothSocket>();

	@RealObject
	private BluetoothDevice device;

	@Implementation
	protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
		BluetoothSocket socket = shadowOf(ShadowBluetoothServerSocket.newInstance(BluetoothSocket.TYPE_RFCOMM, true,
				true, channel)).deviceConnected(device);
		synchronized (opened) {
			opened.put(channel, socket);
			opened.notifyAll();
		}
		return socket;
	}

	/** Takes the socket the phone opened on this RFCOMM channel number, waiting up to timeoutMillis. */
	static BluetoothSocket take(int channel, long timeoutMillis) throws InterruptedException, IOException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (opened) {
			while (!opened.containsKey(channel)) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					throw new IOException("the phone opened nothing on channel " + channel);
				}
				opened.wait(left);
			}
			return opened.remove(channel);
		}
	}

	static void clear() {
		synchronized (opened) {
			opened.clear();
		}
	}
}
