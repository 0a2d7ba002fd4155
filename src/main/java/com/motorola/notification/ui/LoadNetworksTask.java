/*
 * Asks the device, through the gateway, for a Wifi scan off the UI thread and feeds a successful
 * result into the shared scan manager. onPostExecute refreshes the new-network adapter. On status
 * 200 it passes the payload to WifiScanManager.parseScanResult before rebuilding the screen's
 * network lists. A null response or another status is logged, and the lists are rebuilt from
 * whatever the scan manager already holds, unless reading the error payload itself fails.
 */
package com.motorola.notification.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.motorola.bt.HttpGatewayManager;
import com.motorola.bt.SerializedEntry;
import com.motorola.notification.framework.service.bt.WifiScanManager;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadNetworksTask extends AsyncTask {
   final WiFiSetupScreen screen;

   private LoadNetworksTask(WiFiSetupScreen screen) {
      this.screen = screen;
   }

   /**
    * The byte argument is unused; this constructor only forwards to the private one.
    */
   LoadNetworksTask(WiFiSetupScreen screen, byte ignored) {
      this(screen);
   }

   @Override
   protected final Object doInBackground(Object... params) {
      HttpGatewayManager gatewayManager = HttpGatewayManager.getInstance();
      // request 11 starts a Wifi scan on the device
      return gatewayManager.requestHttp(11, null);
   }

   @Override
   protected final void onPostExecute(Object result) {
      SerializedEntry response = (SerializedEntry)result;
      super.onPostExecute(response);
      // The progress indicator is hidden whatever the outcome.
      this.screen.progressLayout.setVisibility(View.GONE);
      NetworkListAdapter adapter = this.screen.newNetworkAdapter;
      // This notification comes before any new scan data is parsed below.
      adapter.notifyDataSetChanged();
      if(response == null) {
         String tag = WiFiSetupScreen.TAG;
         Log.e(tag, "Received null response to Wifi scan request");
         WiFiSetupScreen setupScreen = this.screen;
         WiFiSetupScreen.updateNetworkLists(setupScreen);
      } else {
         if(response.status == 200) {
            JSONObject extras = response.payload;
            WifiScanManager.getInstance().parseScanResult(extras);
            WiFiSetupScreen setupScreen = this.screen;
            WiFiSetupScreen.updateNetworkLists(setupScreen);
         } else {
            String errorMessage = response.errorText;
            // This is the same test as TextUtils.isEmpty: null or empty text falls through to the
            // payload's error code and reason.
            if(errorMessage != null && errorMessage.length() != 0) {
               String tag = WiFiSetupScreen.TAG;
               String message = "Error during Wifi scan: " + errorMessage;
               Log.e(tag, message);
            } else {
               int errorCode = 0;
               String reason = null;
               JSONObject extras = response.payload;

               try {
                  int code = extras.getInt("error");
                  errorCode = code;
                  reason = extras.getString("reason");
               } catch (JSONException e) {
                  String tag = WiFiSetupScreen.TAG;
                  String message = "Error parsing JSONObject value during wifi scan";
                  Log.e(tag, message, e);
                  e.printStackTrace();
                  // Returning here skips the list rebuild that the other paths perform.
                  return;
               }

               String tag = WiFiSetupScreen.TAG;
               String message = "Error during Wifi scan: code = " + errorCode + ", reason = " + reason;
               Log.e(tag, message);
            }

            WiFiSetupScreen setupScreen = this.screen;
            WiFiSetupScreen.updateNetworkLists(setupScreen);
         }
      }
   }
}
