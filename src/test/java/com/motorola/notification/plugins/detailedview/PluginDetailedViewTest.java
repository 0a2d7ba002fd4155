package com.motorola.notification.plugins.detailedview;

import static com.motorola.notification.plugins.internal.Bridge.number;
import static com.motorola.notification.plugins.internal.Bridge.pages;
import static com.motorola.notification.plugins.internal.Bridge.part;
import static com.motorola.notification.plugins.internal.Bridge.real;
import static com.motorola.notification.plugins.internal.Bridge.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.motorola.notification.framework.service.notifier.message.DetViewSelMessage;
import com.motorola.notification.plugins.external.PluginDetails;
import com.motorola.notification.plugins.internal.Bridge;
import com.motorola.notification.storage.PluginDatabase;

import com.motorola.notification.watch.WatchAdapterShadow;

import com.google.protobuf.UnknownFieldSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WatchAdapterShadow.class)
public class PluginDetailedViewTest {
	private static final String UUID = "weather-plugin-1";
	private Bridge bridge;

	@Before
	public void setUp() throws Exception {
		new PluginDatabase(RuntimeEnvironment.getApplication())
				.insert(new PluginDetails(0, UUID, "Weather", "com.example.weather", "com.example.weather.Settings"));
		bridge = new Bridge();
		assertEquals(11, number(bridge.receive(3), 1)); // the start names the stored plug-in
	}

	@After
	public void tearDown() {
		bridge.stop();
	}

	@Test
	public void deviceSelectionReachesThePluginAndItsPageIsZippedAndSent() throws Exception {
		// the plug-in (re)registers its messenger, then the device opens one of its notifications
		final List<Message> received = new ArrayList<Message>();
		Messenger plugin = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(Message.obtain(msg));
			}
		});
		Messenger service = new Messenger(bridge.service().onBind(new Intent()));
		Message register = Message.obtain(null, 6);
		register.getData().putString("UUID", UUID);
		register.replyTo = plugin;
		service.send(register);
		shadowOf(Looper.getMainLooper()).idle();
		double pluginId = new PluginDatabase(bridge.app).getAll().get(UUID).getPluginId();
		bridge.watch.sendDetailedViewSelection(pluginId, 4711, "4711.html", true);
		Bridge.await(new Callable<Boolean>() {
			public Boolean call() {
				return received.size() == 2;
			}
		});
		assertEquals(12, received.get(0).what);
		assertEquals(4, received.get(1).what);
		DetViewSelMessage selected = received.get(1).getData().getParcelable("PLUGIN_DATA");
		assertEquals(4711, selected.getPosition(), 0);

		PluginDetailedViewDataPckt view = new PluginDetailedViewDataPckt();
		view.notificationId = 4711;
		view.htmlContent = "<html><body><img src=\"sun.png\"/>Sunny, 24 degrees</body></html>";
		view.htmlFiles = new HTMLFile[] {file("sun.png", "PNG"), file("../../escaped.html", "outside")};
		Bundle data = new Bundle();
		data.putString("UUID", UUID);
		data.putParcelable("PLUGIN_DATA", view);
		Message msg = Message.obtain(null, 3);
		msg.setData(data);
		service.send(msg);
		shadowOf(Looper.getMainLooper()).idle();

		UnknownFieldSet sent = bridge.receive(3);
		assertEquals(15, number(sent, 1));
		UnknownFieldSet params = part(sent, 7);
		assertEquals(508, real(params, 1), 0);
		assertEquals(4711, real(params, 2), 0);
		assertEquals("4711", text(params, 4));
		Map<String, String> files = pages(sent);
		assertEquals(2, files.size());
		assertEquals(view.htmlContent, files.get("4711.html"));
		assertEquals("PNG", files.get("sun.png"));
		assertFalse(new File(bridge.app.getDir("base", 0).getParentFile(), "escaped.html").exists());
		assertFalse(new File(bridge.app.getDir("base", 0), "4711.zip").exists());

		bridge.watch.sendDeleteNotifications(pluginId, 4711);
		Bridge.await(new Callable<Boolean>() {
			public Boolean call() {
				return received.size() == 3 && received.get(2).what == 9;
			}
		});
	}

	private static HTMLFile file(String name, String content) {
		HTMLFile file = new HTMLFile();
		file.name = name;
		file.content = content.getBytes();
		return file;
	}
}
