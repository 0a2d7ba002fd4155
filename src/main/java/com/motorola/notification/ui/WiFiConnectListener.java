/*
 * Handles the confirm button for forgetting a configured WiFi network. It flags the selected
 * network as deleting, refreshes the configured list and starts a ForgetNetworkTask for that
 * index.
 */
package com.motorola.notification.ui;

import android.content.DialogInterface;

import com.motorola.notification.framework.service.bt.WifiNetworkItem;

final class WiFiConnectListener implements DialogInterface.OnClickListener {

    final WiFiSetupScreen screen;

    WiFiConnectListener(WiFiSetupScreen wifiSetupScreen) {
        this.screen = wifiSetupScreen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        WifiNetworkItem network = screen.confNetworks.get(screen.selectedConfIndex);
        // While this flag is set, WiFiNetworkClickListener ignores taps on this item.
        network.setDeleting(true);
        screen.confNetworkAdapter.notifyDataSetChanged();
        // Its handle is kept in the screen's forgetTask.
        screen.forgetTask = new ForgetNetworkTask(screen, (byte) 0).execute(new Integer[] { new Integer(screen.selectedConfIndex) });
        WiFiSetupScreen.dismissStatusDialog(screen);
    }

}
