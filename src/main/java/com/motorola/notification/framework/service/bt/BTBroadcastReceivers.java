package com.motorola.notification.framework.service.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.NotifierService;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;

public class BTBroadcastReceivers
  extends BroadcastReceiver
{
  Context context;
  private String tag = BTBroadcastReceivers.class.getSimpleName();
  
  private static void sendStatusBroadcast(Context paramContext, boolean paramBoolean)
  {
    Intent localIntent = new Intent("com.motorola.android.intent.action.UPDATE_STATUS_BAR");
    localIntent.putExtra("com.motorola.android.intent.extra.BTConnected", paramBoolean);
    paramContext.sendBroadcast(localIntent);
  }
  
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    this.context = paramContext;
    String str1 = this.tag;
    String str2 = "Received intent ->" + paramIntent.getAction();
    BtChannelManager localBtChannelManager = BtChannelManager.getInstance();
    if (localBtChannelManager == null) {
      return;
    }
    if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(paramIntent.getAction())) {
      Bundle localBundle2 = paramIntent.getExtras();
      int k = localBundle2.getInt("android.bluetooth.device.extra.BOND_STATE");
      BluetoothDevice localBluetoothDevice3 = (BluetoothDevice)localBundle2.getParcelable("android.bluetooth.device.extra.DEVICE");
      if ((k == BluetoothDevice.BOND_BONDED) && (localBluetoothDevice3 != null) && ("MOTOACTV".equals(localBluetoothDevice3.getName())))
      {
        String str4 = NotificationHelper.getStringSetting(paramContext, "forceful_bonding_dev_add");
        if ((!NotificationHelper.getBooleanSetting(paramContext, "forceful_bonding")) || (TextUtils.isEmpty(str4)))
        {
          BtChannelManager.startBtService(paramContext);
          return;
        }
        if ((NotificationHelper.isServiceRunning(paramContext, BTService.class.getName())) && (BTService.getState() != 0))
        {
          localBtChannelManager.shutdown(paramContext);
          paramContext.stopService(new Intent(paramContext, BTService.class));
        }
        Intent localIntent2 = new Intent(paramContext, BTService.class);
        localIntent2.putExtra("BTDEVICE", str4);
        localIntent2.setAction("com.motorola.android.intent.action.CHANNEL_IN_CONNECT_MODE");
        paramContext.startService(localIntent2);
        NotificationHelper.saveBooleanSettingsOnly(paramContext, new String[] { "forceful_bonding" }, new boolean[] { false });
        NotificationHelper.saveStringSettings(paramContext, new String[] { "forceful_bonding_dev_add" }, new String[] { "" } );
        return;
      }
      if ((k == BluetoothDevice.BOND_BONDING) && (localBluetoothDevice3 != null) && ("MOTOACTV".equals(localBluetoothDevice3.getName())))
      {
        BtChannelManager.startBtService(paramContext);
        return;
      }
    }
    else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(paramIntent.getAction())) {
      Bundle localBundle1 = paramIntent.getExtras();
      int j;
      if (localBundle1 != null)
      {
        j = localBundle1.getInt("android.bluetooth.adapter.extra.STATE");
      }
      else
      {
        j = 0;
      }
      if ((j == BluetoothAdapter.STATE_ON) && (NotificationHelper.isPairedToG2(paramContext)))
      {
        localBtChannelManager.startServiceThread(paramContext);
      }
      else if (j == BluetoothAdapter.STATE_OFF)
      {
        Intent localIntent1 = new Intent(paramContext, BTService.class);
        if (NotificationHelper.isServiceRunning(paramContext, BTService.class.getName()))
        {
          localBtChannelManager.shutdown(paramContext);
          paramContext.stopService(localIntent1);
        }
        if (NotificationHelper.isServiceRunning(paramContext, NotifierService.class.getName())) {
          paramContext.stopService(new Intent(paramContext, NotifierService.class));
        }
      }
    }
    else
    {
      if (DeviceInfo.ACTION_CONNECTED.equals(paramIntent.getAction()))
      {
        sendStatusBroadcast(paramContext, true);
        if (NotifierService.isRunning())
        {
          new ReceiverWorkerThread(this).start();
        } else {
          NotifierService.setPendingStop(true);
        }
      }
      else if ("CONNECTIONFAILED".equals(paramIntent.getAction()))
      {
        localBtChannelManager.startServiceThread(paramContext);
      }
      else if (DeviceInfo.ACTION_DISCONNECTED.equals(paramIntent.getAction()))
      {
        sendStatusBroadcast(paramContext, false);
      }
      else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(paramIntent.getAction()))
      {
        String str3 = NotificationHelper.getLastConnectedDevice(paramContext);
        String str5 = NotificationHelper.getStringSetting(this.context, "connecting_to_dev");
        BluetoothDevice localBluetoothDevice2 = (BluetoothDevice)paramIntent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if ((str3 != null) && (localBluetoothDevice2 != null) && (localBluetoothDevice2.getAddress() != null))
        {
          if ((!str3.equalsIgnoreCase(localBluetoothDevice2.getAddress())) || (!TextUtils.isEmpty(str5)))
          {
            Log.e(this.tag, "Disconnect received for Wrong device, so do not disconnect");
            return;
          }
          localBtChannelManager.startServiceThread(paramContext);
          return;
        }
        Log.e(this.tag, "Invalid parameters during disconnect");
      }
      else
      {
        if ("AUTHENTICATION_FAILED".equals(paramIntent.getAction()))
        {
          localBtChannelManager.startServiceThread(paramContext);
        }
      }
    }
  }
}
