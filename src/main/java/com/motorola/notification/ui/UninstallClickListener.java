/*
 * Starts the next pending uninstall on the plugin screen, reached through the row listener that
 * created this handler.
 */
package com.motorola.notification.ui;

import android.view.View;

final class UninstallClickListener implements View.OnClickListener {

    final PluginRowClickListener parent;

    UninstallClickListener(final PluginRowClickListener pParent) {
        this.parent = pParent;
    }

    @Override
    public final void onClick(View v) {
        this.parent.outer.plugins.startNextUninstall();
    }
}
