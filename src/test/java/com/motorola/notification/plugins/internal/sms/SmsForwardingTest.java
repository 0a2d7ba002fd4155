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
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.android.internal.telephony.GsmAlphabet;
import com.motorola.notification.framework.service.bt.BTService;
import com.motorola.notification.plugins.internal.Bridge;
import com.motorola.notification.plugins.internal.TableProvider;
import com.motorola.notification.util.NotificationHelper;

import com.motorola.notification.watch.WatchAdapterShadow;

import com.google.protobuf.UnknownFieldSet;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WatchAdapterShadow.class)
public class SmsForwardingTest {
	private static final long SENT = 1336127400000L;
	private Bridge bridge;

	@Before
	public void setUp() throws Exception {
		TableProvider.register("com.android.contacts",
				"CREATE TABLE phone_lookup (_id INTEGER PRIMARY KEY, number TEXT, display_name TEXT, type INTEGER, label TEXT)",
				"INSERT INTO phone_lookup VALUES (7, '5550100', 'Ada Lovelace', 2, NULL)");
		TableProvider.register("sms", "CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, date INTEGER, read INTEGER)",
				"INSERT INTO sms VALUES (1, '5550100', " + SENT + ", 0)"); // as the SMS app stores it
		bridge = new Bridge("enable_sms_sending");
	}

	@After
	public void tearDown() {
		bridge.stop();
	}

	@Test
	public void receivedSmsShowsWithTheContactNameAndTextAndTheDeviceMarksItRead() throws Exception {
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

		bridge.watch.sendDetailedViewSelection(502, SENT, SENT + ".html", true);
		Bridge.await(new Callable<Boolean>() {
			public Boolean call() {
				Cursor row = bridge.app.getContentResolver().query(Uri.parse("content://sms"), new String[] {"read"},
						null, null, null);
				row.moveToFirst();
				boolean read = row.getInt(0) == 1;
				row.close();
				return read;
			}
		});
	}

	@Test
	public void smsForwardingSwitchedOffSendsNothingUntilSwitchedOn() throws Exception {
		// Android lists the running Bluetooth service
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(bridge.app, BTService.class);
		shadowOf((ActivityManager) bridge.app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		NotificationHelper.saveBooleanSetting(bridge.app, "enable_sms_sending", false);

		bridge.app.sendBroadcast(received("5550100", "See you at six"));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationHelper.saveBooleanSetting(bridge.app, "enable_sms_sending", true);
		bridge.app.sendBroadcast(received("5550100", "Or at seven"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Or at seven", text(part(bridge.receive(1, 2).get(14L), 6), 3));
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
