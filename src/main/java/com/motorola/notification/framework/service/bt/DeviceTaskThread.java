package com.motorola.notification.framework.service.bt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

final class DeviceTaskThread
  extends Thread
{
  final BTService service;
  private final Context context;
  private final BluetoothDevice device;
  private final int mode;
  
  public DeviceTaskThread(BTService paramBTService, Context paramContext, BluetoothDevice paramBluetoothDevice, int paramInt)
  {
    this.service = paramBTService;
    this.context = paramContext;
    this.device = paramBluetoothDevice;
    this.mode = paramInt;
  }
  
  public final void run()
  {
    super.run();
    BtChannelManager localBtChannelManager = BtChannelManager.getInstance();
    localBtChannelManager.initialize(this.context, this.device);
    localBtChannelManager.dispatchDeviceEvent(this.mode, 0, this.device);
    if (this.mode == 1)
    {
      localBtChannelManager.resetConnection(this.mode);
      BtChannelManager.setSessionActive(false);
    }
  }
}
