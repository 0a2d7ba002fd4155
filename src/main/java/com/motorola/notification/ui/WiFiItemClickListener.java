/*
 * Handles a tap on the new-network list. A network that is neither configured nor already
 * connecting is selected, and then either a dialog opens or a WiFiConnectTask starts at once.
 */
package com.motorola.notification.ui;

import android.view.View;
import android.widget.AdapterView;

import com.motorola.notification.framework.service.bt.WifiNetworkItem;

final class WiFiItemClickListener implements AdapterView.OnItemClickListener {

    final WiFiSetupScreen screen;

    WiFiItemClickListener(final WiFiSetupScreen pScreen) {
        this.screen = pScreen;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View v,
            final int position, final long id) {
        WifiNetworkItem network = this.screen.newNetworks.get(position);
        if (!network.getConfigured() && !network.getConnecting()) {
            this.screen.selectedNewIndex = position;
            // A nonzero security value opens dialog -4 instead of connecting. A network with
            // security 0 is marked connecting and the list refreshed, and the connect task runs
            // with the selected index, its handle kept in connectTask.
            if (network.getSecurity() != 0) {
                this.screen.showDialog(-4);
            } else {
                network = this.screen.newNetworks
                        .get(this.screen.selectedNewIndex);
                network.setConnecting(true);
                this.screen.newNetworkAdapter.notifyDataSetChanged();
                this.screen.connectTask = new WiFiConnectTask(this.screen, (byte) 0)
                        .execute(new Integer[] { new Integer(this.screen.selectedNewIndex) });
            }
        }
    }
}
