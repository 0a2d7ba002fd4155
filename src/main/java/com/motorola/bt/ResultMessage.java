/*
 * Type 20 reply carrying one int result code, written after the header by writeTo and read back by
 * parse; performStatusRequest turns it into its return value.
 */
package com.motorola.bt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public final class ResultMessage extends BtRequest {
	
	int resultCode = -1;
	
	private ResultMessage(long id) {
		super(20, id);
	}
	
	@Override
	public final void writeTo(OutputStream os) throws IOException {
		super.writeTo(os);
		ObjectOutputStream oos = new ObjectOutputStream(os);
		try {
			oos.writeInt(resultCode);
		} finally {
			oos.flush();
		}
		os.flush();
	}
	
	public static ResultMessage parse(long id, int dataSize, byte[] bytes) throws IOException {
	    ResultMessage result = new ResultMessage(id);
        
        int cargoSize = dataSize - 16;

        // A frame of 16 bytes or less has no body, so resultCode keeps its default -1, which
        // performStatusRequest returns unchanged. Otherwise the body must be an object stream that
        // starts with the int, and read errors propagate to handleMessage, which drops the frame.
        if (cargoSize > 0) {
	        final int offset = 16;
	        ByteArrayInputStream bais = new ByteArrayInputStream(bytes, offset, cargoSize);
	        ObjectInputStream ois;
	        try {
	            // If the stream header cannot be read, the byte stream is closed before the
	            // exception is rethrown.
	            ois = new ObjectInputStream(bais);
	        } catch (Exception ex) {
	            try {
	                bais.close();
	            } catch (IOException ioex) {}
	            throw ex;
	        }
	        try {
	        	result.resultCode = ois.readInt();
	        } finally {
	        	try {
	        		ois.close();
	        	} catch (IOException ioex) {}
	        	try {
	        		bais.close();
	        	} catch (IOException ioex) {}
	        }
        }
        return result;
    }		
}
