package com.motorola.bt;

final public class BtTask {

	/* 0 when new, 2 once the request was sent, -1 if sending failed */
	int state = 0;

	
	private long timestamp = 0;
	BtRequest request = null;;
	BtRequest response = null;;
	private int type = -1;
	
	public BtTask(int requestType, long requestId) {
		this.timestamp = requestId;
		this.type = requestType;
	}
}
