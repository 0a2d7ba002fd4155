package com.motorola.notification.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.BTService;
import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.util.NotificationHelper;
import com.motorola.notification.watch.Watch;
import com.motorola.notification.watch.WatchAdapterShadow;
import com.motorola.notification.watch.WatchDeviceShadow;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** Pairing lists the devices that pass the device check, connects to one and forgets one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchAdapterShadow.class, WatchDeviceShadow.class})
public class PairingTest {

    final Application app = RuntimeEnvironment.getApplication();
    final Screens screens = new Screens();

    @Before
    public void bluetoothOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void theStandInIsListedAndTappingItConnects() throws Exception {
        Watch watch = new Watch("00:11:22:33:44:55");
        screens.start(new Intent(app, PairingActivity.class).putExtra("screen_welcom", true));
        ListView list = (ListView) screens.view("new_devices");
        assertEquals(watch.device.getName() + "\n" + watch.device.getAddress(), list.getItemAtPosition(0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ServiceController<BTService> service = Robolectric.buildService(BTService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        try {
            watch.accept();
            WatchScreensTest.await(() -> BtChannelManager.getInstance().getState() == 3);
            watch.sendMotoId("wrist-7");
            WatchScreensTest.await(() -> {
                screens.settle();
                return screens.top() instanceof SelectPreferenceActivity;
            });
            assertEquals("wrist-7", NotificationHelper.getStringSetting(app, "moto_id"));
        } finally {
            watch.drop();
            BtChannelManager.getInstance().shutdown(app);
            service.destroy();
        }
    }

    @Test
    public void forgettingTheStandInUnpairsIt() throws Exception {
        Watch watch = new Watch("00:11:22:33:44:55");
        PairingActivity pairing = (PairingActivity) screens.start(
                new Intent(app, PairingActivity.class).putExtra("screen_welcom", true));
        final ListView list = (ListView) screens.view("new_devices");
        pairing.onContextItemSelected(new RoboMenuItem(R.id.forget) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list.getChildAt(0), 0, 0);
            }
        });
        assertEquals(BluetoothDevice.BOND_NONE, watch.device.getBondState());
        assertEquals(0, list.getCount());
    }

    @Test
    public void aScanListsNoDeviceThatFailsTheDeviceCheck() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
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
