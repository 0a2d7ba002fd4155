/*
 * Builds the context menu for a long-pressed row of the new-network list, using the
 * WifiNetworkItem that newNetworkAdapter holds at the menu info position.
 */
package com.motorola.notification.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.WifiNetworkItem;

final class WiFiContextMenuListener implements View.OnCreateContextMenuListener {

    final WiFiSetupScreen screen;
    
    WiFiContextMenuListener(final WiFiSetupScreen pScreen) {
        this.screen = pScreen;
    }
    
    @Override
    public final void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        WifiNetworkItem selection = this.screen.newNetworkAdapter
                .getItem(info.position);
        // A network already connecting or configured gets an empty menu and leaves
        // selectedNewIndex unchanged. Otherwise the connect entry is offered and the position is
        // stored on the screen.
        if (!selection.getConnecting() && !selection.getConfigured()) {
            menu.setHeaderTitle(selection.getSsidText());
            menu.add(R.string.connect);
            this.screen.selectedNewIndex = info.position;
        }

    }
}
