package com.motorola.notification.plugins.internal.calendar;

import static com.motorola.notification.plugins.internal.Bridge.pages;
import static com.motorola.notification.plugins.internal.Bridge.part;
import static com.motorola.notification.plugins.internal.Bridge.real;
import static com.motorola.notification.plugins.internal.Bridge.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.motorola.notification.plugins.internal.Bridge;
import com.motorola.notification.plugins.internal.TableProvider;

import com.motorola.notification.watch.WatchAdapterShadow;

import com.google.protobuf.UnknownFieldSet;

import java.text.SimpleDateFormat;
import java.util.Date;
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
public class CalendarForwardingTest {
	private static final long START = 1336125600000L;
	private static final long ALARM = START - 15 * 60000;
	private Bridge bridge;

	@Before
	public void setUp() throws Exception {
		TableProvider.register("com.android.calendar", "CREATE TABLE calendar_alerts (_id INTEGER PRIMARY KEY, "
				+ "event_id INTEGER, title TEXT, dtstart INTEGER, dtend INTEGER, eventLocation TEXT, description TEXT, "
				+ "alarmTime INTEGER, begin INTEGER, \"end\" INTEGER, allDay INTEGER, state INTEGER)",
				"INSERT INTO calendar_alerts VALUES (1, 40, 'Design review', " + START + ", " + (START + 3600000)
						+ ", 'Room 4', 'Bring the drafts', " + ALARM + ", " + START + ", " + (START + 3600000) + ", 0, 1)",
				"INSERT INTO calendar_alerts SELECT 2, 40, title, dtstart, dtend, eventLocation, description, alarmTime + 60000, "
						+ "begin, \"end\", allDay, 1 FROM calendar_alerts");
		bridge = new Bridge("enable_calend_fwd");
	}

	@After
	public void tearDown() {
		bridge.stop();
	}

	@Test
	public void reminderSendsTitleTimeAndPlaceAndTheDeviceDismissesIt() throws Exception {
		remind(ALARM);

		Map<Long, UnknownFieldSet> sent = bridge.receive(1, 2);
		UnknownFieldSet alert = part(sent.get(14L), 6);
		assertEquals(503, real(alert, 1), 0);
		assertEquals("Design review", text(alert, 2));
		String when = text(alert, 3);
		assertTrue(when, when.contains(new SimpleDateFormat("h:mm a").format(new Date(START))));
		assertTrue(when, when.endsWith("\nRoom 4"));
		assertEquals(ALARM, real(alert, 5), 0);
		String page = pages(sent.get(15L)).get(ALARM + ".html");
		assertTrue(page, page.contains("Design review") && page.contains("Bring the drafts") && page.contains("Room 4"));

		bridge.watch.sendDetailedViewSelection(503, ALARM, ALARM + ".html", false);
		Bridge.await(new Callable<Boolean>() {
			public Boolean call() {
				Cursor alert = bridge.app.getContentResolver().query(
						Uri.parse("content://com.android.calendar/calendar_alerts"), new String[] {"state"}, null, null, null);
				alert.moveToFirst();
				boolean dismissed = alert.getInt(0) == 2;
				alert.close();
				return dismissed;
			}
		});
	}

	@Test
	public void sameReminderIsSentOnce() throws Exception {
		remind(ALARM);
		bridge.receive(1, 2);
		remind(ALARM);
		remind(ALARM + 60000);

		assertEquals(ALARM + 60000, real(part(bridge.receive(1, 2).get(14L), 6), 5), 0);
	}

	private void remind(long alarm) {
		bridge.app.sendBroadcast(new Intent("android.intent.action.EVENT_REMINDER",
				Uri.parse("content://com.android.calendar/" + alarm)).putExtra("alarmTime", alarm));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
