/*
 * Updates MainSettings when either of two broadcasts arrives; any other action is ignored. On
 * MOTOID_RECEIVED the Wi-Fi summary becomes not_supported if WifiScanManager is not ready, then
 * Wi-Fi networks and device status are refreshed. On ACTION_DISCONNECTED the disconnected state
 * text is shown and the device status is refreshed.
 */
package com.motorola.notification.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.motorola.notification.R;
import com.motorola.notification.framework.service.bt.WifiScanManager;
import com.motorola.notification.util.DeviceInfo;

final class SettingsReceiver extends BroadcastReceiver
{
    final MainSettings settings;

    SettingsReceiver(MainSettings settings)
    {
        this.settings = settings;
    }

    public final void onReceive(Context context, Intent intent)
    {
        if ("com.motorola.android.intent.action.MOTOID_RECEIVED".equals(intent.getAction()))
        {
            // The refreshes below still run after the not_supported summary is set.
            if(!WifiScanManager.getInstance().isReady()) {
                settings.wifiPref.setSummary(R.string.not_supported);
            }
            settings.refreshWifiNetworks();
            settings.refreshDeviceStatus();
        } else if(DeviceInfo.ACTION_DISCONNECTED.equals(intent.getAction())) {
            String status = settings.getResources().getString(R.string.state_disconnected);
            MainSettings.showConnectionState(settings,status);
            settings.refreshDeviceStatus();
        }
        
    }
}
