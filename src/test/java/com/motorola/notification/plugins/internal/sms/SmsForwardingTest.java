package com.motorola.notification.plugins.internal.sms;

import static com.motorola.notification.plugins.internal.Bridge.part;
import static com.motorola.notification.plugins.internal.Bridge.real;
import static com.motorola.notification.plugins.internal.Bridge.text;
import static com.motorola.notification.plugins.internal.Bridge.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.internal.telephony.GsmAlphabet;
import com.motorola.notification.plugins.internal.Bridge;
import com.motorola.notification.plugins.internal.TableProvider;

import com.google.protobuf.UnknownFieldSet;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsForwardingTest {
	private Bridge bridge;
	private TableProvider sms;

	@Before
	public void setUp() throws Exception {
		TableProvider.register("com.android.contacts",
				"CREATE TABLE phone_lookup (_id INTEGER PRIMARY KEY, number TEXT, display_name TEXT, type INTEGER, label TEXT)",
				"INSERT INTO phone_lookup VALUES (7, '5550100', 'Ada Lovelace', 2, NULL)");
		sms = TableProvider.register("sms", "CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, date INTEGER, read INTEGER)");
		bridge = new Bridge("enable_sms_sending");
	}

	@After
	public void tearDown() {
		bridge.stop();
	}

	@Test
	public void receivedSmsShowsWithTheContactNameAndText() throws Exception {
		bridge.app.sendBroadcast(received("5550100", "See you at six"));
		shadowOf(Looper.getMainLooper()).idle();

		UnknownFieldSet sent = bridge.receive(1);
		assertEquals(14, number(sent, 1));
		UnknownFieldSet params = part(sent, 6);
		assertEquals(502, real(params, 1), 0);
		assertEquals("Ada Lovelace", text(params, 2));
		assertEquals("See you at six", text(params, 3));
		assertEquals("5550100", text(params, 12));
	}

	/** An SMS-DELIVER PDU as the radio hands it over, sent 2012-05-04 10:30:00 UTC. */
	static Intent received(String from, String body) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no service centre
		pdu.write(0x04); // SMS-DELIVER
		pdu.write(from.length());
		pdu.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0); // protocol
		pdu.write(0); // GSM 7-bit
		for (int octet : new int[] {0x21, 0x50, 0x40, 0x01, 0x03, 0x00, 0x00}) {
			pdu.write(octet);
		}
		byte[] text = GsmAlphabet.stringToGsm7BitPacked(body);
		pdu.write(text, 0, text.length);
		return new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
	}
}
