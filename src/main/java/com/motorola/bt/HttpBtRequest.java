package com.motorola.bt;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.net.URI;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;

final public class HttpBtRequest extends BtRequest {

	HttpRequestBase request = null;
	
	public HttpBtRequest(HttpRequestBase request, long requestId) {
		super(1, requestId);
		this.request = request;
	}

	public static HttpRequestBase readRequest(ObjectInputStream is) {

		HttpRequestBase request = null;
		try {
			String method = (String) is.readObject();
			URI uri = (URI) is.readObject();

			if (method.equalsIgnoreCase("GET")) {
				request = new HttpGet(uri);
			} else if (method.equalsIgnoreCase("POST")) {
				request = new HttpPost(uri);
			} else {
				throw new IOException();				
			}

			int nheaders = is.readInt();

			for (int i = 0; i < nheaders; i++) {
				String name = (String) is.readObject();
				String value = (String) is.readObject();
				request.setHeader(name, value);
			}

			int etype = is.readInt();

			if (etype != 0 && request instanceof HttpGet) {
				Log.e("HttpBtRequest","GET request may not contain data");
				throw new StreamCorruptedException();
			}
			
			switch (etype) {
			case -1:
				Log.e("HttpBtRequest", "streaming entity" );
				/* TODO: streaming entity is not handled at the moment */
				((HttpPost) request).setEntity(null);
				break;
			case 1: // StringEntity
			{
				String body = (String) is.readObject();
				String encoding = (String) is.readObject();
				StringEntity se = new StringEntity(body, encoding);
				((HttpPost) request).setEntity(se);
				break;
			}
			case 2: // ByteArrayEntity
			{
				long tmp = is.readLong();
				int len = (int) tmp;
				byte[] dataArray = new byte[len];
				if (len > 0)
					is.readFully(dataArray);
				ByteArrayEntity bae = new ByteArrayEntity(dataArray);
				((HttpPost) request).setEntity(bae);
				break;
			}

			case 3: // FileEntity
			{
				File f = (File) is.readObject();
				String contentType = (String) is.readObject();
				FileEntity fe = new FileEntity(f, contentType);
				((HttpPost) request).setEntity(fe);
				break;
			}
			default:
				Log.e("HttpBtRequest",  "no entity");
				break;
			}

			return request;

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
