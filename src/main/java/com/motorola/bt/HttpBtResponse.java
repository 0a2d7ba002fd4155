/*
 * Packs an HTTP response behind the type-2 header with the given request id. After the header come
 * the protocol version object, the status code and the reason phrase, then an entity marker with
 * an optional length-prefixed body, all through one ObjectOutputStream.
 */
package com.motorola.bt;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.apache.http.HttpResponse;

final public class HttpBtResponse extends BtRequest {

	private HttpResponse response = null;
	
	public HttpBtResponse(HttpResponse response, long requestId) {
		super(2, requestId);
		this.response = response;
	}

	
	@Override
	public byte[] toBytes() {

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			super.writeTo(baos);
			ObjectOutputStream oos = new ObjectOutputStream(baos);

			oos.writeObject(response.getProtocolVersion());
			oos.writeInt(response.getStatusLine().getStatusCode());
			oos.writeObject(response.getStatusLine().getReasonPhrase());

			// Marker 0 means no body follows; marker 2 means an 8-byte length follows, then
			// exactly that many bytes.
			if (response.getEntity() == null) {
				/* type of entity */
				oos.writeInt(0);
				/* no actual entity */
			} else {

				/* type of entity */
				oos.writeInt(2);
				long len = response.getEntity().getContentLength();

				// A length of -1 means the size is unknown, so the body is buffered first to learn
				// it; for example, a 300-byte body is copied, then written as 300 followed by its
				// bytes.
				if (len != -1) {
					oos.writeLong(len);
					response.getEntity().writeTo(oos);
				} else {
					/* need to create temp bounce buffer in case of unknown
					 * content length */
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					response.getEntity().writeTo(bos);
					bos.flush();
					byte[] data = bos.toByteArray();
					oos.writeLong(data.length);
					oos.write(data);
				}
			}

			oos.flush();
			baos.flush();
			byte[] ret = baos.toByteArray();

			oos.close();
			baos.close();

			return ret;

		} catch (Throwable e) {
			sneakyThrow(e);
			return null;
		}
	}

	/** rethrows any throwable without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
