package com.motorola.notification.util;

import java.nio.charset.Charset;

/**
 * Text codec of the channel-0 handshake.
 */
public final class ByteStringCodec {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static byte[] encode(String text) {
		return text.getBytes(UTF8);
	}

	public static String convert(byte[] data) {
		return new String(data, UTF8);
	}
}
