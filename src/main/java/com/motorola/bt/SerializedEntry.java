package com.motorola.bt;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The device's answer to a phone request (types 12, 14, 16, 18): after the 16-byte header, an
 * int status (200 = success), the error text (empty when none) and the JSON payload, both as
 * modified UTF-8.
 */
public final class SerializedEntry extends BtRequest {
	public int status;
	public String errorText;
	public JSONObject payload;

	public SerializedEntry(int type, long id) {
		super(type, id);
	}

	public static SerializedEntry fromBytes(int type, long id, int dataSize, byte[] data) throws Exception {
		SerializedEntry entry = new SerializedEntry(type, id);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 16, dataSize - 16));
		try {
			entry.status = in.readInt();
			entry.errorText = in.readUTF();
			String json = in.readUTF();
			entry.payload = json.length() == 0 ? null : new JSONObject(json);
		} finally {
			try { in.close(); } catch (IOException x) { }
		}
		return entry;
	}
}
