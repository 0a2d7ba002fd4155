/*
 * A header-only request of type 3 that carries just a request id.
 */
package com.motorola.bt;

final public class LongRequest extends BtRequest {

	public LongRequest(long requestId) {
		super(3, requestId);
	}	
}
