/*
 * Reacts to device events for the WiFi setup screen. When a MotoID arrives while the Bluetooth
 * channel is connected, it shows progress and starts LoadNetworksTask. When the device
 * disconnects, it clears every known network, resets the header text and hides progress. Any other
 * action is ignored.
 */
package com.motorola.notification.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.framework.service.bt.WifiScanManager;
import com.motorola.notification.util.BTServiceUISupport;

final class WiFiStatusReceiver extends BroadcastReceiver {

    final WiFiSetupScreen screen;
    
    WiFiStatusReceiver(WiFiSetupScreen wifiSetup) {
        super();
        this.screen = wifiSetup;
    }
    

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.motorola.android.intent.action.MOTOID_RECEIVED".equals(intent.getAction())) {
            // If the channel is not connected, the MotoID broadcast does nothing and no load
            // starts.
            if (BtChannelManager.getInstance().isConnected()) {
                screen.progressLayout.setVisibility(View.VISIBLE);
                // The task takes no arguments, and its handle is kept in the screen's loadTask.
                screen.loadTask = new LoadNetworksTask(screen, (byte) 0).execute(new Void[0]);
            }
        } else if (BTServiceUISupport.ACTION_DEVICE_DISCONNECTED.equals(intent.getAction())) {
            // Clears the scan manager's copy and both screen lists, so nothing from the
            // disconnected device stays visible.
            WifiScanManager.getInstance().clearNetworks();
            screen.newNetworks.clear();
            screen.confNetworks.clear();
            screen.setActionBarState();
            screen.nonTitleTitle.setText(R.string.device_wifi_setup);
            screen.nonTitleBody.setText(R.string.wifi_setup_body);
            screen.progressLayout.setVisibility(View.GONE);
        }
    }

}
