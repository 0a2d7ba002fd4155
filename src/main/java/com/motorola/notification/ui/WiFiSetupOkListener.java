/*
 * A dialog button handler whose only action is WiFiSetupScreen.dismissStatusDialog for its screen;
 * the dialog and id are unused.
 */
package com.motorola.notification.ui;

import android.content.DialogInterface;

final class WiFiSetupOkListener implements DialogInterface.OnClickListener {

    final WiFiSetupScreen screen;

    WiFiSetupOkListener(WiFiSetupScreen wifiSetupScreen) {
        this.screen = wifiSetupScreen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        WiFiSetupScreen.dismissStatusDialog(screen);
    }

}
