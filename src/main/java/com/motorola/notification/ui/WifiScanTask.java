/*
 * Sends request 11 to HttpGatewayManager off the main thread and applies the reply to
 * MainSettings. onPostExecute always sets scanFinished first. A 200 reply is parsed into
 * WifiScanManager and the network count is shown; any other outcome is logged and the Wi-Fi
 * summary is set to msg_unknown.
 */
package com.motorola.notification.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.motorola.bt.HttpGatewayManager;
import com.motorola.bt.SerializedEntry;
import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.WifiScanManager;

import org.json.JSONException;
import org.json.JSONObject;

final class WifiScanTask extends AsyncTask
{
    final MainSettings settings;

    private WifiScanTask(MainSettings settings)
    {
        this.settings = settings;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    WifiScanTask(MainSettings mainsettings, byte byte0)
    {
        this(mainsettings);
    }

    protected final Object doInBackground(Object aobj[])
    {
        return HttpGatewayManager.getInstance().requestHttp(11, null);
    }

    protected final void onPostExecute(Object obj)
    {
        SerializedEntry response = (SerializedEntry)obj;
        super.onPostExecute(obj);
        settings.scanFinished = true;
        // A null result from requestHttp is treated as an unknown state, not as an error code.
        if(response == null) {
            settings.wifiPref.setSummary(R.string.msg_unknown);
            Log.e(MainSettings.TAG, "Received null response to Wifi scan request");
        } else if(response.status == 200) {
            JSONObject obj1 = response.payload;
            WifiScanManager.getInstance().parseScanResult(obj1);
            MainSettings.showWifiNetworkCount(settings);
        } else {
            String key = response.errorText;
            // With no key, the error details are read from extras. A JSON failure sets the
            // msg_unknown summary and returns early.
            if(key == null || key.length() == 0) {
                int errorCode;
                String errorDesc;
                JSONObject extras = response.payload;
                try {
                    // Both fields are read before anything is logged, so a payload that has an
                    // error code but no reason logs only the parse failure.
                    errorCode = extras.getInt("error");
                    errorDesc = extras.getString("reason");
                } catch(JSONException e) {
                    Log.e(MainSettings.TAG,"Error parsing JSONObject value during wifi scan", e);
                    e.printStackTrace();
                    settings.wifiPref.setSummary(R.string.msg_unknown);
                    return;
                }
                Log.e(MainSettings.TAG, (new StringBuilder("Error during Wifi scan: code = ")).append(errorCode).append(", reason = ").append(errorDesc).toString());
            } else{
                Log.e(MainSettings.TAG, (new StringBuilder("Error during Wifi scan: ")).append(key).toString());
            }
            settings.wifiPref.setSummary(R.string.msg_unknown);
        }
 
    }
}
