package com.motorola.notification.framework.service.notifier;

import java.util.Comparator;

/**
 * Orders queued tasks by envelope target, lowest first; for example, targets 11 and 13 run as 11
 * then 13. Null tasks or envelopes compare as equal, and any other Runnable fails the cast.
 */
public final class MessagePriorityComparator<T extends OutgoingMessageRunnable> implements Comparator<Runnable> {
	@Override
	public final int compare(final Runnable r, final Runnable s) {
		OutgoingMessageRunnable task1 = (OutgoingMessageRunnable)r;
		OutgoingMessageRunnable task2 = (OutgoingMessageRunnable)s;
		//Compare the priority
		//added to avoid null pointer
		if(task1 ==null||task2==null||task1.getQueuedMessage()==null||task2.getQueuedMessage()==null)
		{
			return 0;
		}
		if (task1.getQueuedMessage().getTarget() > task2.getQueuedMessage().getTarget()) {
			// This means r comes after s
			return 1;
		} else if (task1.getQueuedMessage().getTarget() < task2.getQueuedMessage().getTarget()) {
			// This means s comes after r
			return -1;
		} else {
			return 0;
		}
	}
}
