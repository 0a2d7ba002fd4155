/*
 * Drives the pairing screen from Bluetooth and app broadcasts by changing PairingActivity's fields
 * directly. Discovery start and finish toggle discoveryStopped under activity.lock, and found
 * devices are listed only while that flag is true, between those two events. Each result becomes a
 * "name\naddress" row in deviceAdapter with a StatusEntry per address in deviceMap, and a
 * none_found placeholder fills an empty list. A channel-connected broadcast locks the chosen row
 * while it connects. A dropped bond for pendingAddress is re-sent as CONNECTIONFAILED, the action
 * whose branch clears the pending selection and reports the error.
 */
package com.motorola.notification.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.motorola.notification.R;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;

final class PairingReceiver extends BroadcastReceiver {

    final PairingActivity activity;

    PairingReceiver(final PairingActivity pActivity) {
        this.activity = pActivity;
    }
    
    @Override
    public final void onReceive(Context context2, Intent intent) {
        String action = intent.getAction();
        if (PairingActivity.DEBUG) {
            String message = "BT Receiver Action = " + action;
        }
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A found broadcast without a device extra is ignored.
            if (device != null) {
                String address = device.getAddress();
                String name = device.getName();
                int bond = device.getBondState();
                boolean isMotoDevice = NotificationHelper.isMotoactvDevice(device);

                // The flag is read under the same lock the discovery branches write it with.
                // Results arriving while it is false are dropped without touching the list.
                synchronized (activity.lock) {
                    if (!activity.discoveryStopped) {
                        return;
                    }
                }
                // Only devices NotificationHelper accepts as motoactv devices are listed.
                // Rebinding the click listener undoes the null listener set when a scan ended
                // empty.
                if (isMotoDevice) {
                    activity.deviceList.setOnItemClickListener(activity.itemClickListener);
                    String deviceString = name + "\n" + address;
                    // Rows are matched by the exact "name\naddress" string, so a repeat report
                    // finds pos >= 0 and is skipped. A device whose name changes between reports
                    // gets a second row, and a null name shows as the text null.
                    int pos = activity.deviceAdapter.getPosition(deviceString);
                    if (pos < 0) {
                        // A none_found placeholder left at index 0 by an earlier empty scan is
                        // removed before the first real device is added.
                        if ((activity.deviceAdapter.getCount() != 0)
                                && (activity.getString(R.string.none_found)
                                        .equalsIgnoreCase(activity.deviceAdapter
                                                .getItem(0)))) {
                            activity.deviceAdapter.remove(activity
                                    .getString(R.string.none_found));
                            activity.deviceAdapter.notifyDataSetChanged();
                        }
                        activity.deviceAdapter.add(deviceString);
                        // deviceMap is keyed by address, so a later entry for the same address
                        // replaces the earlier one. The map update is skipped when deviceMap is
                        // null.
                        StatusEntry entry = new StatusEntry(address, name, bond);
                        if (activity.deviceMap != null) {
                            activity.deviceMap.put(address, entry);
                        }
                    }
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            // Discovery start opens the window in which found results are accepted and disables
            // the scan control while the scan runs.
            synchronized (activity.lock) {
                activity.discoveryStopped = true;
            }
            activity.scanText.setEnabled(false);
            activity.scanText.setTextColor(activity.getResources().getColor(
                    android.R.color.secondary_text_dark));

        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

            // Discovery finish closes the accept window, stops and hides the progress bar, and
            // re-enables the scan control in black.
            synchronized (activity.lock) {
                activity.discoveryStopped = false;
            }

            activity.progressBar.setIndeterminate(false);
            activity.scanText.setTextColor(Color.BLACK);
            activity.scanText.setEnabled(true);
            activity.progressBar.setVisibility(View.INVISIBLE);

            activity.statusText.setText(activity.getString(R.string.scan_results));
            // An empty result gets the none_found placeholder, and the list is disabled with no
            // click handler so the placeholder cannot be picked. A non-empty list left disabled by
            // an earlier empty scan is re-enabled and rebound.
            if (activity.deviceAdapter.getCount() == 0) {
                String none = activity.getResources().getText(R.string.none_found)
                        .toString();
                activity.deviceAdapter.add(none);
                activity.deviceAdapter.notifyDataSetChanged();
                activity.deviceList.setOnItemClickListener(null);
                activity.deviceList.setEnabled(false);
            } else if (!activity.deviceList.isEnabled()) {
                activity.deviceList.setEnabled(true);
                activity.deviceList.setAdapter(activity.deviceAdapter);
                activity.deviceList.setOnItemClickListener(activity.itemClickListener);

            }
        } else if (intent.getAction().equals(DeviceInfo.ACTION)) {
            // This broadcast only redraws the rows; the adapter's contents are unchanged.
            activity.deviceAdapter.notifyDataSetChanged();
        } else if (intent.getAction().equals(
                "com.motorola.android.intent.action.MOTOID_RECEIVED")) {
            // A selectedPosition of -1 means no row is waiting, so nothing is selected. The main
            // settings screen opens in both cases.
            if (activity.selectedPosition != -1) {
                activity.selectDevice(activity.selectedPosition);
            }
            activity.openMainSettings();
        } else if ("CONNECTIONFAILED".equals(intent.getAction())) {
            // Dialog 2 is shown only while the activity is resumed; otherwise
            // onPairingErrorWhilePaused is called instead.
            activity.selectedPosition = -1;
            activity.removePendingDevice();
            activity.deviceAdapter.notifyDataSetChanged();
            if (PairingActivity.isResumed) {
                activity.showDialog(2);
            } else {
                PairingActivity.onPairingErrorWhilePaused();
            }
            // A trailing pairing_accept_info row is removed. The count check keeps getItem from
            // reading index -1 on an empty adapter.
            if ((activity.deviceAdapter.getCount() != 0)
                    && (activity.getString(R.string.pairing_accept_info)
                            .equalsIgnoreCase(activity.deviceAdapter
                                    .getItem(activity.deviceAdapter.getCount() - 1)))) {

                activity.deviceAdapter.remove(activity
                        .getString(R.string.pairing_accept_info));
            }

        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED
                .equals(intent.getAction())) {
            // Rows are refreshed only for an ACL disconnect of the last connected device while no
            // connecting_to_dev value is stored. Other devices, or a missing address, are ignored.
            String selectedForConnection = NotificationHelper
                    .getLastConnectedDevice(context2);
            String savedConnectingDevice = NotificationHelper.getStringSetting(
                    context2, "connecting_to_dev");

            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (selectedForConnection != null && device != null
                    && device.getAddress() != null
                    && selectedForConnection.equalsIgnoreCase(device.getAddress())) {
                if (TextUtils.isEmpty(savedConnectingDevice)) {
                    activity.deviceAdapter.notifyDataSetChanged();
                }
            }
        } else if ("com.motorola.android.intent.action.NOTIFIER_CHANNEL_CONNECTED".equals(action)) {

            // The extra is looked up as a whole row string. If no row matches, pos is -1 and
            // nothing changes.
            String addr = intent.getStringExtra("last_conn_dev");
            int pos = activity.deviceAdapter.getPosition(addr);
            if (pos >= 0) {
                // pos is converted to the child index among the visible rows of deviceList.
                View view = activity.deviceList.getChildAt(pos
                        + activity.deviceList.getHeaderViewsCount()
                        - activity.deviceList.getFirstVisiblePosition());
                // With pos 5, one header view and first visible position 3, the child index is 5 +
                // 1 - 3 = 3. A row scrolled out of view gives null, and the broadcast is ignored.
                if (view == null) {
                    return;
                }
                // The row's first child is kept in the static selectedDeviceText so that
                // DialogDismissListener can re-enable it later.
                PairingActivity.selectedDeviceText = (TextView) ((RelativeLayout) view).getChildAt(0);
                // A device row reads "name\naddress", so splitText[1] is the address. The row then
                // reads the address, a newline, and connecting_summary.
                String splitText[] = PairingActivity.selectedDeviceText.getText().toString()
                        .split("\n");
                String connecting = activity.getString(R.string.connecting_summary);
                PairingActivity.selectedDeviceText.setText(splitText[1] + "\n" + connecting);
                // The row and the whole list's click and long-click handling are disabled so that
                // no other device can be picked while this one connects.
                PairingActivity.selectedDeviceText.setEnabled(false);
                view.setClickable(false);
                view.setEnabled(false);
                activity.deviceList.setOnItemClickListener(null);
                activity.deviceList.setLongClickable(false);
            }

        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED
                .equals(intent.getAction())) {
            final int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                    BluetoothDevice.ERROR);
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bonding with the pending device was dropped: report a failed connection
            if ((bond == BluetoothDevice.BOND_NONE) && (device != null)
                    && device.getAddress().equals(activity.pendingAddress)) {
                // Only a fall from BOND_BONDING to BOND_NONE counts as a failure; unbonding a
                // device that was already bonded sends nothing.
                int previousBond = intent.getIntExtra(
                        BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                if (previousBond == BluetoothDevice.BOND_BONDING) {
                    Intent gIntent = new Intent("CONNECTIONFAILED");
                    activity.sendBroadcast(gIntent);
                }
            }
        }
    }


}
