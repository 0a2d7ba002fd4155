package com.motorola.notification.plugins.internal.call;

import static com.motorola.notification.plugins.internal.Bridge.number;
import static com.motorola.notification.plugins.internal.Bridge.part;
import static com.motorola.notification.plugins.internal.Bridge.real;
import static com.motorola.notification.plugins.internal.Bridge.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.motorola.notification.plugins.internal.Bridge;
import com.motorola.notification.plugins.internal.TableProvider;

import com.motorola.notification.watch.WatchAdapterShadow;

import com.google.protobuf.UnknownFieldSet;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WatchAdapterShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallForwardingTest {
	private Bridge bridge;

	@Before
	public void setUp() throws Exception {
		TableProvider contacts = TableProvider.register("com.android.contacts",
				"CREATE TABLE phone_lookup (_id INTEGER PRIMARY KEY, number TEXT, display_name TEXT, type INTEGER, label TEXT)",
				"INSERT INTO phone_lookup VALUES (7, '5550100', 'Ada Lovelace', 2, NULL)",
				"CREATE TABLE contacts (data15 BLOB)");
		// a square contact photo, larger than the device's 220x176
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		ContentValues row = new ContentValues();
		row.put("data15", photo.toByteArray());
		contacts.insert(Uri.parse("content://com.android.contacts/contacts"), row);
		bridge = new Bridge("enable_call_fwd");
		// At the start the device learns that calls are forwarded.
		UnknownFieldSet settings = bridge.receive(0);
		assertEquals(33, number(settings, 1));
		assertEquals(1, number(part(settings, 12), 2));
	}

	@After
	public void tearDown() {
		bridge.stop();
	}

	@Test
	public void ringingCallSendsTheCallerTheDeviceMutesItAndAnAnsweredCallSendsItsState() throws Exception {
		long before = System.currentTimeMillis();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-0100");

		UnknownFieldSet ringing = bridge.receive(0);
		assertEquals(14, number(ringing, 1));
		UnknownFieldSet caller = part(ringing, 6);
		assertEquals(501, real(caller, 1), 0);
		assertEquals("Ada Lovelace", text(caller, 2));
		assertEquals("Mobile", text(caller, 3));
		assertEquals("5550100", text(caller, 12));
		double ringTime = real(caller, 5);
		byte[] icon = caller.getField(4).getLengthDelimitedList().get(0).toByteArray();
		Bitmap sentPhoto = BitmapFactory.decodeByteArray(icon, 0, icon.length);
		assertEquals(220, sentPhoto.getWidth());
		assertEquals(176, sentPhoto.getHeight());
		assertTrue(ringTime >= before);

		final AudioManager audio = (AudioManager) bridge.app.getSystemService(Context.AUDIO_SERVICE);
		bridge.watch.sendMuteRinging(501);
		Bridge.await(new Callable<Boolean>() {
			public Boolean call() {
				return audio.isStreamMute(AudioManager.STREAM_RING);
			}
		});

		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		UnknownFieldSet answered = bridge.receive(0);
		assertEquals(18, number(answered, 1));
		UnknownFieldSet state = part(answered, 9);
		assertEquals("5550100", text(state, 1));
		assertEquals("Ada Lovelace", text(state, 2));
		assertEquals(CallLog.Calls.OUTGOING_TYPE, number(state, 3));
		assertEquals((long) ringTime, number(state, 4));
	}

	@Test
	public void unansweredCallIsReportedMissedOnceTheCallLogHasIt() throws Exception {
		TableProvider log = TableProvider.register("call_log",
				"CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, new INTEGER)");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550100");
		bridge.receive(0);
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5550100");
		long deadline = System.currentTimeMillis() + 5000;
		while (shadowOf(bridge.app.getContentResolver()).getContentObservers(CallLog.Calls.CONTENT_URI).isEmpty()
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}

		ContentValues missed = new ContentValues();
		missed.put("number", "5550100");
		missed.put("type", CallLog.Calls.MISSED_TYPE);
		missed.put("date", System.currentTimeMillis());
		missed.put("new", 1);
		bridge.app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, missed);

		UnknownFieldSet state = part(bridge.receive(0), 9);
		assertEquals("Ada Lovelace", text(state, 2));
		assertEquals(CallLog.Calls.MISSED_TYPE, number(state, 3));
	}

	private void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null) {
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		}
		bridge.app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
