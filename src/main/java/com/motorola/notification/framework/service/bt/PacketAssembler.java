/*
 * Rebuilds frames from a byte stream that arrives in arbitrary pieces. Each frame is an 8-byte
 * big-endian length followed by that many body bytes, and each finished body goes to the listeners
 * through onRawData. processData picks the header or body phase, and fillHeader and fillBody
 * recurse over the rest of the same read, so one read may finish a frame, start the next, or hold
 * several whole frames. Any buffer error becomes a PacketException, whose constructor resets both
 * buffers.
 */
package com.motorola.notification.framework.service.bt;

import com.motorola.notification.framework.service.bt.device.BtDataForwarder;
import com.motorola.notification.framework.service.bt.device.BtDataListener;

import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class PacketAssembler {

	public static final String logTag = PacketAssembler.class.getSimpleName();
	private List<BtDataListener> listeners = new CopyOnWriteArrayList<BtDataListener>();
	/**
	 * A null or full body buffer means the next bytes belong to a header. This is how processData
	 * chooses the phase.
	 */
	private  ByteBuffer bodyBuffer = null;
	/**
	 * Collects the 8 length bytes, which may span several reads. It is rewound after each use so
	 * that the next header fills from position 0.
	 */
	private  ByteBuffer headerBuffer = ByteBuffer.allocate(8);
	public UUID uuid;

	public PacketAssembler(BtDataForwarder forwarder, UUID uuid ) {
		this.uuid = uuid;
		listeners.add(forwarder);  
	}
	  
	/**
	 * Only the first bytes entries of readBuf are used, starting at offset 0.
	 */
	public void processData(byte[] readBuf, int bytes, int channelId)
			throws PacketException {
		if (bodyBuffer == null
				|| bodyBuffer.position() == bodyBuffer.capacity()) {
			fillHeader(bytes, readBuf, 0, channelId);
		} else {
			fillBody(bytes, readBuf, 0, channelId);
		}
	}

	/**
	 * The long header is cast to int, so lengths outside the int range wrap. A length of zero or
	 * less resets the assembler and returns false, so that frame carries no body and triggers no
	 * listener call.
	 */
	private boolean allocateBody() throws PacketException {
		boolean success = false;
		headerBuffer.rewind();
		int bodyLength = (int) headerBuffer.getLong();
		if (bodyLength > 0) {
			headerBuffer.rewind();
			try {
				bodyBuffer = ByteBuffer.allocate(bodyLength);
				success = true;
			} catch (IllegalArgumentException i) {
				i.printStackTrace();
				throw new PacketException(this, i.toString());
			} catch (OutOfMemoryError o) {
				o.printStackTrace();
				throw new PacketException(this, o.toString());
			} catch (IndexOutOfBoundsException b) {
				b.printStackTrace();
				throw new PacketException(this, b.toString());
			} catch (ReadOnlyBufferException r) {
				r.printStackTrace();
				throw new PacketException(this, r.toString());
			} catch (Exception e) {
				e.printStackTrace();
				throw new PacketException(this, e.toString());
			}
		} else {
			reset();
		}
		return success;
	}

	void reset() {
		bodyBuffer = null;
		headerBuffer.clear();
	}

	private void fillHeader(int read, byte[] readBuf, int offset, int channelId)
			throws PacketException {

		if (read > 0) {
			int bytesToFill = headerBuffer.remaining();
			// For example, 12 bytes against an empty header put 8 bytes into the header, allocate
			// the body, and pass the other 4 bytes to fillBody at offset 8.
			if (read >= bytesToFill) {
				try {
					headerBuffer.put(readBuf, offset, bytesToFill);
				} catch (IllegalArgumentException i) {
					i.printStackTrace();
					throw new PacketException(this, i.toString());
				} catch (OutOfMemoryError o) {
					o.printStackTrace();
					throw new PacketException(this, o.toString());
				} catch (IndexOutOfBoundsException b) {
					b.printStackTrace();
					throw new PacketException(this, b.toString());
				} catch (ReadOnlyBufferException r) {
					r.printStackTrace();
					throw new PacketException(this, r.toString());
				} catch (Exception e) {
					e.printStackTrace();
					throw new PacketException(this, e.toString());
				} 
				if (allocateBody()) {
					fillBody(read - bytesToFill, readBuf, offset + bytesToFill,
							channelId);
				} else {
					// Reached after a non-positive length; the rest of the read is treated as the
					// next header.
					fillHeader(read - bytesToFill, readBuf, offset + bytesToFill,
							channelId);
				}
			} else {
				try {
					headerBuffer.put(readBuf, offset, read);
				} catch (IllegalArgumentException i) {
					i.printStackTrace();
					throw new PacketException(this, i.toString());
				} catch (OutOfMemoryError o) {
					o.printStackTrace();
					throw new PacketException(this, o.toString());
				} catch (IndexOutOfBoundsException b) {
					b.printStackTrace();
					throw new PacketException(this, b.toString());
				} catch (ReadOnlyBufferException r) {
					r.printStackTrace();
					throw new PacketException(this, r.toString());
				} catch (Exception e) {
					e.printStackTrace();
					throw new PacketException(this, e.toString());
				} 
			}
		}

	}

	/**
	 * Once the body is complete, its whole backing array goes to every listener and the leftover
	 * bytes are parsed as a new header. Each frame gets a new buffer from allocateBody, so a
	 * delivered array is not overwritten by later reads.
	 */
	private void fillBody(int read, byte[] readBuf, int offset, int channelId)
			throws PacketException {

		if (read > 0) {
			int bytesToFill = bodyBuffer.remaining();
			if (read >= bytesToFill) {
				try {
					bodyBuffer.put(readBuf, offset, bytesToFill);
				} catch (IllegalArgumentException i) {
					i.printStackTrace();
					throw new PacketException(this, i.toString());
				} catch (OutOfMemoryError o) {
					o.printStackTrace();
					throw new PacketException(this, o.toString());
				} catch (IndexOutOfBoundsException b) {
					b.printStackTrace();
					throw new PacketException(this, b.toString());
				} catch (ReadOnlyBufferException r) {
					r.printStackTrace();
					throw new PacketException(this, r.toString());
				} catch (Exception e) {
					e.printStackTrace();
					throw new PacketException(this, e.toString());
				}
				byte[] body = bodyBuffer.array();
				for (BtDataListener listener : listeners) {
					listener.onRawData(body, channelId);
				}
				fillHeader(read - bytesToFill, readBuf, offset + bytesToFill,
						channelId);
			}

			else {
				try {
					bodyBuffer.put(readBuf, offset, read);
				} catch (IllegalArgumentException i) {
					i.printStackTrace();
					throw new PacketException(this, i.toString());
				} catch (OutOfMemoryError o) {
					o.printStackTrace();
					throw new PacketException(this, o.toString());
				} catch (IndexOutOfBoundsException b) {
					b.printStackTrace();
					throw new PacketException(this, b.toString());
				} catch (ReadOnlyBufferException r) {
					r.printStackTrace();
					throw new PacketException(this, r.toString());
				} catch (Exception e) {
					e.printStackTrace();
					throw new PacketException(this, e.toString());
				}

			}
		}
	}

	public void clearListeners() {
		listeners.clear();
	}

	/**
	 * Passes the data straight to onTextData without framing. The listener receives the channel id
	 * before the byte count.
	 */
	public void notifyListeners(byte[] data, int ticker, int bytes, int channelId) {
		for (BtDataListener listener : listeners) {
			listener.onTextData(data,ticker, channelId, bytes);
		} 
	}

}
