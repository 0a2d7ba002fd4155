/*
 * Groups one plugin row's icon, title and checkbox views with its PluginListAdapter;
 * PluginRowClickListener toggles the checkbox through it.
 */
package com.motorola.notification.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class PluginViewHolder {
    public ImageView icon;

    public TextView title;

    public CheckBox checkBox;

    final PluginListAdapter outer;
    
    PluginViewHolder(final PluginListAdapter pOuter) {
        this.outer = pOuter;
    }

}
