/*
 * Array-backed adapter for the pairing screen's device list. It starts empty and inflates
 * device_name rows whose btAddress text view shows each entry. getView lets the base class bind
 * the text, then rewrites that text and shows or hides the row's pairing icon.
 */
package com.motorola.notification.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.motorola.notification.R;

import java.util.ArrayList;

final class DeviceListAdapter extends ArrayAdapter {

    final PairingActivity activity;
    
    public DeviceListAdapter(final PairingActivity pActivity,
            final Context pContext) {
        super(pContext, R.layout.device_name, R.id.btAddress,
                new ArrayList());
        this.activity = pActivity;
    }
    
    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);
        if (itemView != null) {
            TextView entry = (TextView) itemView.findViewById(R.id.btAddress);
            String data = entry.getText().toString();
            // The displayed text has the motorola_f100 string replaced by motoactive. The test
            // below still uses the unmodified text held in data.
            entry.setText(data.replace(this.activity.getString(R.string.motorola_f100),
                    this.activity.getString(R.string.motoactive)));
            ImageView img = (ImageView) itemView.findViewById(R.id.pairing_icon);
            // Placeholder rows (none_found or pairing_accept_info, compared ignoring case) hide
            // the icon. Every other row shows the configurator_icon_g2 background.
            if (data
                    .equalsIgnoreCase(this.activity.getString(R.string.none_found))
                    || data.equalsIgnoreCase(this.activity
                            .getString(R.string.pairing_accept_info))) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
                img.setBackgroundResource(R.drawable.configurator_icon_g2);
            }
        }
        return itemView;
    }
}
