/*
 * Pool of four threads whose work queue is the manager's taskQueue, so waiting tasks run in
 * PriorityComparator order.
 */
package com.motorola.notification.framework.service.bt;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*CHANNEL EXECUTOR*/
final class ChannelExecutor extends ThreadPoolExecutor {
   final BtChannelManager manager;
   public ChannelExecutor(BtChannelManager manager) {
	    super(4, 4, 60, TimeUnit.SECONDS, manager.taskQueue);
	    this.manager = manager;
   }
   
}
