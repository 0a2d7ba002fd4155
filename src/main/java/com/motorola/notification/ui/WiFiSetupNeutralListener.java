/*
 * Ignores the dialog and button id it is given; pressing the button only calls
 * WiFiSetupScreen.dismissStatusDialog for its screen.
 */
package com.motorola.notification.ui;

import android.content.DialogInterface;

final class WiFiSetupNeutralListener implements DialogInterface.OnClickListener {

    final WiFiSetupScreen screen;

    WiFiSetupNeutralListener(WiFiSetupScreen wifiSetupScreen) {
        screen = wifiSetupScreen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        WiFiSetupScreen.dismissStatusDialog(screen);
    }

}
