/*
 * Drains pending tasks from a shared queue on a background thread and sends each serialized
 * request over the Bluetooth channel. When the queue yields null, the thread waits on itself until
 * notified, so new work must be signalled on this object. shutdown sets the flag, wakes the thread
 * and joins it.
 */
package com.motorola.bt;

import android.util.Log;

import com.motorola.notification.framework.service.bt.BtChannelManager;

final public class BtWriteThread extends Thread {

	private volatile boolean stopped = false;
	private HttpGatewayManager queue = null;
	
	public BtWriteThread(HttpGatewayManager queue) {
		this.queue = queue;
	}
	
	@Override
	final public void run() {
		
		while (stopped == false) {

			BtTask task = queue.nextPendingRequest();

			if (task != null) {

				BtRequest request = task.request;				
				if (request == null) {
					Log.e("BtWriteThread", "task has no request set");
					continue;
				}

				try {
					byte[] data = request.toBytes();
					// marked sent before the answer can come back and mark it answered (3)
					task.state = 2;
					BtChannelManager.getInstance().sendChunkedData(data, 2);
				} catch (Throwable e) {
					Log.e("BtWriteThread", "failed to send BtMessage to BTService", e);
					e.printStackTrace();
					// Marking the task -1 and notifying it wakes any thread waiting on that task.
					task.state = -1;
					synchronized(task) {
						task.notify();
					}
					continue;
				}
				
			} else {
				try {
					synchronized (this) {
						// Rechecking under the lock keeps the thread from sleeping after shutdown
						// has already sent its notifyAll.
						if (stopped == false) {
							this.wait();
						}
					}
				} catch (InterruptedException e) {
					Log.w("BtWriteThread", "interrupted inside run()", e);
				}
			}			
		}
	}
	
	final public void shutdown() {
		stopped = true;
		synchronized(this) {
			this.notifyAll();
		}
		try {
			this.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
