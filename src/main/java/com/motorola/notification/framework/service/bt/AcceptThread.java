package com.motorola.notification.framework.service.bt;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

final class AcceptThread
  extends Thread
{
  final ConnectionManager owner;
  private final BluetoothServerSocket serverSocket;
  
  public AcceptThread(ConnectionManager paramConnectionManager)
  {
    this.owner = paramConnectionManager;
    BluetoothServerSocket localBluetoothServerSocket = null;
    try
    {
      localBluetoothServerSocket = ConnectionManager.adapter.listenUsingRfcommWithServiceRecord(paramConnectionManager.tag, paramConnectionManager.uuid);
    }
    catch (Exception localException) {}
    this.serverSocket = localBluetoothServerSocket;
  }
  
  public final void cancel()
  {
    try
    {
      if (this.serverSocket != null) {
        this.serverSocket.close();
      }
      return;
    }
    catch (IOException localIOException) {}
  }
  
  public final void run()
  {
    setName("AcceptThread");
    if (this.serverSocket == null)
    {
      Log.e(this.owner.tag, "AcceptThread,socket null,not ready to accept");
      return;
    }
    while ((this.owner.state == 1) && (!isInterrupted()))
    {
      BluetoothSocket localBluetoothSocket;
      try
      {
        localBluetoothSocket = this.serverSocket.accept();
      }
      catch (IOException localIOException1)
      {
        Log.e(this.owner.tag, "accept() failed", localIOException1);
        return;
      }
      if (localBluetoothSocket != null)
      {
        synchronized (this.owner)
        {
          switch (this.owner.state)
          {
          case 0:
          case 3:
            try
            {
              localBluetoothSocket.close();
            }
            catch (IOException localIOException2)
            {
              Log.e(this.owner.tag, "Could not close unwanted socket", localIOException2);
            }
            break;
          case 1:
          case 2:
            localBluetoothSocket.getRemoteDevice();
            this.owner.connected(localBluetoothSocket);
            break;
          default:
            break;
          }
        }
      }
    }
  }
}
