package com.motorola.notification.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.motorola.notification.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pairing lists only devices that pass the device check. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    final Application app = RuntimeEnvironment.getApplication();
    final Screens screens = new Screens();

    @Test
    public void aScanListsNoDeviceThatFailsTheDeviceCheck() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(headset).setName("Headset");
        shadowOf(adapter).setBondedDevices(Collections.singleton(headset));
        screens.start(new Intent(app, PairingActivity.class).putExtra("screen_welcom", true));
        assertTrue(screens.texts().contains("tvBTStatus: " + app.getString(R.string.scanning)));

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        screens.settle();
        ListView list = (ListView) screens.view("new_devices");
        assertEquals(1, list.getCount());
        assertEquals(app.getString(R.string.none_found), list.getItemAtPosition(0));
        assertFalse(list.isEnabled());
        assertTrue(screens.texts().contains("tvBTStatus: " + app.getString(R.string.scan_results)));
    }
}
