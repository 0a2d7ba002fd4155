/*
 * Turns a list of WifiNetworkItem objects into rows showing the network name, a status line and a
 * signal icon. getView reuses the recycled row when one is given, otherwise inflates the row
 * layout, then fills it from the item at that position in the list held here.
 */
package com.motorola.notification.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.WifiNetworkItem;

import java.util.ArrayList;

final class NetworkListAdapter extends ArrayAdapter<WifiNetworkItem> {
   final WiFiSetupScreen screen;
   /**
    * The same list passed to the superclass, read directly by getView.
    */
   private ArrayList<WifiNetworkItem> networks;

   public NetworkListAdapter(WiFiSetupScreen screen, Context context, ArrayList networks) {
      super(context, R.layout.wifi_networks, networks);
      this.screen = screen;
      this.networks = networks;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if(convertView == null) {
         Object inflater = this.screen.getSystemService("layout_inflater");
         int layout = R.layout.wifi_networks;
         // Inflating with a null parent means the root layout parameters from the row layout are
         // not applied.
         View inflated = ((LayoutInflater)inflater).inflate(layout, (ViewGroup)null);
         view = inflated;
      }

      WifiNetworkItem network = this.networks.get(position);
      // A null entry leaves the row, which may be recycled, with whatever it showed before.
      if(network != null) {
         int signalLevel = network.getSignalLevel();
         int nameId = R.id.wifiNetworkName;
         TextView nameView = (TextView)view.findViewById(nameId);
         int statusId = R.id.wifiNetworkStatus;
         TextView statusView = (TextView)view.findViewById(statusId);
         int signalId = R.id.signalStrength;
         ImageView signalView = (ImageView)view.findViewById(signalId);
         nameView.setText(network.getSsidText());
         statusView.setText(network.getStatusText(this.screen));
         // the second set of signal icons starts at level 4
         if(network.getSecurity() == 0) {
            signalView.setImageLevel(signalLevel);
         } else {
            // For example, signal level 2 on a secured network sets image level 6.
            int level = signalLevel + 4;
            signalView.setImageLevel(level);
         }
      }

      return view;
   }
}
