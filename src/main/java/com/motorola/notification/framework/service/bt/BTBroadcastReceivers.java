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
    BtChannelManager localBtChannelManager = BtChannelManager.getInstance();
    if (localBtChannelManager == null) {
      return;
    }
    if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(paramIntent.getAction())) {
      Bundle extras = paramIntent.getExtras();
      int bondState = extras.getInt("android.bluetooth.device.extra.BOND_STATE");
      BluetoothDevice device = (BluetoothDevice)extras.getParcelable("android.bluetooth.device.extra.DEVICE");
      if ((bondState == BluetoothDevice.BOND_BONDED) && (device != null) && ("MOTOACTV".equals(device.getName())))
      {
        String forcedBondAddress = NotificationHelper.getStringSetting(paramContext, "forceful_bonding_dev_add");
        if ((!NotificationHelper.getBooleanSetting(paramContext, "forceful_bonding")) || (TextUtils.isEmpty(forcedBondAddress)))
        {
          BtChannelManager.startBtService(paramContext);
          return;
        }
        if ((NotificationHelper.isServiceRunning(paramContext, BTService.class.getName())) && (BTService.getState() != 0))
        {
          localBtChannelManager.shutdown(paramContext);
          paramContext.stopService(new Intent(paramContext, BTService.class));
        }
        Intent serviceIntent = new Intent(paramContext, BTService.class);
        serviceIntent.putExtra("BTDEVICE", forcedBondAddress);
        serviceIntent.setAction("com.motorola.android.intent.action.CHANNEL_IN_CONNECT_MODE");
        paramContext.startService(serviceIntent);
        NotificationHelper.saveBooleanSettingsOnly(paramContext, new String[] { "forceful_bonding" }, new boolean[] { false });
        NotificationHelper.saveStringSettings(paramContext, new String[] { "forceful_bonding_dev_add" }, new String[] { "" } );
        return;
      }
      if ((bondState == BluetoothDevice.BOND_BONDING) && (device != null) && ("MOTOACTV".equals(device.getName())))
      {
        BtChannelManager.startBtService(paramContext);
        return;
      }
    }
    else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(paramIntent.getAction())) {
      Bundle extras = paramIntent.getExtras();
      int adapterState;
      if (extras != null)
      {
        adapterState = extras.getInt("android.bluetooth.adapter.extra.STATE");
      }
      else
      {
        adapterState = 0;
      }
      if ((adapterState == BluetoothAdapter.STATE_ON) && (NotificationHelper.isPairedToG2(paramContext)))
      {
        localBtChannelManager.startServiceThread(paramContext);
      }
      else if (adapterState == BluetoothAdapter.STATE_OFF)
      {
        Intent serviceIntent = new Intent(paramContext, BTService.class);
        if (NotificationHelper.isServiceRunning(paramContext, BTService.class.getName()))
        {
          localBtChannelManager.shutdown(paramContext);
          paramContext.stopService(serviceIntent);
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
        String lastConnectedDevice = NotificationHelper.getLastConnectedDevice(paramContext);
        String connectingDevice = NotificationHelper.getStringSetting(this.context, "connecting_to_dev");
        BluetoothDevice device = (BluetoothDevice)paramIntent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if ((lastConnectedDevice != null) && (device != null) && (device.getAddress() != null))
        {
          if ((!lastConnectedDevice.equalsIgnoreCase(device.getAddress())) || (!TextUtils.isEmpty(connectingDevice)))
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
