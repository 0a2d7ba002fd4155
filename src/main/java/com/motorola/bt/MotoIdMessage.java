/*
 * Carries the id string of a type 10 frame: parse skips the 16-byte header and reads one
 * Java-serialized String from the rest, returning null on any failure. The message's own request
 * id stays 0, and handleMessage keeps the header id separately.
 */
package com.motorola.bt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public final class MotoIdMessage extends BtRequest {
	String motoId = null; 
	
	public MotoIdMessage() {
		super(10, 0L);
	}
	
    public static MotoIdMessage parse(int dataSize, byte[] bytes) {
        MotoIdMessage result = new MotoIdMessage();
        
        int cargoSize = dataSize - 16;
        final int offset = 16;
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes, offset, cargoSize);
        ObjectInputStream ois = null;
        try {
            // A String is read straight from the stream without class resolution, so resolveClass
            // runs only when the stream names some other class, and it rejects that class before
            // loading it.
            ois = new ObjectInputStream(bais) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class");
                    }
                    return super.resolveClass(desc);
                }
            };
            result.motoId = (String) ois.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                bais.close();
            } catch (IOException ioe) {}
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ioe) {}
            }
        }
        
        return result;
    }		
}
