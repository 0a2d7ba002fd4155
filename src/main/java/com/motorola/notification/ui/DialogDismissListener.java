/*
 * Dialog button handler that reverses the lock PairingReceiver applies when a row enters the
 * connecting state. It re-enables the static selectedDeviceText and restores the list's item click
 * listener and long-click.
 */
package com.motorola.notification.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    
    final PairingActivity activity;
    
    DialogDismissListener(final PairingActivity pActivity) {
        this.activity = pActivity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Re-enable the connecting entry and the device list
        PairingActivity.selectedDeviceText.setEnabled(true);
        this.activity.deviceList.setOnItemClickListener(this.activity.itemClickListener);
        this.activity.deviceList.setLongClickable(true);
    }
}
