/*
 * A type-4 request for a given id that carries a boolean flag, encoded as int 1 or 0 after the
 * standard header.
 */
package com.motorola.bt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

final public class FlaggedRequest extends BtRequest {

	private boolean flag = false;
	
	public FlaggedRequest(long requestId, boolean flag) {
		super(4, requestId);
		this.flag = flag;
	}
	
	@Override
	public byte[] toBytes() throws IOException {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		super.writeTo(baos);
		
		// Object-stream framing comes before the int, so the tail is not a bare 4-byte int.
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		if (this.flag == true) {
			oos.writeInt(1);
		} else {
			oos.writeInt(0);
		}
		
		oos.flush();
		baos.flush();
		byte [] ret = baos.toByteArray();
		
		oos.close();
		baos.close();
				
		return ret;
	}

}
