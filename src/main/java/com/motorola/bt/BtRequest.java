/*
 * Serializes a request as a fixed 16-byte header, all big-endian: a 4-byte class code derived from
 * the message type, the 4-byte message type, then the 8-byte request id. Subclasses call writeTo
 * for this header and append their own payload, and toBytes buffers it in memory so the header can
 * be sent as one array.
 */
package com.motorola.bt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class BtRequest {
	int messageType = -1;
	long requestId = -1;
	
	public static int selectType(int requestTypeId) {
		// Types up to 10 give class 1 and larger ones class 2; for example, type 5 gives 1 and
		// type 11 gives 2.
		if (requestTypeId <= 10) {
			return 1;
		} else {
			return 2;
		}
	}
	
	public BtRequest(int messageType, long requestId) {
		this.messageType = messageType;
		this.requestId = requestId;
	}

	
	public void writeTo(OutputStream os) throws IOException {

		ByteBuffer typeBuf = ByteBuffer.allocate(4);
		typeBuf.putInt(BtRequest.selectType(this.messageType));

		ByteBuffer messageTypeBuf = ByteBuffer.allocate(4);
		messageTypeBuf.putInt(this.messageType);
		ByteBuffer requestIdBuf = ByteBuffer.allocate(8);
		requestIdBuf.putLong(this.requestId);

		/* write message type */
		byte[] array = typeBuf.array();
		os.write(array);
		
		array = messageTypeBuf.array();
		os.write(array);

		array = requestIdBuf.array();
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
