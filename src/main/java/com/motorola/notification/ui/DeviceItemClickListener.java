/*
 * Forwards a tap on a row of the pairing device list to PairingActivity.connectDevice with the
 * tapped row view and its adapter position. The row id is ignored.
 */
package com.motorola.notification.ui;

import android.view.View;
import android.widget.AdapterView;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    
    final PairingActivity activity;

    DeviceItemClickListener(final PairingActivity pActivity) {
        this.activity = pActivity;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View v, final int position,
            final long id) {
        this.activity.connectDevice(v, position);
    }
    
}
