/*
 * Starts a new device scan on click. It first restores the list's item click listener, which an
 * empty scan or a connection in progress may have cleared.
 */
package com.motorola.notification.ui;

import android.view.View;

final class ScanClickListener implements View.OnClickListener {
    
    final PairingActivity activity;

    ScanClickListener(final PairingActivity pActivity) {
        this.activity = pActivity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.deviceList.setOnItemClickListener(this.activity.itemClickListener);
        this.activity.refreshDeviceList();
    }
}
