package com.motorola.notification.framework.service.bt;

import com.motorola.notification.util.NotificationHelper;

final class ReceiverWorkerThread
  extends Thread
{
  final BTBroadcastReceivers receivers;
  
  ReceiverWorkerThread(BTBroadcastReceivers paramReceivers)
  {
    this.receivers = paramReceivers;
  }
  
  public final void run()
  {
    super.run();
    NotificationHelper.refreshCallForwarding(this.receivers.context);
  }
}
