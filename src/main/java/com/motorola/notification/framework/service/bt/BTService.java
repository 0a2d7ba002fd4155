package com.motorola.notification.framework.service.bt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.motorola.bt.HttpGatewayManager;
import com.motorola.notification.strings.StringResources;

public class BTService
  extends Service
{
  public static BTService instance;
  public BluetoothAdapter bluetoothAdapter;
  private HttpGatewayManager client = null;
  private static String TAG = BTService.class.getSimpleName();
  private static int state = -1;
  
  public static BTService getInstance()
  {
    return instance;
  }
  
  public static synchronized int getState()
  {
    return state;
  }
  
  private static synchronized void setState(int paramInt)
  {
    state = paramInt;
  }
  
  private synchronized int connectFromIntent(Intent paramIntent)
  {
    int i = 2;
    String str = paramIntent.getStringExtra("BTDEVICE");
    if (str != null)
    {
      BluetoothDevice localBluetoothDevice = null;
      try
      {
        localBluetoothDevice = bluetoothAdapter.getRemoteDevice(str);
      }
      catch (IllegalArgumentException localIllegalArgumentException) {}
      if ((localBluetoothDevice != null) && (bluetoothAdapter != null)) {
        i = startDeviceTask(0, localBluetoothDevice, getApplicationContext());
      }
      setState(0);
    }
    return i;
  }
  
  private synchronized int startDeviceTask(int paramInt, BluetoothDevice paramBluetoothDevice, Context paramContext)
  {
    new DeviceTaskThread(this, paramContext, paramBluetoothDevice, paramInt).start();
    return 1;
  }
  
  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }
  
  public void onCreate()
  {
    this.client = HttpGatewayManager.getInstance();
    this.client.attach(this);
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    instance = null;
    this.client.shutdown();
    this.client = null;
    setState(-1);
  }
  
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    startForeground(StringResources.today, new Notification());
    instance = this;
    int i = 2;
    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (paramIntent != null)
    {
      if ("com.motorola.android.intent.action.CHANNEL_IN_LISTEN_MODE".equals(paramIntent.getAction()))
      {
        i = startDeviceTask(1, null, getApplicationContext());
        setState(1);
      }
      else if ("com.motorola.android.intent.action.CHANNEL_IN_CONNECT_MODE".equals(paramIntent.getAction()))
      {
        i = connectFromIntent(paramIntent);
      }
    }
    else
    {
      ((NotificationManager)getSystemService("notification")).cancelAll();
      i = startDeviceTask(1, null, getApplicationContext());
      setState(1);
    }
    return i;
  }
}
