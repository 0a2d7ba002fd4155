/*
 * Tells both WiFi list adapters of the setup screen to redraw from their current data; being a
 * Runnable, it can be posted to run later.
 */
package com.motorola.notification.ui;

final class WiFiRefreshRunnable implements Runnable {

    final WiFiSetupScreen screen;

    WiFiRefreshRunnable(WiFiSetupScreen wifiSetup) {
        this.screen = wifiSetup;
    }

    @Override
    public final void run() {
        screen.confNetworkAdapter.notifyDataSetChanged();
        screen.newNetworkAdapter.notifyDataSetChanged();
    }

}
