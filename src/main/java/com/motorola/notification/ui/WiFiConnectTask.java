/*
 * Connects to a new WiFi network in the background and updates the setup screen with the result.
 * doInBackground looks up the network at the given index, builds the ssid, capability and key
 * parameters from its security type and sends request 13 through HttpGatewayManager.
 * onPostExecute, on the UI thread, clears the connecting state and hides the progress view. On
 * status 200 it records the returned network id and shows the success panel; otherwise it logs the
 * error and offers a retry dialog, or a toast if the screen is finishing.
 */
package com.motorola.notification.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.motorola.bt.HttpGatewayManager;
import com.motorola.bt.SerializedEntry;
import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.WifiNetworkItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A raw AsyncTask: its argument must be an Integer array whose first element is the index, and its
 * result is a SerializedEntry or null.
 */
final class WiFiConnectTask extends AsyncTask {
    
    final WiFiSetupScreen screen;
    WifiNetworkItem wifiNetwork;
    
    private WiFiConnectTask(WiFiSetupScreen wifiSetup) {
        super();
        this.wifiNetwork = null;
        this.screen = wifiSetup;
    }

    /**
     * The byte argument is never read.
     */
    WiFiConnectTask(WiFiSetupScreen wifiSetup, byte unused) {
        this(wifiSetup);
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        SerializedEntry response = null;
        // The cast needs the array itself to be an Integer[]; PasswordSubmitListener passes one.
        int networkIndex = ((Integer[]) params)[0].intValue();
        // Read from the screen's list on the background thread, so the list must not change while
        // the task runs.
        this.wifiNetwork = screen.newNetworks.get(networkIndex);
        if ( this.wifiNetwork == null) {
            Log.e(WiFiSetupScreen.TAG, "unable to find network at selection index: " + networkIndex);
        } else {
            String ssid = wifiNetwork.getSsidText();
            // This is the password that PasswordSubmitListener stored with setAddress.
            String password = wifiNetwork.getAddress();
            String sec = this.wifiNetwork.getSecurityName();
            HttpGatewayManager httpManager = HttpGatewayManager.getInstance();
            HashMap<String, String> params1 = new HashMap<String, String>();
            params1.put("ssid", ssid);
            params1.put("capability", sec);
            // Security 1 sends the password as wep_key with key index "0", and 2 sends it as
            // shared_key. Any other value, such as 0, sends only ssid and capability.
            switch (this.wifiNetwork.getSecurity()) {
            case 1:
                params1.put("wep_key", password);
                params1.put("wep_key_idx", "0");
                break;
            case 2:
                params1.put("shared_key", password);
                break;
            }
            // The result may be null, and onPostExecute handles that case.
            response = httpManager.requestHttp(13,params1);
        }
        return response;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String reason = null;
        SerializedEntry response = (SerializedEntry) result;
        // The network is null when doInBackground found no item at the index.
        if (this.wifiNetwork != null) {
            this.wifiNetwork.setConnecting(false);
        }
        // The progress view is hidden and the list redrawn whatever the outcome.
        screen.progressLayout.setVisibility(View.GONE);
        screen.newNetworkAdapter.notifyDataSetChanged();
        if (response == null) {
            Log.e(WiFiSetupScreen.TAG, "Received null response to Wifi connect request");
        } else {
            // Only used in the error log below.
            final int versionCode = response.status;
            // Handle successful connection
            if (response.status == 200) {
                // Status 200 counts as success, and the payload must hold an int NetworkID.
                // Without it a JSONException is logged and the success panel is not shown.
                JSONObject respObject = response.payload;
                int networkId;
                try {
                    networkId = respObject.getInt("NetworkID");
                    // Update the network id for connected network.
                    this.wifiNetwork.setConfigured(true);
                    // The returned network id is stored as the item's priority.
                    this.wifiNetwork.setPriority(networkId);
                    screen.setActionBarState();
                    screen.nonTitleTitle.setText(R.string.success);
                    screen.nonTitleBody.setText(screen.getString(R.string.wifi_nontitle_body, this.wifiNetwork.getSsid()));
                    screen.confLayout.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    Log.e(WiFiSetupScreen.TAG, "Error parsing JSONObject value during wifi connect", e);
                    e.printStackTrace();
                }
            } else {
                // A non-empty errorText is logged on its own; otherwise the code and reason are
                // taken from the payload.
                String key = response.errorText;
                if (TextUtils.isEmpty(key)) {
                    // No key set so parse out the reason from JSONObject
                    JSONObject respObject = response.payload;
                    try {
                        // The value is discarded, but a missing "error" key throws before reason
                        // is read, so reason stays null in the log.
                        respObject.getInt("error");
                        reason = respObject.getString("reason");
                    } catch (JSONException e) {
                        Log.e(WiFiSetupScreen.TAG, "Error parsing JSONObject value during wifi connect", e);
                        e.printStackTrace();
                    }
                    Log.e(WiFiSetupScreen.TAG, "Error during Wifi connect: code = " + versionCode + ", reason = " + reason);
                } else {
                    Log.e(WiFiSetupScreen.TAG, "Error during Wifi connect: " + key );
                }

                // Connection failed so prompt the user
                if (!screen.isFinishing()) {
                    // Provide the user an opportunity to reattempt connection
                    if (wifiNetwork.getSecurity() != 0) {
                        // Secured networks get dialog -2, the one PasswordSubmitListener opens for
                        // an empty password, so a new password can be entered; open networks get
                        // -3. While the screen is finishing, a short toast reports the failure
                        // instead.
                        screen.showDialog(-2);
                    } else {
                        screen.showDialog(-3);
                    }
                } else {
                    // Notify user of failure to add
                    Toast.makeText(screen.getApplicationContext(),R.string.adding_network_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
