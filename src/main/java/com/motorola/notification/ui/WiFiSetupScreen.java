/*
 * Lists Wi-Fi networks in two ListViews. confNetworks is filled by WifiScanManager.fillDeleting
 * and newNetworks by fillActive, and each is shown through a NetworkListAdapter that wraps the
 * same ArrayList object. onCreate builds the views and starts LoadNetworksTask, and
 * updateNetworkLists refills both lists in place and toggles the empty-state views. Menu actions
 * and dialogs act on the entry at selectedConfIndex or selectedNewIndex; onCreateDialog builds one
 * of five non-cancelable dialogs keyed by negative id. The forget, connect and load tasks are kept
 * so Back can cancel them, and the receiver is registered only between onStart and onStop.
 */
package com.motorola.notification.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.motorola.bt.SerializedEntry;
import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.WifiNetworkItem;
import com.motorola.notification.framework.service.bt.WifiScanManager;
import com.motorola.notification.util.DeviceInfo;

import java.util.ArrayList;

/**
 * This class list WiFi networks currently in range.
 */
public class WiFiSetupScreen extends Activity {

    /**
     * Id of the dialog onCreateDialog built last. It is static, so every instance shares it, and
     * dismissStatusDialog removes only this id.
     */
    static int dialogId;
    static final String TAG = WiFiSetupScreen.class.getSimpleName();

    private RelativeLayout nonTitleLayout;
    private RelativeLayout wifiTitleLayout;
    private ListView newNetworksList;
    private ListView confNetworksList;

    /**
     * Made visible in onCreate before LoadNetworksTask starts.
     */
    RelativeLayout progressLayout;

    LinearLayout confLayout;

    TextView nonTitleBody;

    TextView nonTitleTitle;

    TextView noNetworkText;

    /**
     * The dialog onCreateDialog built last; dismissStatusDialog acts only while it is showing.
     */
    Dialog statusDialog;

    /**
     * Both adapters wrap the same ArrayList objects as confNetworks and newNetworks, so refilling
     * those lists in place changes what the adapters show once they are notified.
     */
    NetworkListAdapter confNetworkAdapter;

    NetworkListAdapter newNetworkAdapter;

    /**
     * The task handles let onBackPressed cancel whatever is still running; a null handle means
     * that task was never started.
     */
    AsyncTask<Integer, Void, SerializedEntry> forgetTask;

    AsyncTask<Integer, Void, SerializedEntry> connectTask;

    AsyncTask<Void, Void, SerializedEntry> loadTask;

    // true when the screen is opened from the settings
    private boolean fromPreference = false;

    /**
     * Index into newNetworks, read by dialogs -2, -3 and -4.
     */
    int selectedNewIndex;

    /**
     * Index into confNetworks, read by dialogs -1 and -5 and by the forget menu action.
     */
    int selectedConfIndex;

    ArrayList<WifiNetworkItem> newNetworks = null;

    /**
     * Indexed by signal level plus one: level -1 maps to no_signal and level 3 to very_good. A
     * level outside -1 to 3 throws ArrayIndexOutOfBoundsException.
     */
    private final int[] signalStrengthLabels = { R.string.no_signal,
            R.string.low, R.string.fair, R.string.good, R.string.very_good };

    ArrayList<WifiNetworkItem> confNetworks = null;

    private AdapterView.OnItemClickListener newNetworkClickListener = new WiFiItemClickListener(this);

    private AdapterView.OnItemClickListener confNetworkClickListener = new WiFiNetworkClickListener(this);

    private final BroadcastReceiver wifiReceiver = new WiFiStatusReceiver(this);

    /**
     * removeDialog, unlike dismiss, also drops the Activity's saved dialog for that id. The next
     * showDialog with that id therefore calls onCreateDialog again and picks up the current
     * selected index.
     */
    static void dismissStatusDialog(WiFiSetupScreen screen) {
        if (screen.statusDialog.isShowing()) {
            screen.removeDialog(dialogId);
        }
    }

    /**
     * Shows the untitled header, whose title and body the callers then fill in.
     */
    final void setActionBarState() {
        this.wifiTitleLayout.setVisibility(View.GONE);
        this.nonTitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the soft keyboard that the password field of dialog -4 opened.
     */
    final void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // reloads both network lists from the scan manager and updates the views
    static void updateNetworkLists(WiFiSetupScreen screen) {
        // Both lists are refilled in place rather than replaced, which keeps the adapters'
        // references valid.
        WifiScanManager.getInstance().fillDeleting(screen.confNetworks);
        WifiScanManager.getInstance().fillActive(screen.newNetworks);
        // The configured-networks section shows only when confNetworks has entries, and the
        // no-network text shows only when newNetworks is empty.
        if (screen.confNetworks.size() != 0)
            screen.confLayout.setVisibility(View.VISIBLE);
        else
            screen.confLayout.setVisibility(View.GONE);
        if (screen.newNetworks.size() == 0)
            screen.noNetworkText.setVisibility(View.VISIBLE);
        else
            screen.noNetworkText.setVisibility(View.GONE);
        // runOnUiThread runs the refresh at once when already on the UI thread and queues it
        // otherwise.
        screen.runOnUiThread(new WiFiRefreshRunnable(screen));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Recorded before building, so dismissStatusDialog can later remove the same id.
        WiFiSetupScreen.dialogId = id;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
        // Status of the selected configured network: its status text and signal label, with Forget
        // and Cancel buttons.
        case -1:
            LayoutInflater adapter = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View infoView = adapter.inflate(R.layout.wifi_status_dialog, null);

            TextView statusText = (TextView) infoView
                    .findViewById(R.id.txtStatus);
            statusText.setText(this.confNetworks.get(this.selectedConfIndex)
                    .getStatusText(this));
            int signalLevel = this.confNetworks.get(this.selectedConfIndex)
                    .getSignalLevel();
            TextView signalText = (TextView) infoView
                    .findViewById(R.id.txtSignalStrength);
            // For a signal level of 2 this reads index 3, which is R.string.good.
            signalText.setText(this.signalStrengthLabels[(signalLevel + 1)]);

            builder.setTitle(this.confNetworks.get(this.selectedConfIndex)
                    .getSsidText());
            builder.setView(infoView);
            builder.setPositiveButton(R.string.forget,
                    new WiFiConnectListener(this));
            builder.setNegativeButton(R.string.cancel,
                    new WiFiSetupNeutralListener(this));
            break;
        // Add failed for the selected new network, with the wrong_password message naming its
        // SSID.
        case -2:
            builder.setTitle(R.string.adding_network_failed);
            builder.setMessage(getString(R.string.wrong_password,
                    this.newNetworks.get(this.selectedNewIndex).getSsid()));
            builder.setPositiveButton(R.string.ok,
                    new WiFiSetupDismissListener(this));
            break;
        // Add failed with the public_networks_failed message; unlike -2, its OK button uses
        // WiFiSetupCancelListener.
        case -3:
            builder.setTitle(R.string.adding_network_failed);
            builder.setMessage(getString(R.string.public_networks_failed,
                    this.newNetworks.get(this.selectedNewIndex).getSsid()));
            builder.setPositiveButton(R.string.ok,
                    new WiFiSetupCancelListener(this));
            break;
        // Password entry for the selected new network; the show-password checkbox and both buttons
        // are given the same EditText.
        case -4:
            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.wifi_dialog, null);
            int signalStrength = this.newNetworks.get(this.selectedNewIndex)
                    .getSignalLevel();
            TextView txtSignalStrength = (TextView) layout
                    .findViewById(R.id.txtSignalStrength);
            txtSignalStrength
                    .setText(this.signalStrengthLabels[(signalStrength + 1)]);
            EditText edtPassword = (EditText) layout
                    .findViewById(R.id.edtPassword);
            CheckBox chkShowPassword = (CheckBox) layout
                    .findViewById(R.id.chkShowPassword);
            chkShowPassword
                    .setOnCheckedChangeListener(new PasswordVisibilityListener(
                            this, edtPassword));
            builder.setTitle(this.newNetworks.get(this.selectedNewIndex)
                    .getSsidText());
            builder.setView(layout);
            builder.setPositiveButton(R.string.add_network,
                    new PasswordSubmitListener(this, edtPassword));
            builder.setNegativeButton(R.string.cancel,
                    new ClearTextListener(this, edtPassword));
            break;
        case -5: // delete failed
            builder.setTitle(R.string.deleting_network_failed);
            builder.setMessage(getString(R.string.delete_networks_failed,
                    this.confNetworks.get(this.selectedConfIndex).getSsid()));
            builder.setPositiveButton(R.string.ok,
                    new WiFiSetupOkListener(this));
            break;
        }
        // The dialog is shown here as well as returned. setCancelable(false) stops Back from
        // closing it, so only its buttons end it. An id outside -1 to -5 produces a dialog with no
        // title, message or buttons.
        this.statusDialog = builder.create();
        this.statusDialog.setCancelable(false);
        this.statusDialog.show();

        return this.statusDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_setup_screen);

        // The lists must exist before the adapters below are built around them.
        this.newNetworks = new ArrayList<WifiNetworkItem>();
        this.confNetworks = new ArrayList<WifiNetworkItem>();

        Intent intent = getIntent();
        this.fromPreference = intent.getBooleanExtra("SelectPreference", false);

        this.wifiTitleLayout = (RelativeLayout) findViewById(R.id.wifisetup_title);
        this.nonTitleLayout = (RelativeLayout) findViewById(R.id.wifisetup_nontitle);

        // When opened from settings, the scan manager's stored networks are cleared before loading
        // starts.
        if (this.fromPreference)
            WifiScanManager.getInstance().clearNetworks();

        this.progressLayout = (RelativeLayout) findViewById(R.id.progressWifiSetup);
        this.progressLayout.setVisibility(View.VISIBLE);
        this.newNetworkAdapter = new NetworkListAdapter(this, this,
                this.newNetworks);
        this.newNetworksList = ((ListView) findViewById(R.id.new_networks));
        this.newNetworksList.setAdapter(this.newNetworkAdapter);
        this.newNetworksList.setOnItemClickListener(this.newNetworkClickListener);
        this.newNetworksList
                .setOnCreateContextMenuListener(new WiFiContextMenuListener(
                        this));
        this.confNetworkAdapter = new NetworkListAdapter(this, this,
                this.confNetworks);
        this.confNetworksList = ((ListView) findViewById(R.id.conf_networks));
        this.confNetworksList.setAdapter(this.confNetworkAdapter);
        this.confNetworksList.setOnItemClickListener(this.confNetworkClickListener);
        this.confNetworksList
                .setOnCreateContextMenuListener(new ForgetNetworkMenuListener(
                        this));
        this.nonTitleTitle = ((TextView) findViewById(R.id.wifisetup_nontitle_title));
        this.nonTitleBody = ((TextView) findViewById(R.id.wifisetup_nontitle_body));

        this.confLayout = ((LinearLayout) findViewById(R.id.confLayout));
        this.noNetworkText = ((TextView) findViewById(R.id.noNewNetwork));

        // confNetworks was just created empty, so this hides the configured section until
        // updateNetworkLists shows it.
        if (this.confNetworks.size() != 0)
            this.confLayout.setVisibility(View.VISIBLE);
        else
            this.confLayout.setVisibility(View.GONE);

        this.confNetworkAdapter.notifyDataSetChanged();
        this.newNetworkAdapter.notifyDataSetChanged();

        // Does the same header switch as setActionBarState for the settings case; the setup flow
        // shows the titled header instead.
        if (this.fromPreference) {
            this.wifiTitleLayout.setVisibility(View.GONE);
            this.nonTitleLayout.setVisibility(View.VISIBLE);

        } else {
            this.wifiTitleLayout.setVisibility(View.VISIBLE);
            this.nonTitleLayout.setVisibility(View.GONE);
        }

        // Started after all views are looked up, and kept in loadTask so Back can cancel it.
        this.loadTask = new LoadNetworksTask(this, (byte) 0)
                .execute(new Void[0]);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String menuTitle = (String) item.getTitle();
        // Menu items are told apart by comparing their titles, ignoring case, with the localized
        // strings.
        if (menuTitle.equalsIgnoreCase(getString(R.string.forget_network))) {
            // If selectedConfIndex is out of range, including on an empty list, the forget item
            // does nothing.
            if ((this.confNetworks.size() > 0)
                    && (this.confNetworks.size() > this.selectedConfIndex)) {
                // The entry is marked deleting and the list redrawn before the forget task starts;
                // the task receives the index as its only parameter.
                this.confNetworks.get(this.selectedConfIndex).setDeleting(true);
                this.confNetworkAdapter.notifyDataSetChanged();
                this.forgetTask = new ForgetNetworkTask(this, (byte) 0)
                        .execute(new Integer[] { new Integer(
                                this.selectedConfIndex) });
            }
        } else if (menuTitle.equalsIgnoreCase(getString(R.string.connect)))
            showDialog(-4);

        // Every item is reported as handled, including titles that match neither action.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the running tasks are then cancelled
        // with interruption allowed.
        super.onBackPressed();
        if (this.forgetTask != null)
            this.forgetTask.cancel(true);
        if (this.connectTask != null)
            this.connectTask.cancel(true);
        if (this.loadTask != null)
            this.loadTask.cancel(true);
    }

    public void successContinue(View v) {
        Intent i = null;
        // From settings the flow goes on to SetupCompleteActivity; otherwise MainSettings is
        // brought back with the activities above it cleared.
        if (this.fromPreference)
            i = new Intent(this, SetupCompleteActivity.class);
        else {
            i = new Intent(this, MainSettings.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(i);

    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter motoIdReceivedFilter = new IntentFilter(
                "com.motorola.android.intent.action.MOTOID_RECEIVED");
        // The same receiver is registered for both actions, and the single unregisterReceiver in
        // onStop removes both of its filters.
        registerReceiver(this.wifiReceiver, motoIdReceivedFilter);

        IntentFilter btDisconnectedFilter = new IntentFilter(
                DeviceInfo.ACTION_DISCONNECTED);
        registerReceiver(this.wifiReceiver, btDisconnectedFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(this.wifiReceiver);
    }

}
