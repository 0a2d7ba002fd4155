/*
 * Handles taps on the configured-network list. A network marked as deleting ignores the tap;
 * otherwise its position is saved as selectedConfIndex, which WiFiConnectListener reads, and
 * dialog -1 is shown.
 */
package com.motorola.notification.ui;

import android.view.View;
import android.widget.AdapterView;

import com.motorola.notification.framework.service.bt.WifiNetworkItem;

final class WiFiNetworkClickListener implements AdapterView.OnItemClickListener {

    final WiFiSetupScreen screen; 
    
    WiFiNetworkClickListener(WiFiSetupScreen wifiSetup) {
        this.screen = wifiSetup;
    }
    
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Position indexes confNetworks directly, so the list and the adapter must hold the same
        // items in the same order.
        WifiNetworkItem selectedNetwork = screen.confNetworks.get(position);            
        if (!selectedNetwork.getDeleting()) {
            screen.selectedConfIndex = position;
            screen.showDialog(-1);
        }
    }

}
