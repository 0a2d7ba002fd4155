/*
 * Bridges HTTP traffic and connectivity state over a Bluetooth channel. handleMessage decodes a
 * 16-byte header (int version, int type, long id) from each incoming frame, builds the typed
 * payload and hands a RequestTask to a four-thread pool. That task executes HTTP requests with the
 * shared Apache client, reports connectivity, or completes a waiting task. Outgoing requests from
 * requestHttp and performStatusRequest get ids from nextRequestId and are queued in
 * pendingRequests as BtTask objects, which wakes the write thread. The caller then waits on the
 * task until a reply of type 12, 14, 16, 18 or 20 sets its response and state 3, or until the
 * timeout passes. ConnectivityReceiver and the sync setters keep the connected flag in step with
 * acceptable networks and send a type 5 message when it flips; attach must run before any request
 * is queued, and shutdown detaches everything and clears the singleton.
 */
package com.motorola.bt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.motorola.notification.framework.service.bt.BtChannelManager;
import com.motorola.notification.util.NotificationHelper;

/**
 * Singleton whose state is mostly per instance, but currentState and the two sync flags are
 * static, so their values survive shutdown and a later getInstance.
 */
public final class HttpGatewayManager {
    private static final String HTAG = "HttpGatewayMgr";

    /**
     * Created lazily by getInstance and cleared by shutdown; the type 10 branch of RequestTask
     * reads it directly instead of the gateway it was given.
     */
    static HttpGatewayManager instance = null;
    /**
     * Holds -1 until a type 10 message's status request finishes; then it holds 1 when
     * performStatusRequest returned 0, otherwise the code it returned.
     */
    private static int currentState = -1;
    /** 
     * @return HTTP over BT status
     */
    public final synchronized int getState() {
        return currentState;
    }
    
    private synchronized void setState(int state) {
        currentState = state;
    }
    
    /**
     * HTTP Connection manager - use to issue HTTP Requests
     */
    DefaultHttpClient httpClient;
    
    /**
     * Both flags start off, so no network type is acceptable until onSyncSettingChanged enables
     * one.
     */
    private static boolean wifiSyncEnabled  = false;
    private static boolean phoneSyncEnabled = false;
    
    /**
     * Broadcast Receiver that listen to Connectivity Changes
     */
    private ConnectivityReceiver receiver   = new ConnectivityReceiver(this);
    /**
     * True while some acceptable network is connected, as last computed by attach, the receiver or
     * a sync setter; it is the value sent to the peer for message types 3 and 5.
     */
    private boolean connected               = false;
    /**
     * Guards only the service reference, so getActiveNetworkInfo never reads it while shutdown is
     * clearing it.
     */
    private Object  lock                    = new Object();
    private Service service;
    /**
     * Registered by attach for CONNECTIVITY_ACTION; events for network types that the current sync
     * flags do not accept leave the connected flag untouched.
     */
    final class ConnectivityReceiver extends BroadcastReceiver {
        
        final HttpGatewayManager gateway;
        
        private ConnectivityReceiver(HttpGatewayManager gateway) {
            this.gateway = gateway;
        }
        
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Captured before the update so that a broadcast goes out only when the flag
                // actually changes.
                boolean oldState = gateway.isConnected();
                NetworkInfo networkInfo = (NetworkInfo)
                                          intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                
                if (networkInfo != null) {
                    int type = networkInfo.getType();
                    if (gateway.isAcceptableNetwork(type)) {
                        if (networkInfo.isConnected()) {
                            gateway.setConnected(true);
                        } else {
                            // ConnectivityReceiver tells us that this type of network is not
                            // connected but we may have another active network.
                            // we need to investigate to be sure that we don't have some other active
                            // network
                            NetworkInfo activeNetworkInfo = gateway.getActiveNetworkInfo();
                            // Connected stays true if another acceptable network is up, e.g. wifi
                            // drops while mobile data is connected and phone sync is on.
                            gateway.setConnected(activeNetworkInfo != null);
                        }
                    }
                }
                
                if (oldState != gateway.isConnected()) {
                    gateway.broadcastConnectivityChange();
                }
            }
        }
    }
    
    final synchronized boolean isConnected() {
        return connected;
    }
    
    private synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }
    
    /**
     * Four worker threads created in the constructor run every decoded message that passes
     * parsing; the field is null after shutdown.
     */
    private ExecutorService executor;
    /**
     * Created and started by attach; addRequest synchronizes on and notifies it, so no request may
     * be queued before attach.
     */
    private BtWriteThread notifier = null;
    
    // LinkedHashMap maintains orders when iterating entries.
    private LinkedHashMap<Long, BtTask> pendingRequests = null;
    
    /**
     * Builds the HTTP client with two-minute connect and read timeouts (120 * 1000 ms), plain http
     * on port 80, https on 443 only when a trust store is configured, and no retries.
     */
    private HttpGatewayManager() {
        FileInputStream trustStore = null;
        
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 120 * 1000);
        HttpConnectionParams.setSoTimeout(params, 120 * 1000);
        
        SchemeRegistry sr = new SchemeRegistry();
        
        trustStore = null;
        sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Without this property, or when loading fails (logged below), only the http scheme is
            // registered, so https URLs cannot be executed by this client.
            String sts = System.getProperty("javax.net.ssl.trustStore");
            String stpw = System.getProperty("javax.net.ssl.trustStorePassword");
            char[] passwd = (stpw == null ? new char[0]: stpw.toCharArray());
            
            if (sts != null) {
                File tso = new File(sts);
                trustStore = new FileInputStream(tso);
                
                ks.load(trustStore, passwd);
                
                SSLSocketFactory sslsf = new SSLSocketFactory(ks);
                
                sr.register(new Scheme("https", sslsf, 443));
            }
            
        } catch (Exception e) {
            Log.e(HTAG, "exception creating SSL socket factory ", e);
        }
        
        // Closed here whether or not loading succeeded, since the key store has finished reading
        // it either way.
        if (trustStore != null) {
            try {
                trustStore.close();
            } catch (IOException ioe) {}
            
        }
        
        // A thread-safe pool is needed because up to four RequestTask threads call execute on this
        // one client at the same time.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, sr);
        
        pendingRequests = new LinkedHashMap<Long, BtTask>();
        
        httpClient = new DefaultHttpClient(ccm, params);
        // Zero retries with requestSentRetryEnabled false, so a failed request surfaces at once as
        // an exception in RequestTask instead of being resent.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        
        executor = Executors.newFixedThreadPool(4);
    }
    
    /**
     * One unit of work per decoded message, run on the executor; messageType selects the branch in
     * run, and payload must be the subtype that branch casts to. Only the five-argument
     * constructor sets context, which only the type 10 branch uses.
     */
    final static class RequestTask implements Runnable {
        final HttpGatewayManager gateway;
        
        private int messageType;
        private long requestId;
        private BtRequest payload;
        private Context context;
        
        RequestTask(HttpGatewayManager gateway, int messageType, long requestId, BtRequest payload) {
            this.gateway     = gateway;
            this.messageType = messageType;
            this.requestId   = requestId;
            this.payload     = payload;
        }
        
        public RequestTask(HttpGatewayManager gateway, int messageType, long requestId, BtRequest payload,
                           Context context) {
            this.gateway     = gateway;
            this.messageType = messageType;
            this.requestId   = requestId;
            this.payload     = payload;
            this.context     = context;
        }
        
        @Override
        public final void run() {
            
            try {
                switch (messageType) {
                // Executes the HTTP request on the shared client and sends the encoded
                // HttpBtResponse, tagged with the id from the incoming header, back over the
                // channel. A frame with no body leaves the wrapped request null, so getURI throws
                // and the catch below logs it.
                case 1:
                    HttpBtRequest hbtr = (HttpBtRequest)payload;
                    HttpRequestBase request = hbtr.request;
                    String requestUri = request.getURI().toString();
                    
                    // The timing feeds only the no-response warning.
                    long startTime = System.currentTimeMillis();
                    
                    HttpResponse httpr = gateway.httpClient.execute(request);
                    
                    long endTime = System.currentTimeMillis();
                    
                    long elapsed = endTime - startTime;
                    
                    if (httpr != null) {
                        HttpBtResponse btres = new HttpBtResponse(httpr, hbtr.requestId);
                        byte[] encodedBtRes  = btres.toBytes();
                        if (encodedBtRes != null) {
                            BtChannelManager.getInstance()
                            .sendChunkedData(encodedBtRes, 2);
                        }
                    } else {
                        Log.w(HTAG, "received no response to " + requestUri + " in " + elapsed + " msec");
                    }
                    break;
                case 5:
                    // report the current connectivity state
                    byte[] currentState = new FlagRequest(gateway.isConnected()).toBytes();
                    if (currentState != null) {
                        BtChannelManager.getInstance()
                        .sendChunkedData(currentState, 2);
                    }
                    break;
                // Answers a connectivity query by echoing the caller's request id together with
                // the current flag.
                case 3:
                    LongRequest lrequest = (LongRequest)payload;
                    byte[] flaggedRequest = new FlaggedRequest(lrequest.requestId, gateway.isConnected()).toBytes();
                    if (flaggedRequest != null) {
                        BtChannelManager.getInstance()
                        .sendChunkedData(flaggedRequest, 2);
                    }
                    break;
                case 10:
                    MotoIdMessage mim = (MotoIdMessage)payload;
        			
        			HttpGatewayManager hgm = HttpGatewayManager.instance;
        			
        			String motoId = mim.motoId; 
                    
                    // The id is replaced under the buffer's monitor, then notifyAll wakes any
                    // thread waiting on that buffer for a new id.
                    synchronized (hgm.motoIdBuffer) {
                    	hgm.motoIdBuffer.setLength(0);
                    	hgm.motoIdBuffer.append(motoId);
                    }
                    
                    synchronized (hgm.motoIdBuffer) {
                    	hgm.motoIdBuffer.notifyAll();
                    }
        			
                    // Send a status request to update the connectivity
        			int result = hgm.performStatusRequest();
        			if (result == 0) {
        				hgm.setState(1);
        			} else {
        				hgm.setState(result);
        			}
        			
                    Intent intent = new Intent();
                    intent.setAction("com.motorola.android.intent.action.MOTOID_RECEIVED");
                    // The intent is broadcast even with an empty id, just without the moto_id
                    // extra.
                    if (!TextUtils.isEmpty(hgm.motoIdBuffer)) {
                    	intent.putExtra("moto_id", hgm.motoIdBuffer.toString());
                    }
                    context.sendBroadcast(intent);

                    break;
                case 12:
                case 14:
                case 16:
                case 18: {
                    // Completes the waiting BtTask found by id: it gets the entry and state 3,
                    // which requestHttp treats as success. Id 0 is rejected because nextRequestId
                    // never issues it.
                    SerializedEntry entry = (SerializedEntry)payload;
                    
                    if (entry.requestId == 0L) {
                        Log.e(HTAG, "invalid task id: " + entry.requestId);
                    } else {
                        BtTask reqRef = gateway.getRequest(entry.requestId);
                        
                        if (reqRef == null) {
                            Log.e(HTAG, "task with id " + entry.requestId + " not found");
                        } else {
                            reqRef.response = entry;
                            reqRef.state    = 3;
                            // Response and state are set before notify so the woken caller sees
                            // them; notify wakes the one caller waiting on this task in
                            // requestHttp or performStatusRequest.
                            synchronized (reqRef) {
                                reqRef.notify();
                            }
                        }
                    }
                }
                break;
                case 20: {
                 
                    // Same completion path for result messages; performStatusRequest reads
                    // resultCode from the stored response.
                    ResultMessage res = (ResultMessage)payload;
                    if (res.requestId == 0L) {
                        Log.e(HTAG, "invalid task id: " + res.requestId);
                    } else {
                        BtTask reqRef = gateway.getRequest(res.requestId);
                        if (reqRef == null) {
                            Log.e(HTAG, "task with id " + res.requestId + " not found");
                        } else {
                            reqRef.response = res;
                            reqRef.state    = 3;
                            synchronized (reqRef) {
                                reqRef.notify();
                            }
                        }
                    }
                }
                break;
                case 6:
                    // Types 6 and 7 both delete the temporary response file named after the
                    // request id; a file that cannot be deleted only produces a warning.
                    File f = new File("/tmp/htbt_res_" + requestId + ".tmp");
                    if (!f.delete()) {
                        Log.w(HTAG, "unable to delete " + f.getAbsolutePath());
                    }
                    break;
                case 7:
                    File fc = new File("/tmp/htbt_res_" + requestId + ".tmp");
                    if (!fc.delete()) {
                        Log.w(HTAG, "unable to delete " + fc.getAbsolutePath());
                    }
                    break;
                default:
                    break;
                }
            } catch (Exception ex) {
                // Every failure inside a branch is logged and swallowed here, so the pool thread
                // keeps serving later tasks.
                Log.e(HTAG, "Exception in handler for requet id: " + requestId);
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Ids start at 10000001 and go up by one. When the counter reaches Long.MAX_VALUE it is reset
     * to 10000000, so the next id is 10000001 again, and ids never reach 0.
     */
    private synchronized long nextRequestId() {
        // wraps around to the start of the id range
        if (this.requestCounter == Long.MAX_VALUE) {
            this.requestCounter = 10000000L;
        }
        
        return ++this.requestCounter;
    }
    
    /**
     * Returns the oldest task still in state 1, in insertion order, or null when there is none; it
     * holds the same instance lock as addRequest and getRequest.
     */
    public final synchronized BtTask nextPendingRequest() {
        BtTask entry = null;
        Collection<BtTask> tasks = pendingRequests.values();
        for (BtTask btTask: tasks) {
            // 1: enqueued
            if (btTask.state == 1) {
                entry = btTask;
                break;
            }
        }
        return entry;
    }
    
    /**
     * Start of the id range; see nextRequestId for the wrap-around.
     */
    private long requestCounter = 10000000L;
    
    /**
     * Stores the task, marks it enqueued (state 1) and wakes the notifier thread; the caller then
     * waits on the task itself for the reply.
     */
    private synchronized void addRequest(long requestId, BtTask task) {
        pendingRequests.put(requestId, task);
        task.state = 1;
        synchronized (notifier) {
            notifier.notify();
        }
    }
    
    private synchronized BtTask getRequest(long requestId) {
        return pendingRequests.get(requestId);
    }
    
    private synchronized boolean isWifiSyncEnabled() {
        return wifiSyncEnabled;
    }
    
    /**
     * Enable/disable wifi sync
     */
    public final synchronized void setWifiSyncEnabled(boolean wifiSyncEnabled) {
        // Recomputes only when attached and the value really changes. For example, turning wifi
        // sync on while only wifi is connected and phone sync is off moves connected from false to
        // true and sends a type 5 message.
        boolean doNotify = this.service != null && this.isWifiSyncEnabled() != wifiSyncEnabled;
        HttpGatewayManager.wifiSyncEnabled = wifiSyncEnabled;
        if (doNotify) {
            boolean oldState = this.isConnected();
            this.setConnected(this.getActiveNetworkInfo() != null);
            
            if (oldState != this.isConnected()) {
                this.broadcastConnectivityChange();
            }
        }
    }
    
    private synchronized boolean isPhoneSyncEnabled() {
        return phoneSyncEnabled;
    }
    
    /**
     * Enable/disable phone sync
     */
    public final synchronized void setPhoneSyncEnabled(boolean phoneSyncEnabled) {
        // Phone sync also governs mobile networks, so turning it off while only mobile data is
        // connected drops connected to false and sends a type 5 message.
        boolean doNotify = this.service != null && this.isPhoneSyncEnabled() != phoneSyncEnabled;
        HttpGatewayManager.phoneSyncEnabled = phoneSyncEnabled;
        if (doNotify) {
            boolean oldState = this.isConnected();
            this.setConnected(this.getActiveNetworkInfo() != null);
            
            if (oldState != this.isConnected()) {
                this.broadcastConnectivityChange();
            }
        }
    }
    
    /**
     * Lazily creates the single instance under the class lock; after shutdown the next call builds
     * a new one, which needs attach again.
     */
    public final synchronized static HttpGatewayManager getInstance() {
        if (instance == null) {
            instance = new HttpGatewayManager();
        }
        return instance;
    }
    
    /**
     * Attach a service to this repository
     * @param service a reference to an object derived from {@link android.app.Service Service}
     */
    public final void attach(Service service) {
        // Order matters: notifier must exist before any request is queued, and connected is seeded
        // from current networks before the receiver starts delivering changes.
        this.service = service;
        notifier = new BtWriteThread(this);
        notifier.start();
        this.setConnected(this.getActiveNetworkInfo() != null);
    	IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    	this.service.registerReceiver(HttpGatewayManager.this.receiver, intentFilter);
    }
    
    /**
     * Notify that a sync setting has been changed
     * @param setting the setting name
     * @param val the new value
     */
    public final void onSyncSettingChanged(String setting, boolean val) {
        // Names are matched case-insensitively; any other setting name is ignored.
        if (setting.equalsIgnoreCase("wifi_sync")) {
            this.setWifiSyncEnabled(val);
        } else if (setting.equalsIgnoreCase("phone_connection_sync")) {
            this.setPhoneSyncEnabled(val);
        }
    }
    
    /**
     * Shutdown, release resources, etc.
     */
    public final synchronized void shutdown() {
        
        // unregister broadcast receiver
        this.service.unregisterReceiver(receiver);

        // Cleared under lock, so getActiveNetworkInfo, which reads it under the same lock, returns
        // null from here on.
        synchronized (lock) {
            this.service = null;	
        }
        
        // Stops the write thread and interrupts the pool workers; since executor is then null,
        // handleMessage must not be called after shutdown.
        notifier.shutdown();
        executor.shutdownNow();
        executor = null;
        
        synchronized (pendingRequests) {

            // release remaining request objects
            Collection<BtTask> btTasks = pendingRequests.values();
            for (BtTask btTask: btTasks) {
                synchronized (btTask) {
                    // Wakes each blocked requestHttp or performStatusRequest call at once; their
                    // tasks are still in state 1, so they return null and -1.
                    btTask.notify();
                }
            }
        	
            pendingRequests.clear();
        }
        
        httpClient.setHttpRequestRetryHandler(null);
        httpClient = null;
        
        // A later getInstance builds a fresh instance.
        instance = null;
    }
    
    /**
     * Sends a type 19 request and waits up to one second for the reply. Returns -1 when the
     * channel is not connected, on timeout or on interruption, and 0 for state 2. For state 3 it
     * returns the ResultMessage's resultCode, which is -1 if the reply had no body.
     */
    final int performStatusRequest() {
        
        int ret = -1;
        
        BtChannelManager manager = BtChannelManager.getInstance();
        if (!manager.isConnected()) {
            return ret;
        }
        
        long reqId = nextRequestId();
        BtRequest request = new BtRequest(19, reqId);
        
        
        BtTask reqt = new BtTask(request.messageType, reqId);
        reqt.request    = request;
        this.addRequest(reqId, reqt);
        
        try {
            synchronized (reqt) {
                // A single timed wait; the task is removed afterwards whether or not it completed,
                // so a late reply finds no task and is logged as not found.
                reqt.wait(1000);
            }
        } catch (InterruptedException ie) {
            reqt.state = -1;
            Log.e(HTAG, "got interrupted, request id=" + reqId, ie);
            ie.printStackTrace();
        }
        
        synchronized (this) {
            pendingRequests.remove(reqId);
        }
        
        switch (reqt.state) {
        case 2:
            ret = 0;
            break;
        case 3:
            // a result message was received
            ResultMessage resultMessage = (ResultMessage)reqt.response;
            if (resultMessage != null) {
                ret = resultMessage.resultCode;
            }
            break;
        default:
            break;
        }
        
        return ret;
    }
    
    /**
     * Handles HTTP/BT requests by forwarding them to the actual client to be executed
     * @param msgType the message type
     * @param params the request parameters
     * @return the result of the request execution
     */
    public final SerializedEntry requestHttp(int msgType, HashMap<String, String> params) {
        
        // Each call gets a fresh id, and the task carries a RequestMessage whose writeTo
        // serializes the params map after the header.
        long reqId = nextRequestId();
        
        RequestMessage req = new RequestMessage(msgType, reqId);
        req.params = params;
        
    	BtTask reqt = new BtTask(req.messageType, reqId);
        reqt.request    = req;
        this.addRequest(reqId, reqt);
        
        try {
            synchronized (reqt) {
                // Waits up to 120 seconds, matching the client socket timeouts; only a state 3
                // reply yields an entry, and timeout, interruption or shutdown give null.
                reqt.wait(120000L);
            }
        } catch (InterruptedException ie) {
            reqt.state = -1;
            Log.e(HTAG, "got interrupted, request id=" + reqId, ie);
            ie.printStackTrace();
        }

        synchronized (this) {
            pendingRequests.remove(reqId);
        }
        
        SerializedEntry entry = null;
        if (reqt.state == 3) {
            entry = (SerializedEntry)reqt.response;
        }

        return entry;
    }
    
    public final void handleMessage(byte[] data, Context context) {
        // Null or empty frames are dropped before the header is parsed.
        if ((data == null) || (data.length <= 0)) {
            Log.w(HTAG, "The encoded message is null or empty. Can't do anything");
            return;
        }
        
        BtRequest request = null;
        try {
            // header: protocol version, message type, message id
            ByteBuffer header = ByteBuffer.wrap(data, 0, 16);
            int version = header.getInt();
            int type = header.getInt();
            // Types 1 to 20 pass this check; types without a case below, such as 2 or 19, reach
            // the default branch and are only logged.
            if (type <= 0 || type > 20) {
                Log.e("BtMessage", "Invalid message type: " + type);
                throw new IOException();
            }
            // The version is checked separately for each type against BtRequest.selectType.
            if (version != BtRequest.selectType(type)) {
                Log.e("BtMessage", "Invalid protocol version: " + version);
                throw new IOException();
            }
            long id = header.getLong();
            request = new BtRequest(type, id);
        } catch (Exception ex) {
            Log.e(HTAG, "Exception reading encoded message header from BT", ex);
            ex.printStackTrace();
            return;
        }
        
        HttpRequestBase torigin;
        
        switch (request.messageType) {
        case 1:
            HttpBtRequest smallRequest = null;
            try {
                long requestId = request.requestId;
                // Payload size after the 16-byte header; a frame of exactly 16 bytes yields an
                // HttpBtRequest holding a null request.
                int  cargoSz   = data.length - 16;
                
                if (cargoSz > 0) {
                    int offset = 16;
                    ByteArrayInputStream bais = new ByteArrayInputStream(data, offset, data.length - offset);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    // HttpBtRequest.readRequest reads the request from a Java object stream over
                    // the payload bytes.
                    torigin = HttpBtRequest.readRequest(ois);
                    ois.close();
                    bais.close();
                    
                    smallRequest = new HttpBtRequest(torigin, requestId);
                } else {
                    smallRequest = new HttpBtRequest(null, requestId);
                }
            } catch (Exception ex) {
                Log.e(HTAG, "Exception reading encoded HTTP message body from BT", ex);
                ex.printStackTrace();
                break;
            }
            
            try {
                // Each scheduling attempt catches RejectedExecutionException, which the pool
                // throws once it has been shut down, so the frame is logged and dropped.
                executor.execute(new RequestTask(this, request.messageType, request.requestId, smallRequest));
            } catch (RejectedExecutionException rex) {
                Log.e(HTAG, "unable to process request, id: " + request.requestId, rex);
                rex.printStackTrace();
            }
            break;
        // Send back the network state
        case 3:
            long requestId = request.requestId;
            
            LongRequest tellAboutMe = new LongRequest(requestId);
            
            try {
                executor.execute(new RequestTask(this, request.messageType, request.requestId, tellAboutMe));
            } catch (RejectedExecutionException rex) {
                Log.e(HTAG, "unable to process request, id: " + request.requestId, rex);
                rex.printStackTrace();
            }
            break;
        case 6:
        case 7:
            try {
                executor.execute(new RequestTask(this, request.messageType, request.requestId, null));
            } catch (RejectedExecutionException rex) {
                Log.e(HTAG, "unable to process request, id: " + request.requestId, rex);
                rex.printStackTrace();
            }
            break;
        case 10:
            // parse returns null when the payload is not a serialized String; nothing is then
            // saved or scheduled.
            MotoIdMessage motoIdRequest = MotoIdMessage.parse(data.length, data);
            if (motoIdRequest == null) {
                break;
            }
            
			// The id is persisted as the moto_id setting before the worker broadcasts it; with a
			// null context this step is skipped.
			if (context != null) {
				NotificationHelper.saveStringSettings(
						context, 
						new String[]{ "moto_id" }, 
						new String[]{ motoIdRequest.motoId });
			}

            try {
                executor.execute(new RequestTask(this, request.messageType, request.requestId, motoIdRequest, context));
            } catch (RejectedExecutionException rex) {
                Log.e(HTAG, "unable to process request, id: " + request.requestId, rex);
                rex.printStackTrace();
            }
            break;
        case 20:
            ResultMessage resMessage = null;
            try {
                // Parsing runs on this thread, so a malformed body is dropped before anything is
                // scheduled.
                resMessage = ResultMessage.parse(request.requestId, data.length, data);
            } catch (Exception ex) {
                Log.e(HTAG, "exception reading message id " + request.requestId, ex);
                ex.printStackTrace();
                break;
            }
            
            try {
                executor.execute(new RequestTask(this, request.messageType, request.requestId, resMessage));
            } catch (RejectedExecutionException rex) {
                Log.e(HTAG, "unable to process request, id: " + request.requestId, rex);
                rex.printStackTrace();
            }
            break;
        // both HTTP/BT response and multipart messages go this way
        case 12:
        case 14:
        case 16:
        case 18:
            SerializedEntry entry = null;
            try {
                // The message type is passed in so that one decoder handles all four reply kinds.
                entry = SerializedEntry.fromBytes(request.messageType, request.requestId, data.length, data);
            } catch (Exception ex) {
                Log.e(HTAG, "exception reading message id " + request.requestId, ex);
                ex.printStackTrace();
                break;
            }
            
            try {
                executor.execute(new RequestTask(this, request.messageType, request.requestId, entry));
            } catch (RejectedExecutionException rex) {
                Log.e(HTAG, "unable to process request, id: " + request.requestId, rex);
                rex.printStackTrace();
            }
            break;
        default:
            Log.e(HTAG, "Invalid message type: " + request.messageType);
            break;
        }
    }
    
    /**
     * Mobile counts only with phone sync, while wifi counts with either flag. With wifi sync on
     * and phone sync off, for example, TYPE_WIFI is accepted and TYPE_MOBILE is not; every other
     * type is rejected.
     */
    private boolean isAcceptableNetwork(int networkType) {
        boolean ret =
                      // the network type is DATA or WIFI and the data transfer is enabled  
                      ((networkType == ConnectivityManager.TYPE_MOBILE || networkType == ConnectivityManager.TYPE_WIFI) && isPhoneSyncEnabled()) ||
                      // or network type is WIFI and the wifi transfer is enabled 
                      (networkType == ConnectivityManager.TYPE_WIFI && isWifiSyncEnabled());
        return ret;
    }
    
    /**
     * Notifies G2 about the current connectivity state
     */
    final void broadcastConnectivityChange() {
        BtChannelManager manager = BtChannelManager.getInstance();
        // The update is sent only while the channel manager reports state 3; otherwise the change
        // is only logged and is not queued for later.
        if ((manager != null) && (manager.getState() == 3)) {
            try {
                // message type 5: notify the connectivity status
                executor.execute(new RequestTask(this, 5, 0L, null));
            } catch (RejectedExecutionException rex) {
                Log.e(HTAG, "unable to process connected broadcast", rex);
                rex.printStackTrace();
            }
        } else {
            Log.w(HTAG, "Unable to broadcast SP connectivity change to G2");
        }
    }
    
    /**
     * @return the first active network connection, given the appropriate network types
     */
    final NetworkInfo getActiveNetworkInfo() {
        // Returns null before attach and after shutdown, since service is then null; otherwise
        // returns the first connected network in the platform's list whose type
        // isAcceptableNetwork allows.
        ConnectivityManager connManager = null;
        synchronized (lock) {
         if(this.service != null)
            connManager = (ConnectivityManager)this.service.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        
        NetworkInfo[] netInfo = null;
        if (connManager != null) {
            netInfo = connManager.getAllNetworkInfo();
        } else {
            return null;
        }
        
        int size = netInfo.length;
        for (int i = 0; i < size; i++) {
            NetworkInfo ni = netInfo[i];
            // Entries in the array may be null and are skipped.
            if (ni == null)
                continue;
            if (ni.isConnected() && isAcceptableNetwork(ni.getType())) {
                return ni;
            }
        }
        return null;
    }
    
    /**
     * Latest id received in a type 10 message, empty until then; RequestTask replaces and signals
     * it under its own monitor.
     */
    StringBuffer motoIdBuffer = new StringBuffer();
}
