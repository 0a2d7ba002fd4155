/*
 * Lists bonded devices accepted by NotificationHelper.isMotoactvDevice, scans for more, and lets
 * the user pair, connect, disconnect or forget a device through item clicks and a context menu.
 * onStart registers one receiver for discovery, bond, link, channel and data broadcasts, then
 * either refreshes the list or asks the user to enable Bluetooth; onStop cancels discovery and
 * unregisters that receiver. Each adapter row reads name, newline, address, and several methods
 * take the last 17 characters of a row as its address, so that format must hold. connectDevice
 * rewrites the chosen row's view to address plus status and records pendingAddress;
 * removePendingDevice restores the row from deviceMap. Static flags carry a failure reported while
 * paused to dialog 2 at the next onResume.
 */
package com.motorola.notification.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.BTService;
import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.notifier.handlers.ProfileDisconnector;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.IntentActions;
import com.motorola.notification.util.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class PairingActivity extends Activity {

    static final String TAG = PairingActivity.class.getSimpleName();
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public final static boolean DEBUG = NotificationHelper.isLoggable(TAG);
    TextView statusText;
    /**
     * Maps each listed address to its StatusEntry of address, name and bond state;
     * onContextItemSelected and removePendingDevice look rows up here, so an address with no entry
     * gets no menu action and no restore. It is set to null in onDestroy.
     */
    HashMap<String, Object> deviceMap;
    TextView scanText;
    ProgressBar progressBar;
    ListView deviceList;
    /**
     * Static so that a failure flagged through onPairingErrorWhilePaused outlives a paused
     * instance; onResume consumes it once and shows dialog 2, and onDestroy clears it.
     */
    static boolean connectFailedPending = false;
    ArrayAdapter<String> deviceAdapter;
    /**
     * Addresses of the bonded rows added by refreshDeviceList; connectDevice creates a bond only
     * for an address missing from this list and otherwise starts the channel service directly.
     */
    private ArrayList<String> deviceAddresses = new ArrayList<String>();
    private com.motorola.notification.framework.service.notifier.handlers.BluetoothHandle channelConnector;
    /**
     * -1 means no selection; refreshDeviceList resets it and connectDevice sets it.
     */
    protected int selectedPosition = -1; // the last selected position
    String selectedAddress = null;
    /**
     * Static text view of the row being connected; removePendingDevice reads its first line as the
     * address.
     */
    static TextView selectedDeviceText = null;
    private String selectedName = null;
    /**
     * Reset under lock by connectDevice just before discovery is cancelled.
     */
    boolean discoveryStopped;
    /**
     * Guards discoveryStopped.
     */
    Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, and setTheme must run before
        // super.onCreate for the theme to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        deviceMap = new HashMap<String, Object>();
        // Only the presence of this extra counts, not its value; without it the standard theme is
        // used and the pairing header is hidden.
        showWelcome = getIntent().hasExtra("screen_welcom");
        if (!showWelcome)
            setTheme(android.R.style.Theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pairing_activity);
        deviceAdapter = new DeviceListAdapter(this, this);
        deviceList = (ListView) findViewById(R.id.new_devices);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(itemClickListener);
        statusText = (TextView) findViewById(R.id.tvBTStatus);
        scanText = (TextView) findViewById(R.id.tvScanForDevices);
        scanText.setOnClickListener(new ScanClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        if (!showWelcome)
            findViewById(R.id.tvPairingHeader).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // The flag is cleared before the dialog is shown, so a later resume does not show the same
        // failure a second time.
        if (connectFailedPending) {
            connectFailedPending = false;
            showDialog(2);
        }

        // The context menu is registered only while resumed and dropped again in onPause.
        registerForContextMenu(deviceList);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Every filter below registers the same receiver, so the single unregisterReceiver call in
        // onStop removes all of these registrations.
        IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(bluetoothReceiver, intent);
        IntentFilter disStartintent = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        registerReceiver(bluetoothReceiver, disStartintent);
        IntentFilter disFinishintent = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(bluetoothReceiver, disFinishintent);

        // MOTOID data received
        IntentFilter dataintent = new IntentFilter(
                "com.motorola.android.intent.action.MOTOID_RECEIVED");
        dataintent.addAction(IntentActions.ACTION_DATA_RECEIVED);
        registerReceiver(bluetoothReceiver, dataintent);

        // Connection failed
        IntentFilter globalintent = new IntentFilter("CONNECTIONFAILED");
        registerReceiver(bluetoothReceiver, globalintent);

        // ACL link disconnect
        IntentFilter aclintent = new IntentFilter(
                BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(bluetoothReceiver, aclintent);

        // Channel connected
        IntentFilter ChannelConnectIntent = new IntentFilter(
                "com.motorola.android.intent.action.NOTIFIER_CHANNEL_CONNECTED");
        registerReceiver(bluetoothReceiver, ChannelConnectIntent);

        // Bond state change
        IntentFilter BondIntent = new IntentFilter(
                BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, BondIntent);

        // Null on hardware without Bluetooth; then no list is built and no scan starts.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                refreshDeviceList();
            } else {

                // Request code 2 ties the result to the matching case in onActivityResult, which
                // refreshes on success and finishes if Bluetooth is still off.
                Intent enableRequest = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableRequest
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(enableRequest, 2);
            }

        }

        SharedPreferences mPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        Boolean valExist = false;
        // A missing key counts as setup not complete, which hides the title header and shows the
        // non-title layout.
        Boolean isSetupComplete = mPreferences.getBoolean(
                "initial_setup_complete", valExist);
        RelativeLayout preHeader = (RelativeLayout) findViewById(R.id.pairing_title);
        RelativeLayout nonTitle = (RelativeLayout) findViewById(R.id.pairing_nontitle);
        if (!isSetupComplete) {
            preHeader.setVisibility(View.GONE);
            nonTitle.setVisibility(View.VISIBLE);
        } else
            preHeader.setVisibility(View.VISIBLE);
    };

    @Override
    protected void onStop() {
        super.onStop();

        // Discovery belongs to the adapter, not to this activity, so it is cancelled here to stop
        // it running once the screen is no longer visible.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering())
                bluetoothAdapter.cancelDiscovery();
        }

        unregisterReceiver(bluetoothReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            android.content.Intent data) {

        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    refreshDeviceList();
                } else {
                    // Finishes only if Bluetooth is still off, so a refused request while
                    // Bluetooth came on some other way keeps the screen open.
                    if (!bluetoothAdapter.isEnabled()) {
                        finish();
                    }
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the selection, rebuilds the rows from the adapter's bonded devices, then shows the
     * spinner and the scanning text and restarts discovery.
     */
    final void refreshDeviceList() {
        if (bluetoothAdapter != null) {
            selectedAddress = null;
            selectedName = null;
            selectedPosition = -1;
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {

                // Rows and addresses are cleared and refilled together, while deviceMap is only
                // added to, so entries from earlier refreshes remain in it.
                deviceAdapter.clear();
                deviceAddresses.clear();
                deviceList.invalidate();
                deviceList.setEnabled(true);
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.INVISIBLE);
                if (bluetoothAdapter.getBondedDevices() != null) {
                    if (bluetoothAdapter.getBondedDevices().size() != 0) {
                        Set<BluetoothDevice> devices = bluetoothAdapter
                                .getBondedDevices();
                        if (devices != null && devices.size() != 0) {
                            Iterator<BluetoothDevice> iterator = devices
                                    .iterator();
                            if (iterator != null) {
                                while (iterator.hasNext()) {
                                    // Get the device
                                    BluetoothDevice device = iterator.next();
                                    if (NotificationHelper.isMotoactvDevice(device)) {
                                        // For a bonded device named Watch at 00:11:22:33:44:55 the
                                        // row is Watch, newline, 00:11:22:33:44:55; the address is
                                        // the last 17 characters, the length of a colon-separated
                                        // Bluetooth address.
                                        String storedDevices = device.getName()
                                                + "\n" + device.getAddress();
                                        deviceAdapter.add(storedDevices);
                                        deviceAddresses.add(device.getAddress());
                                        deviceList.setAdapter(deviceAdapter);
                                        deviceList
                                                .setOnItemClickListener(itemClickListener);

                                        StatusEntry statusEntry = new StatusEntry(
                                                device.getAddress(),
                                                device.getName(),
                                                device.getBondState());
                                        deviceMap.put(device.getAddress(),
                                                statusEntry);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            statusText.setText(getString(R.string.scanning));
            // A scan already running is cancelled first so that a fresh one starts.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }

            bluetoothAdapter.startDiscovery();
        }

    }

    /**
     * Splits the row at the newline into name and address, then replaces the row in place with the
     * name and the connected label. With Watch, newline, 00:11:22:33:44:55 at position 0,
     * selectedName becomes Watch, selectedAddress the address, and row 0 becomes Watch plus the
     * connected string.
     */
    protected final void selectDevice(int position) {
        String deviceDetails = deviceAdapter.getItem(position);

        StringTokenizer st = new StringTokenizer(deviceDetails, "\n");
        while (st.hasMoreTokens()) {
            selectedName = st.nextToken();
            selectedAddress = st.nextToken();
        }

        // Removing and inserting at the same index keeps the row in its place in the list.
        deviceAdapter.remove(deviceDetails);
        deviceAdapter.insert(selectedName + "\n"
                + getString(R.string.state_connected), position);
        deviceAdapter.notifyDataSetChanged();
    }

    private boolean showWelcome;

    /**
     * Dialog 1 finishes setup through SetupCompleteListener and dialog 2 reports a failed
     * connection; any other id builds a dialog with no title or button. The dialog is shown here
     * as well as returned, and it cannot be cancelled, so the user has to press its button.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        AlertDialog alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        SharedPreferences mPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        switch (id) {
            case 1:
                builder.setTitle(R.string.connect_to_pc);
                builder.setMessage(R.string.connect_to_pc_sub_text);
                builder.setPositiveButton(getString(R.string.continuestring),
                        new SetupCompleteListener(this, mPreferences));
                break;
            case 2:
                builder.setTitle(R.string.connect_failed_dialog);
                builder.setMessage(R.string.connect_failed_dialog_subtext);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogDismissListener(this));
                break;
            default:
                break;
        }
        alert = builder.create();
        alert.setCancelable(false);
        alert.show();
        return alert;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

        // Unregister context menu for the device list
        if (deviceList != null) {
            unregisterForContextMenu(deviceList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On platforms before Honeycomb the disconnect helper created in onContextItemSelected is
        // released here.
        if (DeviceInfo.sdkVersion < Build.VERSION_CODES.HONEYCOMB)
            channelConnector = null;
        deviceMap = null;
        isResumed = false;
        // Clearing the static flags keeps a later instance from inheriting this one's pending
        // failure or resumed state.
        connectFailedPending = false;
    }

    OnItemClickListener itemClickListener = new DeviceItemClickListener(
            this);

    // Create context menu for the device when the user clicks on it
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenuInfo menuInfo) {
        // Builds a menu that depends on bond state and on the live connection; rows whose view is
        // showing the pairing or connecting summary get no items.
        super.onCreateContextMenu(menu, v, menuInfo);

        // The adapter string is still name, newline, address, so its last 17 characters give the
        // address.
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
        String target = deviceAdapter.getItem(info.position);
        String targetAddress = target.substring(target.length() - 17);
        RelativeLayout clicked = (RelativeLayout) info.targetView;
        // The status check reads the view's text rather than the adapter string, because
        // connectDevice rewrites only the view.
        TextView student = (TextView) clicked.getChildAt(0);
        String selectedItem = (String) student.getText();

        String[] parts = selectedItem.split("\n");

        if (parts != null
                && (parts[1].equals(getString(R.string.pairing_summary)) || parts[1]
                        .equals(getString(R.string.connecting_summary)))) {
            // no context menu while the device is pairing or connecting
        } else {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice currentDevice = bluetoothAdapter
                    .getRemoteDevice(targetAddress);

            int bondState = currentDevice.getBondState();
            boolean isConnectedDev = isConnectedDevice(targetAddress);

            // The header is the row text with one resource string swapped for another.
            menu.setHeaderTitle(target.replace(
                    getString(R.string.motorola_f100),
                    getString(R.string.motoactive)));
            // 12 is BluetoothDevice.BOND_BONDED and 10 is BOND_NONE: a bonded, connected device
            // offers forget and disconnect, a bonded idle one forget and connect, an unbonded one
            // connect only, and a device still bonding gets the header alone.
            if (bondState == 12 && isConnectedDev) {
                menu.add(0, R.id.forget, Menu.NONE,
                        getString(R.string.forget_this));
                menu.add(0, R.id.disconnect, Menu.NONE,
                        getString(R.string.disconnect));
            } else if (bondState == 12 && !isConnectedDev) {
                menu.add(0, R.id.forget, Menu.NONE,
                        getString(R.string.forget_this));
                menu.add(0, R.id.connect, Menu.NONE, getString(R.string.connect));
            } else if (bondState == 10) {
                menu.add(0, R.id.connect, Menu.NONE, getString(R.string.connect));
            }
        }
    }

    // check for existing connected device
    private static boolean isConnectedDevice(String targetAddress) {
        // True only when the channel manager's current device has this address and its state
        // equals 3; a null current device gives false.
        boolean isConnectedDev = false;
        BluetoothDevice dev = BtChannelManager.getCurrentDevice();
        if (dev != null && dev.getAddress().equals(targetAddress)
                && BtChannelManager.getInstance().getState() == 3) {
            isConnectedDev = true;
        }
        return isConnectedDev;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
                .getMenuInfo();
        // Finds the StatusEntry by the address at the end of the row; without an entry every item
        // returns false and nothing changes.
        String device = deviceAdapter.getItem(info.position);
        String deviceAddress = device.substring(device.length() - 17);
        StatusEntry statusEntry = (StatusEntry) deviceMap.get(deviceAddress);
        String deviceName = null;
        if (statusEntry != null) {
            // Rebuilds the row text so the matching adapter row can be removed by value.
            deviceName = statusEntry.name + "\n"
                    + statusEntry.address;

            switch (item.getItemId()) {
                case R.id.forget:
                    // The channel is shut down first only when it is up to this same device; then
                    // the bond is removed and the row dropped, while deviceMap keeps the entry
                    // marked BOND_NONE.
                    if (isConnectedDevice(deviceAddress)
                            && BtChannelManager.getInstance().isConnected()) {
                        BtChannelManager.getInstance().shutdown(getApplicationContext());
                    }
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    BluetoothDevice clickedDevice = adapter
                            .getRemoteDevice(deviceAddress);
                    clickedDevice.removeBond();
                    deviceAddresses.remove(statusEntry.address);
                    statusEntry.bondState = BluetoothDevice.BOND_NONE;
                    deviceAdapter.remove(deviceName);
                    deviceAdapter.notifyDataSetChanged();
                    return true;
                case R.id.disconnect:
                    if (BtChannelManager.getInstance().isConnected()) {
                        BtChannelManager.getInstance().shutdown(getApplicationContext());
                    }
                    // Removing and adding again moves the row to the end of the list.
                    deviceAdapter.remove(deviceName);
                    deviceAdapter.add(deviceName);
                    deviceAdapter.notifyDataSetChanged();
                    // Before Honeycomb an HfpDisconnectListener is built for this address,
                    // otherwise a ProfileDisconnector; either one is kept in channelConnector.
                    if (DeviceInfo.sdkVersion < Build.VERSION_CODES.HONEYCOMB)
                        channelConnector = new com.motorola.notification.framework.service.notifier.handlers.HfpDisconnectListener(
                                deviceAddress, getApplicationContext());
                    else
                        channelConnector = new ProfileDisconnector(
                                getApplicationContext());
                    return true;
                case R.id.connect:
                    this.connectDevice(info.targetView, info.position);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Blocks further taps, cancels discovery, then takes one of three paths: opens settings if the
     * device is already connected, creates a bond for an address missing from deviceAddresses, or
     * starts BTService in connect mode for a listed one. A running BTService is shut down and
     * stopped first. Afterwards the row shows the address with a pairing or connecting summary and
     * every visible row is greyed.
     */
    final void connectDevice(View view, int position) {
        // The tapped row and the list's click and long-click handling are switched off so a second
        // tap cannot start another attempt while this one runs.
        view.setClickable(false);
        view.setEnabled(false);
        deviceList.setOnItemClickListener(null);
        deviceList.setLongClickable(false);
        selectedPosition = position;
        selectedDeviceText = (TextView) ((RelativeLayout) view).getChildAt(0);
        String text = ((TextView) ((RelativeLayout) view).getChildAt(0))
                .getText().toString();
        // Cleared here and set again only when a bond is created below.
        pendingAddress = null;
        // split into two; get the name, address
        String[] parts = text.split("\n");
        if (bluetoothAdapter != null) {
            synchronized (lock) {
                discoveryStopped = false;
            }
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
        // In an unchanged row parts[1] is the address; a row already rewritten to status text, or
        // the pairing info row, fails checkBluetoothAddress and the method ends with nothing more
        // done.
        if (parts[1] != null && BluetoothAdapter.checkBluetoothAddress(parts[1])) {
            if (isConnectedDevice(parts[1])) {
                openMainSettings();
            }

            else {
                BluetoothDevice btDevice = bluetoothAdapter
                        .getRemoteDevice(parts[1]);

                // Forceful bonding: completely stop the service
                Intent intent = new Intent(getApplicationContext(),
                        BTService.class);

                // The target address is saved under connecting_to_dev before the running service
                // is stopped, so the connection starts again from a stopped service.
                if (NotificationHelper.isServiceRunning(
                        getApplicationContext(), BTService.class.getName())) {
                    BtChannelManager.getInstance().shutdown(
                            getApplicationContext());

                    NotificationHelper.saveStringSettings(getApplicationContext(),
                            new String[] {
                                    "connecting_to_dev"
                            }, new String[] {
                                    btDevice
                                            .getAddress()
                            });
                    stopService(intent);
                }

                // An unlisted address is bonded and recorded under forceful_bonding and
                // forceful_bonding_dev_add; a listed one goes straight to BTService with the
                // address in the BTDEVICE extra.
                if (btDevice != null && !deviceAddresses.contains(parts[1])) {
                    pendingAddress = parts[1];
                    btDevice.createBond();

                    // Forceful bonding: remember the device being bonded
                    NotificationHelper
                            .saveBooleanSettingsOnly(
                                    this,
                                    new String[] {
                                            "forceful_bonding"
                                    }, new boolean[] {
                                        true
                                    });
                    NotificationHelper
                            .saveStringSettings(
                                    this,
                                    new String[] {
                                            "forceful_bonding_dev_add"
                                    }, new String[] {
                                        parts[1]
                                    });

                } else {
                    intent.putExtra("BTDEVICE", parts[1]);
                    intent.setAction("com.motorola.android.intent.action.CHANNEL_IN_CONNECT_MODE");

                    startService(intent);

                }
                String summary = getString(R.string.pairing_summary);
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice clickedDevice = bluetoothAdapter
                        .getRemoteDevice(parts[1]);
                // Bonded devices show the connecting summary; otherwise the pairing summary stays
                // and an info row is appended to the list.
                if (clickedDevice.getBondState() == 12) {
                    summary = getString(R.string.connecting_summary);
                }

                else {
                    deviceAdapter.add(getString(R.string.pairing_accept_info));
                }
                // The row now begins with the address, which removePendingDevice relies on to find
                // its entry in deviceMap.
                selectedDeviceText.setText(parts[1] + "\n" + summary);
                selectedDeviceText.setEnabled(false);
                setDeviceTextColor(
                        getResources().getColor(
                                android.R.color.secondary_text_dark));
            }
        }
    }

    /**
     * Opens MainSettings, clearing the activities above it, once initial_setup_complete is true;
     * otherwise it opens SelectPreferenceActivity.
     */
    final void openMainSettings() {
        SharedPreferences mPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        Intent gotoMainSettings = new Intent(PairingActivity.this,
                SelectPreferenceActivity.class);
        if (mPreferences.getBoolean("initial_setup_complete", false)) {
            gotoMainSettings = new Intent(PairingActivity.this,
                    MainSettings.class);
            gotoMainSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(gotoMainSettings);
    }

    /**
     * Covers only the row views the list currently holds, not every adapter item; each of those
     * views must contain R.id.btAddress.
     */
    final void setDeviceTextColor(int color) {
        for (int i = 0; i < deviceList.getChildCount(); ++i) {
            TextView text = (TextView) deviceList.getChildAt(i).findViewById(
                    R.id.btAddress);
            text.setTextColor(color);
        }
    }

    /**
     * Called after a failed pairing or connection: the row that connectDevice rewrote to
     * "address\nstatus" reads "name\naddress" again, and no bond is pending any more.
     */
    final void removePendingDevice() {
        if (selectedDeviceText != null) {
            // The first line is the address written by connectDevice; if deviceMap is null or has
            // no entry for it, the text is left unchanged.
            String address = selectedDeviceText.getText().toString().split("\n")[0];
            StatusEntry entry = deviceMap == null ? null : (StatusEntry) deviceMap.get(address);
            if (entry != null) {
                selectedDeviceText.setText(entry.name + "\n" + entry.address);
            }
        }
        pendingAddress = null;
    }

    /**
     * A failure reported while no instance is resumed is shown as dialog 2 at the next onResume.
     */
    static void onPairingErrorWhilePaused() {
        // Only sets the static flag; the dialog itself waits for onResume.
        connectFailedPending = true;
    }

    String pendingAddress;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Bound to this activity at construction; registered in onStart and unregistered in onStop.
     */
    private final BroadcastReceiver bluetoothReceiver = new PairingReceiver(this);
    /**
     * Static; set in onResume and cleared in onPause and onDestroy.
     */
    static boolean isResumed = false;
}
