/*
 * Coordinates the Bluetooth channels of one connection as a process-wide singleton. It creates a
 * ConnectionManager per channel id, advances a step counter as connection events arrive, hands
 * received bytes to a four-thread priority executor, and sends length-prefixed payloads in chunks.
 * Wifi and connection events drive the sequence: an accepted handleWifiEvent connects channel 1,
 * and each later level-3 event in scanning mode opens the next channel until the counter reaches
 * 4. Most state is static (channels, scanning, currentDevice, the timestamp map), and initialize
 * must run before any event because channel creation and the broadcasts use its context and
 * device. shutdown disposes the channels and nulls the singleton, so the next getInstance builds a
 * fresh manager.
 */
package com.motorola.notification.framework.service.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.motorola.notification.framework.depacketizer.CommandRespDepacketizer;
import com.motorola.notification.framework.depacketizer.DetViewSelDepacketizer;
import com.motorola.notification.framework.depacketizer.ForgetSpDepacketizer;
import com.motorola.notification.framework.depacketizer.HfpDisconnectDepacketizer;
import com.motorola.notification.framework.depacketizer.InstanceHolder;
import com.motorola.notification.framework.depacketizer.MuteRingingDepacketizer;
import com.motorola.notification.framework.protocol.dispatch.MessageDispatchTask;
import com.motorola.notification.framework.protocol.dispatch.PriorityComparator;
import com.motorola.notification.framework.protocol.packetizer.MessageHandlerRegistry;
import com.motorola.notification.framework.service.bt.device.BtDataForwarder;
import com.motorola.notification.framework.service.bt.device.DeviceMessageForwarder;
import com.motorola.notification.framework.service.notifier.message.PluginPayload;
import com.motorola.notification.util.ByteStringCodec;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;

public class BtChannelManager {
	
	private final static String logTag = BtChannelManager.class.getSimpleName(); // tag for logging
	private static BtChannelManager instance;
	/**
	 * Set the first time the step counter reaches 4 and not cleared by shutdown, so the process
	 * check that fills connected runs once per process.
	 */
	private static boolean connectionChecked = false;
	/**
	 * Static and keyed by channel id; createChannel puts each new channel here, so the latest
	 * channel for an id wins and shutdown walks this map to dispose them.
	 */
	private static Map<Integer, ConnectionManager> channels = Collections
			.synchronizedMap(new HashMap<Integer, ConnectionManager>());

	/**
	 * The values assigned in this class are 0, 1, 2, 3 and 201. They are read only through
	 * getState.
	 */
	private volatile int state = 0;
	/**
	 * Step counter guarded by connStateLock; the wifi accept and every level-3 event bump it,
	 * isConnected treats exactly 4 as connected, and shutdown sets it back to 0.
	 */
	private Integer connState = 0;
	/**
	 * Counts level-4 events under startCountLock so that only the first one starts the service
	 * restart thread; shutdown resets it to 0.
	 */
	private Integer startCount;
	private final Object connStateLock = new Object();
	private final Object startCountLock = new Object();
	Context context;
	/**
	 * The executor's work queue, ordered by PriorityComparator rather than by arrival. The 10 is
	 * only an initial capacity; the queue grows without bound.
	 */
	BlockingQueue<Runnable> taskQueue = new PriorityBlockingQueue<Runnable>(10,
			new PriorityComparator());
	private ExecutorService executor = new ChannelExecutor(this);
	public boolean running = false;
	public boolean ready = false;
	/**
	 * Created lazily by getTimestampMap; clearTimestampMap and shutdown null it, so the next
	 * getTimestampMap starts with an empty map.
	 */
	private static Map<Long, Long> timestampMap;
	private Map<String, Long> deviceTimes;
	public static boolean connected = false;
	private static boolean sessionActive = false;
	public static boolean scanning = false;
	private static BluetoothAdapter bluetoothAdapter;
	private static BluetoothDevice currentDevice;
	public synchronized static Map<Long, Long> getTimestampMap (){
		
		if (timestampMap == null){
			timestampMap = Collections.synchronizedMap(new HashMap<Long, Long>());
		}
		
		return timestampMap;
	}
	
	public synchronized static void clearTimestampMap (){
		if (timestampMap != null){
			timestampMap = null;
		}
	}
	private synchronized static boolean getSessionActive(){
		return sessionActive;
	}
	public synchronized static void setSessionActive (boolean flag){
		sessionActive = flag;
	}
	private int getConnState() {
		int connState;
		synchronized (connStateLock) {
			connState = this.connState;
		}
		return connState;
	}

	private void advanceConnState() {
		synchronized (connStateLock) {
			connState++;
		}
	}

	private BtChannelManager() { 
		executor = new ChannelExecutor(this); 
		startCount = 0;
	}

	public synchronized static BtChannelManager getInstance() {

		if (instance == null) {
			instance = new BtChannelManager();
		}

		return instance;
	}

	/**
	 * currentDevice and bluetoothAdapter are static, so they are shared by every instance. The
	 * adapter is replaced only when a BTService instance exists; otherwise the previous value
	 * stays.
	 */
	public synchronized void initialize(Context context, BluetoothDevice device) {
		this.context = context;
		this.currentDevice = device;
		if (BTService.getInstance() != null){
		  bluetoothAdapter = BTService.getInstance().bluetoothAdapter;
		}		
	}

	public int getState() {
		return state;
	}

	/**
	 * Event 1 starts the channel and event 0 connects it to deviceToConnect; other events create
	 * nothing. The state becomes 2 only when not scanning, and the result is false in every case.
	 */
	public boolean dispatchDeviceEvent(int event, int channelId,
			BluetoothDevice deviceToConnect) {
			if (event == 1){
				ConnectionManager channel = createChannel(event, channelId);
				if (channel != null){
					channel.start();
				}
			}
			else if (event == 0){
				if (!scanning){
					state = 2;
				}
				ConnectionManager channel = createChannel(event, channelId);	
				if (channel != null){
					channel.connect(deviceToConnect);
				}
			}
			return false;
		}

	/**
	 * The id must be a key of channelTypeMap, because its value is unboxed to int. A socket type
	 * of 0 means no channel is built and null is returned, which both callers in
	 * dispatchDeviceEvent skip.
	 */
	private ConnectionManager createChannel(int event, int channelId){
		ConnectionManager channel = null;
		UUID uuid = DeviceInfo.uuidMap.get(channelId);
		int socketType = DeviceInfo.channelTypeMap.get(channelId);
		// Channels without a socket type are not created
		if (socketType != 0){
			channel = new ConnectionManager(context, uuid, 
					new DeviceMessageForwarder(currentDevice, this), new BtDataForwarder(currentDevice, this), 
					channelId, event, bluetoothAdapter, socketType);
			channels.put(channelId, channel);
		}
		return channel;
	}
	/**
	 * Level 3 reports channel progress and level 4 asks for a service restart; other levels are
	 * ignored. In scanning mode each level-3 event first bumps the counter and then acts on the
	 * new count. With a count of 1 after the wifi accept, the next event gives 2 and connects
	 * channel 3, the next gives 3 and starts channel 2, and the next gives 4, which records the
	 * device and sends the connected broadcast.
	 */
	public void handleConnectionEvent(int level, int channelId, int connectionState, BluetoothDevice device) {
	
		switch (level) {
		case 3:
			if (scanning){
				advanceConnState();
				
				switch(connectionState){
				case 0: 
					// Here connectionState is 0, so passing it as the event makes
					// dispatchDeviceEvent connect channel 3 rather than start it.
					if(getConnState() == 2){
							// Successfully accepted connections, start another connection
							dispatchDeviceEvent(connectionState, 3, currentDevice);
					}
					else if (getConnState() == 3){
							dispatchDeviceEvent(1, 2, currentDevice);							
					}
					if (getConnState() == 4){
						NotificationHelper.saveLastConnectedDevice(device, context);
						// Removing the pairing key
						NotificationHelper.removeSetting(context, "connecting_to_dev");
						// connected is filled from the process check only on the first count of 4
						// in this process.
						if (!connectionChecked){
							connected = NotificationHelper.isBlurProcessRunning(context);
							connectionChecked=true;
						}
						setCurrentDevice(device);						
						state = 3;
						startConnectThread();
					}
					break;
				case 1: 
					if (getConnState() == 4) {
						// Successfully accepted connections, establish connected
						NotificationHelper.saveLastConnectedDevice(device, context);
						// Removing the pairing key
						NotificationHelper.removeSetting(context, "connecting_to_dev");
						if (!connectionChecked){
							connected = NotificationHelper.isBlurProcessRunning(context);
							connectionChecked=true;
						}
						setCurrentDevice(device);						
						state = 3;
						startConnectThread();
					}
					
					break;
				}
			}
			else{

				// Outside scanning, a state of 0 sends the encoded current device followed by the
				// pairing-request marker on that channel. When no channel exists for the id, the
				// resulting NullPointerException is caught and printed.
				if(connectionState == 0){
					try{
					getChannel(channelId).write(
							ByteStringCodec.encode(currentDevice
									+ NotificationHelper.PAIRING_REQUEST));
					}catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
				if(connectionState == 1){
					advanceConnState();
					// device must be non-null here, because its name and address are read before
					// any check.
					String devInfo = device.getName() + "\n" + device.getAddress();
					if (context != null && devInfo != null){
					Intent intent = new Intent();
					intent.setAction("com.motorola.android.intent.action.NOTIFIER_CHANNEL_CONNECTED");
					//Now also put in the message extra!
					intent.putExtra("last_conn_dev",
							devInfo);
					context.sendBroadcast(intent);
					}
				}
				
			}
			break;
		case 4:
			{
				int count;
				// Incrementing and reading under the lock lets only one caller see a count of 1,
				// even when level-4 events arrive at the same time.
				synchronized (startCountLock){
					startCount++;
					count = startCount;
				}
				if (count == 1){
					state = 1;
					startServiceThread(context);
				}
			}
			
			break;
		default:
			break;
		}
	}

			
	private void startConnectThread (){
		new BroadcastThread(this).start();
	}
	
	private static ConnectionManager getChannel(int listenPort) {
		return channels.get(listenPort);
	}
	
	/**
	 * wifi_op 0 with an accept ssid enters scanning, sets state 201, moves the counter to 1 and
	 * connects channel 1. wifi_op 1 with a pairing request replies ACCEPT on the given channel. In
	 * both branches any other ssid clears scanning.
	 */
	public void handleWifiEvent (String conn_ssid, int wifi_op, int channelId){
		
		if (wifi_op == 0){	
			if (NotificationHelper.isAcceptAction(conn_ssid)){
				scanning = true;
				state = 201;
				advanceConnState();
				dispatchDeviceEvent(wifi_op, 1, currentDevice);							
			}
			else {
				scanning = false;
			}
		}
		else if (wifi_op == 1){
			if (NotificationHelper.isPairingRequest(conn_ssid)){
				scanning = true;
				byte[] readBuf =ByteStringCodec.encode(NotificationHelper.ACCEPT);
				ConnectionManager cm = getChannel(channelId);
				if (cm != null){
					cm.write(readBuf);
				}

			}
			else {
				scanning = false;
			}
		}
		
	}
	
	/**
	 * The state is passed as the event for channels 1 and 3, and channel 2 is always started. With
	 * a state of 0, connect is called with a null device.
	 */
	public void resetConnection (int connectionState){
		dispatchDeviceEvent(connectionState, 1, null);
		dispatchDeviceEvent(connectionState, 3, null);
		dispatchDeviceEvent(1, 2, null); 	
		
	}
	/**
	 * Each buffer becomes its own MessageDispatchTask, queued by priority. After shutdown the
	 * executor rejects new tasks; the rejection is logged and the bytes are dropped.
	 */
	public void enqueueData (byte[] readBuf, int channelId){
		
		final PluginPayload payload = new PluginPayload(channelId, readBuf);
		try{
			executor.execute(new MessageDispatchTask(payload, context));
		}
		catch(NullPointerException npe){
			Log.e(logTag, "Executor is NULL, can not accumulate any more data and pass across");
			npe.printStackTrace();
		}
		catch (RejectedExecutionException rExecutionException){
			Log.e(logTag, "I cannot execute this task, buffer " + readBuf + " priority " + channelId);
			rExecutionException.printStackTrace();
		}
	}
	
	public void startServiceThread (Context context){
		// The check and the set happen together under one lock, so two callers cannot both start a
		// restart thread while a session is marked active.
		synchronized(this){
			if(getSessionActive()){
				return;
			}
			setSessionActive(true);
		}
		new ServiceRestartThread(this, context).start();
	}
	/**
	 * Acts only when BTService is not running. If BTService's state is not 1, the manager is first
	 * shut down and the service stopped. The service is then started in listen mode and the paired
	 * flag is saved.
	 */
	public static void startBtService(Context context) {
		// Start the service in listen mode if it is not running yet
		
	if (!NotificationHelper.isServiceRunning(context,
				BTService.class.getName())) {	  
		if (BTService.getState() != 1 ){
			// Clean up a channel that is not connected
			BtChannelManager.getInstance().shutdown(context);
			context.stopService(new Intent(context, BTService.class));
			}
		Intent intent = new Intent(context, BTService.class);
		//start bluetooth connection from beginning
		intent.setAction("com.motorola.android.intent.action.CHANNEL_IN_LISTEN_MODE");
		context.startService(intent);
		// Remember that the device is paired
		NotificationHelper.setPairedToG2(context);
		} 
	}
	/**
	 * The stop broadcast goes out first. Channel cleanup runs only while a singleton exists, so a
	 * second call after instance is nulled only sends the broadcast and clears the setting.
	 * shutdownNow interrupts running dispatch tasks, and the depacketizer singletons are reset so
	 * that the next manager starts from fresh parsers.
	 */
	public synchronized void shutdown(Context context) {
		Intent intent = new Intent();
		intent.setAction(DeviceInfo.ACTION_CHANNEL_STOPPED);
		context.sendBroadcast(intent);
		
		if (instance != null) { 
			ConnectionManager connectionManager;
			for (Integer channel : channels.keySet()) {
				connectionManager = channels.get(channel);
				if (connectionManager != null){
					connectionManager.dispose();
					connectionManager.stop();
				}
				}					
			state = 0;
			synchronized (connStateLock) { connState = 0; }
			taskQueue.clear();
			channels.clear();
			executor.shutdownNow();
			scanning = false;
			instance = null;
			synchronized(startCountLock){
				startCount = 0;
			}
			currentDevice = null;
			//We want to reset instance values.
			MessageHandlerRegistry.resetInstance();
			InstanceHolder.instance = null;
			DetViewSelDepacketizer.resetInstance();
			CommandRespDepacketizer.resetInstance();
			HfpDisconnectDepacketizer.resetInstance();
			MuteRingingDepacketizer.resetInstance();
			ForgetSpDepacketizer.resetInstance();
			timestampMap = null;
			deviceTimes = null;
		}
		NotificationHelper.saveStringSettings(
				 context, new String [] {"moto_id"}, new String [] {null});
	}

	/**
	 * Sends an 8-byte big-endian length, then the payload in 20 KiB chunks, matching the header
	 * that PacketAssembler expects. For 50,000 bytes, 50000/20480 is 2, so the loop runs 3 times
	 * and writes 20480, 20480 and 9040 bytes, with a one-second sleep after each chunk. A payload
	 * under 20480 bytes is written in one piece with no sleep, and an exact multiple ends with a
	 * zero-length write. The method is synchronized so that frames from concurrent callers do not
	 * interleave.
	 */
	public synchronized void sendChunkedData (byte [] payload, int channelId){
		//instantiate a new array to hold bytes
		byte [] chunk = null;
		ByteBuffer bb = null;
		int actualLength = payload.length;
		boolean interrupted = false;

		final int MAX_BUFFER_SIZE = 20*1024;  // 20K array
	    try { 
			ConnectionManager channel = getChannel(channelId);
			bb = ByteBuffer.allocate(8);
			bb.putLong(actualLength);
			channel.write(bb.array());
			//Now send the payload in chunks
			chunk = new byte [MAX_BUFFER_SIZE];
			for (int i=0; i < ((payload.length/MAX_BUFFER_SIZE) +1); i++){
				if (i == (payload.length/MAX_BUFFER_SIZE)){
					chunk = new byte[payload.length%MAX_BUFFER_SIZE];
				}
				System.arraycopy(payload, i*MAX_BUFFER_SIZE, chunk, 0, chunk.length);
				getChannel(channelId).write(chunk); 
				if (((payload.length/MAX_BUFFER_SIZE) +1)>1){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// the rest of the packet is still sent, so the stream stays framed
						interrupted = true;
					}
				}
			}
			// The interrupt flag is restored only after every chunk is written, so callers still
			// see the interruption.
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		
			} catch (NullPointerException npe){
				Log.e(logTag, "Channel instance is NULL");
				npe.printStackTrace();
		}  
	}
	
	/**
	 * Only exactly 4 counts as connected; a further bump past 4 makes this return false.
	 */
	public boolean isConnected() {
		synchronized (connStateLock) {
			if (connState == 4) {
				return true;
			}
		}
		return false;
	}
	
	public synchronized static BluetoothDevice  getCurrentDevice(){
		return currentDevice;
	}
	private synchronized static void setCurrentDevice(BluetoothDevice device){
		currentDevice = device;
	}

}
