/*
 * Handles the confirm button of the password dialog for a new WiFi network. A non-empty password
 * marks the selected network as connecting, is stored on it and starts a WiFiConnectTask for that
 * index. An empty one reopens dialog -2. In both cases the status dialog is dismissed afterwards.
 */
package com.motorola.notification.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.motorola.notification.framework.service.bt.WifiNetworkItem;

final class PasswordSubmitListener implements DialogInterface.OnClickListener {

    final WiFiSetupScreen screen;
    final EditText passwordField;

    PasswordSubmitListener(WiFiSetupScreen wifiSetupScreen, EditText editText) {
        this.screen = wifiSetupScreen;
        this.passwordField = editText;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        String password = passwordField.getText().toString();
        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(password)) {
            // The password is stored through setAddress; WiFiConnectTask reads it back with
            // getAddress.
            WifiNetworkItem newNetwork = screen.newNetworks.get(screen.selectedNewIndex);
            newNetwork.setConnecting(true);
            newNetwork.setAddress(password);
            screen.newNetworkAdapter.notifyDataSetChanged();
            //Perform network connection to on selected network
            screen.connectTask = new WiFiConnectTask(screen, (byte) 0).execute(new Integer[] { new Integer(screen.selectedNewIndex) });
            // The field is cleared so the next dialog starts empty.
            passwordField.setText("");
        } else {
            screen.showDialog(-2);
            Log.e(WiFiSetupScreen.TAG, "No password available,showing dialog");
        }
        // Runs in both branches, after any new dialog has been requested.
        WiFiSetupScreen.dismissStatusDialog(screen);
     }

}
