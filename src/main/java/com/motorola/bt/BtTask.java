package com.motorola.bt;

final public class BtTask {

	/* 0 when new, 2 once the request was sent, -1 if sending failed */
	int state = 0;

	
	private long requestId = 0;
	BtRequest request = null;;
	BtRequest response = null;;
	private int type = -1;
	
	public BtTask(int requestType, long requestId) {
		this.requestId = requestId;
		this.type = requestType;
	}
}
