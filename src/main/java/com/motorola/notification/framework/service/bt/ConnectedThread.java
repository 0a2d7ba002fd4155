package com.motorola.notification.framework.service.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ConnectedThread
  extends Thread
{
  final ConnectionManager owner;
  private BluetoothDevice remoteDevice;
  private final InputStream inputStream;
  private final OutputStream outputStream;
  private final BluetoothSocket socket;
  
  public ConnectedThread(ConnectionManager paramConnectionManager, BluetoothSocket paramBluetoothSocket)
  {
    this.owner = paramConnectionManager;
    OutputStream localOutputStream = null;
    this.socket = paramBluetoothSocket;
    this.remoteDevice = paramBluetoothSocket.getRemoteDevice();
    InputStream localInputStream = null;
    try
    {
      localInputStream = paramBluetoothSocket.getInputStream();
      localOutputStream = paramBluetoothSocket.getOutputStream();
    }
    catch (IOException localIOException) {}
    this.inputStream = localInputStream;
    this.outputStream = localOutputStream;
  }
  
  public final void cancel()
  {
    try
    {
      this.socket.close();
      return;
    }
    catch (IOException localIOException) {}
  }
  
  public final void run()
  {
    byte[] arrayOfByte = new byte[1024];
    this.owner.notifyConnected(this.remoteDevice);
    try
    {
      for (;;)
      {
        int i = this.inputStream.read(arrayOfByte);
        if (BtChannelManager.scanning) {
          try
          {
            this.owner.streamHandler.processData(arrayOfByte, i, this.owner.channelId.intValue());
          }
          catch (PacketException localPacketException)
          {
            localPacketException.printStackTrace();
          }
        } else {
          this.owner.streamHandler.notifyListeners(arrayOfByte, i, this.owner.channelId.intValue(), this.owner.mode);
        }
      }
    }
    catch (IOException localIOException)
    {
      ConnectionManager.connectionLost(this.owner);
    }
  }
  
  public final void write(byte[] paramArrayOfByte)
  {
    try
    {
      this.outputStream.write(paramArrayOfByte);
      this.outputStream.flush();
      return;
    }
    catch (IOException localIOException)
    {
      cancel();
    }
  }
}
