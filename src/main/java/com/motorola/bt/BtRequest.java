package com.motorola.bt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class BtRequest {
	int requestId = -1;
	long timestamp = -1;
	
	public static int selectType(int requestTypeId) {
		if (requestTypeId <= 10) {
			return 1;
		} else {
			return 2;
		}
	}
	
	public BtRequest(int id, long timestamp) {
		this.requestId = id;
		this.timestamp = timestamp;
	}

	
	public void writeTo(OutputStream os) throws IOException {

		ByteBuffer typeBuf = ByteBuffer.allocate(4);
		typeBuf.putInt(BtRequest.selectType(this.requestId));

		ByteBuffer requestIdBuf = ByteBuffer.allocate(4);
		requestIdBuf.putInt(this.requestId);
		ByteBuffer timestampBuf = ByteBuffer.allocate(8);
		timestampBuf.putLong(this.timestamp);

		/* write message type */
		byte[] array = typeBuf.array();
		os.write(array);
		
		array = requestIdBuf.array();
		os.write(array);

		array = timestampBuf.array();
		os.write(array);
		
		os.flush();
	}
	
	/** return serialized request */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {			
			writeTo(baos);
			baos.flush();
			
		} catch (IOException e) {
			try { baos.close(); } catch (IOException x) { }
			throw e;
		}			
		byte[] ret = baos.toByteArray();
		try { baos.close(); } catch (IOException x) { }
		return ret;
	}
	
}
