/*
 * Deletes one configured Wifi network off the UI thread and then updates the owning setup screen
 * with the result. doInBackground takes the list index passed to execute and looks the item up in
 * the screen's configured list. It sends the gateway request with that item's priority value as
 * the network_id parameter. onPostExecute clears the item's deleting flag and refreshes the
 * configured-list adapter. On status 200 it marks the item unconfigured and rebuilds the screen's
 * lists; any other status is logged and then reported by a toast or a dialog.
 */
package com.motorola.notification.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.motorola.bt.HttpGatewayManager;
import com.motorola.bt.SerializedEntry;
import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.WifiNetworkItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ForgetNetworkTask extends AsyncTask {
   /**
    * Set in doInBackground and read again in onPostExecute, so both phases work on the same item.
    */
   WifiNetworkItem network = null;
   /**
    * Stays -1 until doInBackground reads the index from its first parameter.
    */
   int selectedIndex = -1;
   final WiFiSetupScreen screen;

   private ForgetNetworkTask(WiFiSetupScreen screen) {
      this.screen = screen;
   }

   /**
    * The byte argument is unused; this constructor only forwards to the private one.
    */
   ForgetNetworkTask(WiFiSetupScreen screen, byte ignored) {
      this(screen);
   }

   @Override
   protected final Object doInBackground(Object... params) {
      SerializedEntry response = null;
      // The caller must pass an Integer[] whose first element is an index into confNetworks; any
      // other array type fails the cast.
      this.selectedIndex = ((Integer[])params)[0].intValue();
      this.network = this.screen.confNetworks.get(this.selectedIndex);
      // A null item skips the request and returns null, which onPostExecute logs as a null
      // response.
      if(this.network == null) {
         String tag = WiFiSetupScreen.TAG;
         String message = "unable to find network at selection index: " + this.selectedIndex;
         Log.e(tag, message);
      } else {
         this.network.getSsidText();
         int networkId = this.network.getPriority();
         HttpGatewayManager gatewayManager = HttpGatewayManager.getInstance();
         HashMap requestParams = new HashMap();
         // The parameter map carries strings, so the int is converted; for example, a priority of
         // 7 is sent as "7".
         String networkIdText = "" + networkId;
         requestParams.put("network_id", networkIdText);
         // request 15 deletes the network on the device
         response = gatewayManager.requestHttp(15, requestParams);
      }

      return response;
   }

   @Override
   protected final void onPostExecute(Object result) {
      SerializedEntry response = (SerializedEntry)result;
      this.network.setDeleting(false);
      this.screen.confNetworkAdapter.notifyDataSetChanged();
      if(response == null) {
         String tag = WiFiSetupScreen.TAG;
         Log.e(tag, "Received null response to Wifi connect request");
      } else {
         int status = response.status;
         if(response.status == 200) {
            String tag = WiFiSetupScreen.TAG;
            this.network.setConfigured(false);
            WiFiSetupScreen.updateNetworkLists(this.screen);
            // Once the rebuilt configured list is empty, the header texts switch back to the
            // first-time setup wording.
            if(this.screen.confNetworks.size() == 0) {
               this.screen.nonTitleTitle.setText(R.string.device_wifi_setup);
               this.screen.nonTitleBody.setText(R.string.wifi_setup_body);
            }
         } else {
            String errorMessage = response.errorText;
            // A non-empty errorText is logged as it is; otherwise the error code and reason are
            // read from the payload.
            if(TextUtils.isEmpty(errorMessage)) {
               int errorCode = 0;
               String reason = null;
               JSONObject extras = response.payload;

               try {
                  int code = extras.getInt("error");
                  errorCode = code;
                  reason = extras.getString("reason");
               } catch (JSONException e) {
                  String tag = WiFiSetupScreen.TAG;
                  String message = "Error parsing JSONObject value during wifi delete";
                  Log.e(tag, message, e);
                  e.printStackTrace();
                  // A payload lacking either key returns here, so neither the toast nor the dialog
                  // is shown.
                  return;
               }

               String tag = WiFiSetupScreen.TAG;
               String message = "Error during Wifi delete: code = " + errorCode + ", reason = " + reason;
               Log.e(tag, message);
            } else {
               String tag = WiFiSetupScreen.TAG;
               String message = "Error during Wifi delete: " + errorMessage;
               Log.e(tag, message);
            }

            // A finishing activity is not used for a dialog, so the failure goes to a short toast
            // through the application context instead.
            if(this.screen.isFinishing()) {
               Context appContext = this.screen.getApplicationContext();
               int messageId = R.string.deleting_network_failed;
               Toast.makeText(appContext, messageId, Toast.LENGTH_SHORT).show();
            } else {
               this.screen.showDialog(-5);
            }
         }
      }
   }
}
