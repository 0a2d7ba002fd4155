/*
 * Orders dispatch tasks by ascending payload pluginId, so ids 2 and 5 compare as -1. A null task
 * or null payload on either side compares as equal.
 */
package com.motorola.notification.framework.protocol.dispatch;

import java.util.Comparator;

public final class PriorityComparator <T extends MessageDispatchTask> implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		// The comparator is raw, so an argument that is not a MessageDispatchTask fails this cast
		// with ClassCastException.
		MessageDispatchTask task1 = (MessageDispatchTask) object1;
		MessageDispatchTask task2 = (MessageDispatchTask) object2;
		if (task1 == null || task2 == null || task1.getMessage() == null || task2.getMessage() == null) {
			return 0;
		}
		if (task1.getMessage().pluginId > task2.getMessage().pluginId) {
			return 1;
		} else if (task1.getMessage().pluginId < task2.getMessage().pluginId) {
			return -1;
		}
		return 0;
	}
	
}
