package com.motorola.notification.plugins.internal.sms;

import static com.motorola.notification.plugins.internal.Bridge.part;
import static com.motorola.notification.plugins.internal.Bridge.real;
import static com.motorola.notification.plugins.internal.Bridge.text;
import static com.motorola.notification.plugins.internal.Bridge.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.internal.telephony.GsmAlphabet;
import com.motorola.notification.framework.service.bt.BTService;
import com.motorola.notification.plugins.internal.Bridge;
import com.motorola.notification.plugins.internal.TableProvider;
import com.motorola.notification.util.NotificationHelper;

import com.google.protobuf.UnknownFieldSet;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsForwardingTest {
	private static final long SENT = 1336127400000L;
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

		Map<Long, UnknownFieldSet> sent = bridge.receive(1, 2);
		UnknownFieldSet params = part(sent.get(14L), 6);
		assertEquals(502, real(params, 1), 0);
		assertEquals("Ada Lovelace", text(params, 2));
		assertEquals("See you at six", text(params, 3));
		assertEquals("5550100", text(params, 12));
		assertEquals(SENT, real(params, 5), 0);
		assertEquals(SENT, real(part(sent.get(15L), 7), 2), 0);
		String page = pages(sent.get(15L)).get(SENT + ".html");
		assertTrue(page, page.contains("Ada Lovelace") && page.contains("See you at six"));
	}

	@Test
	public void switchedOffForwardingSendsNoSms() throws Exception {
		// Android lists the running Bluetooth service
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(bridge.app, BTService.class);
		shadowOf((ActivityManager) bridge.app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		NotificationHelper.saveBooleanSetting(bridge.app, "enable_sms_sending", false);

		bridge.app.sendBroadcast(received("5550100", "See you at six"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bridge.quiet(1));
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
