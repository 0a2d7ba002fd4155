/*
 * Toggles one plugin row's checkbox and keeps the selection on outer.plugins in step: the
 * selectedPackages collection, the per-position stateArray flag, and the uninstall button's
 * enabled state and "(count)" label. The checkbox tag supplies the package name, so adding and
 * removing use the same key.
 */
package com.motorola.notification.ui;

import android.view.View;
import android.widget.Button;

import com.motorola.notification.R;

final class PluginRowClickListener implements View.OnClickListener {

    final PluginListAdapter outer;

    final PluginViewHolder holder;
    final int position;


    PluginRowClickListener(final PluginListAdapter pOuter, final PluginViewHolder pHolder,
            final int pPosition) {
        this.outer = pOuter;
        this.holder = pHolder;
        this.position = pPosition;
    }

    @Override
    public final void onClick(final View v) {
        final Button uninstallButton = (Button) this.outer.plugins
                .findViewById(R.id.manage_plugin_uninstall);
        // The click toggles from the box's current state. For example, with two packages already
        // selected, selecting a third sets the label to the uninstall text followed by (3).
        if (!this.holder.checkBox.isChecked()) {
            uninstallButton.setEnabled(true);
            this.outer.plugins.selectedPackages.add((String) this.holder.checkBox
                    .getTag());
            uninstallButton
                    .setText(this.outer.plugins.getResources().getString(R.string.uninstall)
                            + "(" + this.outer.plugins.selectedPackages.size() + ")");
            this.holder.checkBox.setChecked(true);
            this.outer.plugins.stateArray[this.position] = true;

            // A new UninstallClickListener is attached on each selection, holding this row
            // listener to reach outer.plugins.
            uninstallButton.setOnClickListener(new UninstallClickListener(this));
        } else {
            this.outer.plugins.selectedPackages.remove((String) this.holder.checkBox
                    .getTag());
            // Deselecting the last package disables the button and drops the count from its label.
            if (this.outer.plugins.selectedPackages.size() != 0) {
                uninstallButton
                        .setText(this.outer.plugins.getResources().getString(
                                R.string.uninstall)
                                + "("
                                + this.outer.plugins.selectedPackages.size()
                                + ")");
            } else {
                uninstallButton.setEnabled(false);
                uninstallButton.setText(this.outer.plugins.getResources().getString(
                        R.string.uninstall));
            }
            this.holder.checkBox.setChecked(false);
            this.outer.plugins.stateArray[this.position] = false;
        }
    }
}
