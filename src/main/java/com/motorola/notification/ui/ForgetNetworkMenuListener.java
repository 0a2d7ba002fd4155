/*
 * Builds the context menu for a long-pressed row of the configured-network list, taking the row's
 * WifiNetworkItem from confNetworkAdapter at the menu info position.
 */
package com.motorola.notification.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.WifiNetworkItem;

final class ForgetNetworkMenuListener implements
        View.OnCreateContextMenuListener {

    final WiFiSetupScreen screen;

    ForgetNetworkMenuListener(final WiFiSetupScreen pScreen) {
        this.screen = pScreen;
    }

    @Override
    public final void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        WifiNetworkItem selection = this.screen.confNetworkAdapter
                .getItem(info.position);
        // An item already being deleted gets no header or entries, and selectedConfIndex keeps its
        // earlier value. Otherwise the forget_network entry is offered and the position is stored
        // on the screen.
        if (!selection.getDeleting()) {
            menu.setHeaderTitle(selection.getSsidText());
            menu.add(R.string.forget_network);
            this.screen.selectedConfIndex = info.position;
        }

    }
}
