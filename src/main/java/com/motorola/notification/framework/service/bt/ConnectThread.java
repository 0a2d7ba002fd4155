package com.motorola.notification.framework.service.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

final class ConnectThread
  extends Thread
{
  final ConnectionManager owner;
  private final BluetoothDevice device;
  private final BluetoothSocket socket;
  
  public ConnectThread(ConnectionManager paramConnectionManager, BluetoothDevice paramBluetoothDevice)
  {
    this.owner = paramConnectionManager;
    this.device = paramBluetoothDevice;
    BluetoothSocket localBluetoothSocket = null;
    try
    {
      if (paramConnectionManager.port != -1) {
        localBluetoothSocket = paramBluetoothDevice.createRfcommSocket(paramConnectionManager.port);
      }
    }
    catch (IOException localIOException) {}
    this.socket = localBluetoothSocket;
  }
  
  public final void cancel()
  {
    try
    {
      if (this.socket != null) {
        this.socket.close();
      }
      return;
    }
    catch (IOException localIOException) {}
  }
  
  public final void run()
  {
    setName("ConnectThread");
    if (ConnectionManager.adapter.isDiscovering()) {
      ConnectionManager.adapter.cancelDiscovery();
    }
    if (this.socket == null)
    {
      ConnectionManager.connectionFailed(this.owner);
      return;
    }
    try
    {
      this.socket.connect();
    }
    catch (IOException localIOException1)
    {
      ConnectionManager.connectionFailed(this.owner);
      try
      {
        if (this.socket != null) {
          this.socket.close();
        }
      }
      catch (IOException localIOException2) {}
      return;
    }
    synchronized (this.owner)
    {
      ConnectionManager.clearConnectThread(this.owner);
    }
    this.owner.connected(this.socket);
  }
}
