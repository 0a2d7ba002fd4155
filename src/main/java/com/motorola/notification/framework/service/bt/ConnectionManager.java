package com.motorola.notification.framework.service.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.motorola.notification.framework.service.bt.device.BtDataForwarder;
import com.motorola.notification.framework.service.bt.device.BtMessageListener;
import com.motorola.notification.framework.service.bt.device.DeviceMessageForwarder;
import com.motorola.notification.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class ConnectionManager
{
  static BluetoothAdapter adapter;
  private AcceptThread acceptThread;
  ConnectThread connectThread;
  private ConnectedThread connectedThread;
  Context context;
  Integer channelId;
  private List<BtMessageListener> listeners = new ArrayList();
  int mode;
  int port = -1;
  int state;
  public final String tag = ConnectionManager.class.getSimpleName();
  PacketAssembler streamHandler;
  public UUID uuid;
  
  public ConnectionManager(Context paramContext, UUID paramUUID, DeviceMessageForwarder paramDeviceMessageForwarder, BtDataForwarder paramBtDataForwarder, Integer paramInteger, int paramInt1, BluetoothAdapter paramBluetoothAdapter, int paramInt2)
  {
    this.context = paramContext;
    this.uuid = paramUUID;
    adapter = paramBluetoothAdapter;
    this.channelId = paramInteger;
    addListener(paramDeviceMessageForwarder);
    if (paramUUID.equals(DeviceInfo.SPECIAL_UUID)) {
      this.mode = 1;
    } else {
      this.mode = paramInt1;
    }
    this.streamHandler = new PacketAssembler(paramBtDataForwarder, paramUUID);
    this.port = paramInt2;
  }
  
  // Falls back to listening and tells the receivers that the connect attempt failed.
  static void connectionFailed(ConnectionManager paramConnectionManager)
  {
    paramConnectionManager.setState(1);
    Intent localIntent = new Intent();
    localIntent.setAction("CONNECTIONFAILED");
    paramConnectionManager.context.sendBroadcast(localIntent);
  }
  
  static ConnectThread clearConnectThread(ConnectionManager paramConnectionManager)
  {
    paramConnectionManager.connectThread = null;
    return null;
  }
  
  // Marks the link as lost and notifies the listeners without a device.
  static void connectionLost(ConnectionManager paramConnectionManager)
  {
    paramConnectionManager.setState(4);
    paramConnectionManager.notifyConnected(null);
  }
  
  private synchronized void addListener(BtMessageListener paramBtMessageListener)
  {
    this.listeners.add(paramBtMessageListener);
  }
  
  private synchronized void setState(int paramInt)
  {
    this.state = paramInt;
  }
  
  public final synchronized void connected(BluetoothSocket paramBluetoothSocket)
  {
    if (this.connectThread != null)
    {
      this.connectThread.cancel();
      this.connectThread = null;
    }
    if (this.connectedThread != null)
    {
      this.connectedThread.cancel();
      this.connectedThread = null;
    }
    if (this.acceptThread != null)
    {
      this.acceptThread.cancel();
      this.acceptThread.interrupt();
      this.acceptThread = null;
    }
    this.connectedThread = new ConnectedThread(this, paramBluetoothSocket);
    if (this.connectedThread != null)
    {
      setState(3);
      this.connectedThread.start();
    }
  }
  
  public final void dispose()
  {
    synchronized (this)
    {
      this.listeners.clear();
    }
    this.streamHandler.clearListeners();
  }
  
  public final int getChannelId()
  {
    return this.channelId;
  }
  
  public final synchronized int getState()
  {
    return this.state;
  }
  
  final synchronized void notifyConnected(BluetoothDevice paramBluetoothDevice)
  {
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext()) {
      ((BtMessageListener)localIterator.next()).dispatch(this, paramBluetoothDevice);
    }
  }
  
  public final synchronized void start()
  {
    if (this.connectThread != null)
    {
      this.connectThread.cancel();
      this.connectThread = null;
    }
    if (this.connectedThread != null)
    {
      this.connectedThread.cancel();
      this.connectedThread = null;
    }
    setState(1);
    if (this.acceptThread == null)
    {
      this.acceptThread = new AcceptThread(this);
      this.acceptThread.start();
    }
  }
  
  public final synchronized void stop()
  {
    if (this.connectThread != null)
    {
      this.connectThread.cancel();
      this.connectThread = null;
    }
    if (this.connectedThread != null)
    {
      this.connectedThread.cancel();
      this.connectedThread = null;
    }
    if (this.acceptThread != null)
    {
      this.acceptThread.cancel();
      this.acceptThread.interrupt();
      this.acceptThread = null;
    }
    setState(0);
  }
  
  public final synchronized void connect(BluetoothDevice paramBluetoothDevice)
  {
    if ((this.state == 2) && (this.connectThread != null))
    {
      this.connectThread.cancel();
      this.connectThread = null;
    }
    if (this.connectedThread != null)
    {
      this.connectedThread.cancel();
      this.connectedThread = null;
    }
    this.connectThread = new ConnectThread(this, paramBluetoothDevice);
    this.connectThread.start();
    setState(2);
  }
  
  public final void write(byte[] paramArrayOfByte)
  {
    synchronized (this)
    {
      if (this.state != 3)
      {
        Log.e(this.tag, "Channel is not connected , CANT WRITE");
        Log.e(this.tag, "Value of Connected State is" + this.state + "Uuid for which write is called is" + this.uuid);
      }
      else if (this.connectedThread != null)
      {
        this.connectedThread.write(paramArrayOfByte);
      }
    }
  }
}
