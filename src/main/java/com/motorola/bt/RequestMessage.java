/*
 * Outgoing request whose writeTo appends the params map, Java-serialized, after the header written
 * by BtRequest.writeTo; requestHttp builds one per call.
 */
package com.motorola.bt;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public final class RequestMessage extends BtRequest {
	
	HashMap<String, String> params = new HashMap<String, String>();
	
	public RequestMessage(int type, long id) {
		super(type, id);
	}
	
	@Override
	public final void writeTo(OutputStream os) throws IOException {
		super.writeTo(os);
		ObjectOutputStream oos = new ObjectOutputStream(os);
		try {
			oos.writeObject(params);
		} finally {
			oos.flush();
		}
		os.flush();
	}
}
