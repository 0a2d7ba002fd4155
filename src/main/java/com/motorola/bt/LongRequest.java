package com.motorola.bt;

final public class LongRequest extends BtRequest {

	public LongRequest(long timestamp) {
		super(3, timestamp);
	}	
}
