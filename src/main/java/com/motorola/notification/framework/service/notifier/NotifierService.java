package com.motorola.notification.framework.service.notifier;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.motorola.notification.framework.service.notifier.exceptions.NotifierException;
import com.motorola.notification.framework.service.notifier.handlers.HandlerManager;
import com.motorola.notification.framework.service.notifier.message.ExchangedMessageEnvelope;
import com.motorola.notification.framework.service.notifier.message.NotifierInitMessage;
import com.motorola.notification.plugins.external.PluginDetails;
import com.motorola.notification.plugins.external.PluginHandler;
import com.motorola.notification.strings.StringResources;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;
import com.motorola.notification.storage.PluginDatabase;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 
 * 
 * I'm a Service class, so I'll limit my job to lifecycle management and I'll
 * delegate all the specific tasks to other classes.
 * 
 * 
 */
public class NotifierService extends Service {
	public static final String TAG = NotifierService.class.getSimpleName();
	private static NotifierService instance;

	//TODO: obtain this from a mechanism
	public PluginHandler pluginManager;
	private Messenger messenger;
	private ExecutorService executor;
	/**
	 * Unbounded despite the initial capacity of 10, and it hands out tasks in ascending target
	 * order. The comparator casts every element to OutgoingMessageRunnable, so only those may be
	 * queued, and only through execute, since submit would wrap them and the cast would fail.
	 */
	BlockingQueue<Runnable> queue = new PriorityBlockingQueue<Runnable>(10, new MessagePriorityComparator());	

	/**
	 * Both flags are static and are read or written only through the class-locked helpers below.
	 */
	private static boolean running = false;
	private static boolean pendingStop = false;
	private ConcurrentHashMap<String, PluginHandle> pluginHandles = new ConcurrentHashMap<String, PluginHandle>();
	public ConcurrentHashMap<String, PluginDetails> pluginDetails = new ConcurrentHashMap<String, PluginDetails>();

	public static final boolean DEBUG = NotificationHelper.isLoggable(TAG);
	private ReceiverRegistry receiverRegistry;
	
	//=========================================================================================//
	//START Helper Methods
	private static synchronized void setRunning(boolean run) {
		running = run;
	}

	public static synchronized boolean isRunning() {
		return running;
	}

	public static synchronized void setPendingStop(boolean stop) {
		pendingStop = stop;
	}

	private static synchronized boolean isPendingStop() {
		return pendingStop;
	}
	//END Helper Methods 
	//=========================================================================================//
	
	


	@Override
	public void onCreate() {
		if (DEBUG) Log.d(TAG, "Creating NotifierService");
		
		pluginManager = new PluginHandler(getApplicationContext());
		// Created in onCreate, so onBind works even when onStartCommand stops the service before
		// initialize runs.
		messenger = new Messenger(pluginManager);

		super.onCreate();
	}

	/*
	 * TODO: Initialization might span across different classes, instead of
	 * messing with the gui, I'd better use this mechanism to start my
	 * initialization if it fails, I'll then shutdown the service
	 */
	private void initialize() {
		// instance is set and the executor created before running becomes true, because
		// getInstance returns instance once running is true, and the init message below is
		// enqueued through it.
		instance = this;

		
		if (executor != null) {
			executor.shutdown();
		}
		executor = new MessageExecutor(this);

		// Set the flag to indicate we're up...
		setRunning(true);

		if (DEBUG) Log.d(TAG, "getting information from storage...");
		final PluginDatabase db = new PluginDatabase(
				getApplicationContext());
		Map<String, PluginDetails> allDetails = db.getAll();
		pluginDetails.putAll(allDetails);

		if (DEBUG) Log.d(TAG, "Sending NotifierInitMessage from service");
		// One score per stored plugin; with no stored plugins no init message is sent.
		final ArrayList<Double> ids = new ArrayList<Double>();
		for (final Map.Entry<String, PluginDetails> entry : pluginDetails.entrySet()) {
			ids.add(entry.getValue().getScore());
		}

		if (ids.size() == 0) {
			if (DEBUG) Log.d(TAG, "Nothing to notify to plugins, no plugins registered");
		} else {
			final NotifierInitMessage notifierInit = new NotifierInitMessage();
			notifierInit.setIds(ids);
			// 11 is read as the message id when sending and selects NotifierInitHandler; the
			// envelope's 11 sets the queue order.
			notifierInit.setTimestamp(11); //TODO: Move to class
			ExchangedMessageEnvelope notifierInitEnvelope = new ExchangedMessageEnvelope(notifierInit, 11); //Move this as well to class
			try {
				NotifierService.getInstance().enqueue(notifierInitEnvelope);
			} catch (NotifierException e) {
				e.printStackTrace();
			}
		}
		
		receiverRegistry = ReceiverRegistry.getInstance(getApplicationContext());
		if(NotificationHelper.getBooleanSetting(getApplicationContext(), "enable_sms_sending")){
			if (DEBUG) Log.d(TAG, "Registering SMS Receiver Field");
			receiverRegistry.registerSmsReceiver();
		}
		if(NotificationHelper.getBooleanSetting(getApplicationContext(), "enable_call_fwd")){
			if (DEBUG) Log.d(TAG, "Registering Call Receiver Field");
			receiverRegistry.registerCallReceiver();
		}
		if(NotificationHelper.getBooleanSetting(getApplicationContext(), "enable_calend_fwd")){
			if (DEBUG) Log.d(TAG, "Registering Calendar Receiver Field");
			receiverRegistry.registerCalendarReceiver();
		}
		
		// Refresh the call forwarding if a stop is pending
		if(isPendingStop() == true) {
			setPendingStop(false);
			NotificationHelper.refreshCallForwarding(getApplicationContext());
		}
	}

	/**
	 * Throws until initialize has run and once onDestroy has started, so callers get
	 * NotifierException instead of a null.
	 */
	public static synchronized NotifierService getInstance() throws NotifierException {
		if (!isRunning()) {
			throw (new NotifierException(
					"Notifier service not initialized. Instance is null"));
		}
		return instance;
	}

	/**
	 * running is cleared first so getInstance refuses new work during teardown. Tasks still queued
	 * are dropped, because shutdownNow interrupts the workers and drains the queue.
	 */
	@Override
	public void onDestroy() {
		
		/*
		 * Set the running flag as false
		 */
		setRunning(false);
		
		/*
		 * Finalize the rest of the members
		 */
		super.onDestroy();
		
		HandlerManager.resetAll();
		
		synchronized (this) {
			instance = null;
		}

		// TODO: if the queue is not empty, I'd like to dequeue all the messages
		if (queue.size() > 0) {
			Log.w(TAG, "Notifier Service is shutting down... There are some tasks still queued. Cannot help.");
		}
		
		if (executor != null) {
			executor.shutdownNow();
		}
		
		if (receiverRegistry != null) {
			receiverRegistry.unregisterCallReceiver();
			receiverRegistry.unregisterSmsReceiver();
			receiverRegistry.unregisterCalendarReceiver();
		}
		
	}

	/**
	 * Increase the process priority to make sure that this Service won't be
	 * destroyed unless absolutely necessary (i.e. no other services running)
	 * 
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForeground(StringResources.today, new Notification());
		// Without a connected Bluetooth service the service stops itself and initialize never
		// runs, so getInstance keeps throwing.
		if(!NotificationHelper.isBtServiceConnected())
		{
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		/*
		 * Start initializing
		 */
		if (DEBUG) Log.d(TAG, "Starting NotifierService");
		initialize();

		/*
		 * Broadcast the update action
		 */
		final Intent initBroadcast = new Intent(
				DeviceInfo.ACTION_UPDATE);
		sendBroadcast(initBroadcast);

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Return the IBinder obj for this service
	 * 
	 * for now is obtained by the following: mService = new
	 * Messenger(mHandler); mService.getBinder();
	 */
	@Override
	public IBinder onBind(Intent intent) {
		final IBinder thisService = messenger.getBinder();
		if (DEBUG) Log.d(TAG, "Binding service, obj "+thisService);
		return thisService;
	}

	/**
	 * 
	 * @param uuid
	 *            unique identifier for the plugin
	 * @return a plugin handle if the plugin is registered, null otherwise
	 */
	public final PluginHandle getPlugin(String uuid) {
		return pluginHandles.get(uuid);
	}

	/**
	 * 
	 * @param msg
	 *            the message to send
	 */
	public final void enqueue(final ExchangedMessageEnvelope msg) {
		if (DEBUG) Log.d(TAG, "msg queued " + msg.getTarget());
		// Requires initialize to have created the executor; after onDestroy the executor rejects
		// new tasks with RejectedExecutionException.
		executor.execute(new OutgoingMessageRunnable(msg, this));
	}

	/**
	 * Stores the details in the plugin database and returns whatever insert reports.
	 */
	public static double getPluginPriority(PluginDetails details, Context mContext) {
		final PluginDatabase db = new PluginDatabase(mContext);
		return db.insert(details);
	}

	/**
	 * The bundle must be non-null and carry "UUID", because ConcurrentHashMap rejects a null key.
	 * The cache entry goes at once; the stored record is deleted later by UuidDeleteThread.
	 */
	public final void deleteRecord(Bundle intent) {
		String uuid = intent.getString("UUID");
		pluginDetails.remove(uuid);

		if (DEBUG) Log.d(NotifierService.TAG, "Deleting up record " + uuid + " from storage");
		new UuidDeleteThread(this, intent, uuid).start();
	}
}
