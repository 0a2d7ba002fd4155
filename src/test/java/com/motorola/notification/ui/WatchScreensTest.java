package com.motorola.notification.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.motorola.notification.R;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.framework.service.bt.BTService;
import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.bt.WifiNetworkItem;
import com.motorola.notification.framework.service.bt.WifiScanManager;
import com.motorola.notification.util.NotificationHelper;
import com.motorola.notification.watch.Watch;
import com.motorola.notification.watch.WatchAdapterShadow;
import com.motorola.notification.watch.WatchDeviceShadow;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The screens that talk to the device, against the wrist-device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchAdapterShadow.class, WatchDeviceShadow.class})
public class WatchScreensTest {

    final Application app = RuntimeEnvironment.getApplication();
    final Screens screens = new Screens();
    Watch watch;
    ServiceController<BTService> service;

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Before
    public void connect() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new Watch("00:11:22:33:44:66");
        watch.inRange.put("Home", "[WPA2-PSK-CCMP][ESS]");
        watch.inRange.put("Cafe", "[ESS]");
        watch.inRange.put("Office", "[WPA2-EAP-CCMP][ESS]");
        NotificationHelper.setPairedToG2(app);
        service = Robolectric.buildService(BTService.class,
                new Intent(app, BTService.class).setAction("com.motorola.android.intent.action.CHANNEL_IN_LISTEN_MODE"))
                .create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BTService.class);
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        watch.connect();
        await(() -> BtChannelManager.getInstance().getState() == 3);
        watch.sendMotoId("wrist-7");
        await(() -> WifiScanManager.getInstance().isReady());
    }

    @After
    public void disconnect() {
        watch.drop();
        BtChannelManager.getInstance().shutdown(app);
        service.destroy();
    }

    @Test
    public void theSetupEndsThroughWiFiAndTellsTheDevice() throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> {
            for (Intent i; started[0] == null && (i = shadowOf(app).getNextStartedService()) != null;) {
                started[0] = NotifierService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return started[0] != null;
        });
        ServiceController<NotifierService> notifier = Robolectric.buildService(NotifierService.class, started[0]).create().startCommand(0, 1);
        screens.start(new Intent(app, SelectPreferenceActivity.class));
        screens.step("finishSetup");
        assertEquals(WiFiSetupPreview.class, screens.top().getClass());
        screens.step("wifiNext");
        assertTrue(screens.texts().contains("wifiNetworkName: Cafe\n"));
        screens.step("wifiDone");
        assertTrue(screens.texts().contains(app.getString(R.string.setup_complete_msg)));
        screens.step("done");
        assertTrue(NotificationHelper.getBooleanSetting(app, "initial_setup_complete"));
        assertTrue(screens.stack.stream().anyMatch(c -> c.get() instanceof WelcomeScreen));
        NotificationMessage told = watch.receive(3);
        notifier.destroy();
        assertEquals(16, told.getType());
        assertTrue(told.getStatusInfo().getEnabled());
    }

    @Test
    public void settingsShowTheConnectedDeviceAndItsSavedNetworks() throws Exception {
        watch.joined.put("Home", 1);
        screens.start(new Intent(app, MainSettings.class));
        MainSettings settings = (MainSettings) screens.top();
        await(() -> settings.scanFinished);
        assertEquals(app.getString(R.string.state_connected), settings.findPreference("devicename").getSummary());
        assertEquals(app.getString(R.string.one_network_added), settings.findPreference("wifiNetworks").getSummary());
        assertTrue(settings.findPreference("wifiNetworks").isEnabled());
    }

    WiFiSetupScreen open() throws Exception {
        screens.start(new Intent(app, WiFiSetupScreen.class).putExtra("SelectPreference", true));
        return (WiFiSetupScreen) screens.top();
    }

    void tap(int listId, String ssid) throws Exception {
        ListView list = (ListView) screens.top().findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (ssid.equals(((WifiNetworkItem) list.getItemAtPosition(i)).getSsid())) {
                list.performItemClick(null, i, i);
            }
        }
        screens.settle();
    }

    void press(int button) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        screens.settle();
    }

    @Test
    public void joinsWithTheTypedPasswordRefusesAnEmptyOneAndForgets() throws Exception {
        WiFiSetupScreen screen = open();
        assertTrue(screens.texts().contains("wifiNetworkName: Home\n"));
        assertTrue(screens.texts().contains("wifiNetworkName: Cafe\n"));
        assertEquals(2, screen.newNetworks.size()); // EAP networks are left out

        tap(R.id.new_networks, "Home");
        screens.step("edtPassword=");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screens.texts().contains(app.getString(R.string.wrong_password, "Home")));
        assertTrue(watch.joined.isEmpty());
        press(DialogInterface.BUTTON_POSITIVE);

        tap(R.id.new_networks, "Home");
        screens.step("edtPassword=secret");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singleton("Home"), watch.joined.keySet());
        assertEquals(app.getString(R.string.success), screen.nonTitleTitle.getText().toString());

        screen.finish();
        screens.settle();
        screen = open();
        assertEquals("Home", screen.confNetworks.get(0).getSsid());
        tap(R.id.conf_networks, "Home");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(watch.joined.isEmpty());
        assertTrue(screen.confNetworks.isEmpty());
        tap(R.id.new_networks, "Cafe");
        assertEquals(Collections.singleton("Cafe"), watch.joined.keySet());
    }
}
