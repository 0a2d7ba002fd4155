package com.motorola.notification.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.motorola.notification.framework.proto.NotificationMessage;
import com.motorola.notification.util.ByteStringCodec;
import com.motorola.notification.util.DeviceInfo;
import com.motorola.notification.util.NotificationHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodNode;

/*
 * Stand-in (test scope) for the wrist device, which cannot be had here. It plays the device's side
 * of the four RFCOMM channels over Robolectric's Bluetooth shadows (see WatchAdapterShadow and
 * WatchDeviceShadow): it pairs, carries out the channel-0 text handshake towards a listening phone
 * or for a phone that connects to it, opens or takes the other three channels, frames and unframes
 * packets (8-byte big-endian length, then the body), decodes the NotificationMessages the phone
 * sends, sends the device's own messages (written with protobuf's CodedOutputStream by field
 * number, as the device's own code would), and on channel 2 speaks the HTTP gateway's protocol: it
 * sends HTTP requests and its MotoId, and answers the phone's status, Wi-Fi scan, join and forget
 * requests from the networks it holds.
 */
public final class Watch {
	private static final long TIMEOUT = 10000;

	public final BluetoothDevice device;
	/** Networks in range (SSID to capability) and networks the device has joined (SSID to id). */
	public final Map<String, String> inRange = new LinkedHashMap<String, String>();
	public final Map<String, Integer> joined = new LinkedHashMap<String, Integer>();
	/** What the gateway answers to the phone's status request (2 and more: Wi-Fi set-up works). */
	public int gatewayState = 2;
	/** Whether the phone can reach the internet for the device, as the phone tells it on a change (message 5). */
	public final BlockingQueue<Boolean> connectivityChanges = new LinkedBlockingQueue<Boolean>();

	private final Link[] links = new Link[4];
	private final BlockingQueue<byte[]> httpResponses = new LinkedBlockingQueue<byte[]>();
	private final BlockingQueue<Boolean> connectivityAnswers = new LinkedBlockingQueue<Boolean>();
	private long nextId = 1;

	/** A device in range with this address, bonded to the phone. */
	public Watch(String address) {
		WatchAdapterShadow.clear();
		WatchDeviceShadow.clear();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name());
		shadowOf(device).setCreatedBond(true);
		device.createBond();
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
	}

	/**
	 * The device's Bluetooth name: the one NotificationHelper's device check (its one method that
	 * takes a BluetoothDevice and gives a boolean) compares with, read from that check's compiled
	 * code so that the name is written nowhere else.
	 */
	private static String name() {
		ClassNode helper = new ClassNode();
		try (InputStream code = Watch.class.getResourceAsStream("/com/motorola/notification/util/NotificationHelper.class")) {
			new ClassReader(code).accept(helper, 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (MethodNode method : helper.methods) {
			if (method.desc.equals("(Landroid/bluetooth/BluetoothDevice;)Z")) {
				for (AbstractInsnNode instruction : method.instructions) {
					if (instruction instanceof LdcInsnNode) {
						return (String) ((LdcInsnNode) instruction).cst;
					}
				}
			}
		}
		throw new IllegalStateException("no device check");
	}

	/** Opens the channels as the device does towards a listening phone. */
	public void connect() throws Exception {
		links[0] = new Link(0, connectTo(0));
		String phone = BluetoothAdapter.getDefaultAdapter().getAddress();
		links[0].write(ByteStringCodec.encode(phone + NotificationHelper.PAIRING_REQUEST));
		String answer = ByteStringCodec.convert(links[0].next());
		if (!NotificationHelper.isAcceptAction(answer)) {
			throw new IOException("handshake refused: " + answer);
		}
		for (int channel : new int[] {1, 3, 2}) {
			links[channel] = new Link(channel, connectTo(channel));
		}
	}

	/**
	 * Answers a phone that connects to the device (after pairing): it accepts the pairing request
	 * on channel 0, takes channels 1 and 3 from the phone and opens channel 2 to it.
	 */
	public void accept() throws Exception {
		links[0] = new Link(0, fromPhone(0));
		String request = ByteStringCodec.convert(links[0].next());
		if (!NotificationHelper.isPairingRequest(request)) {
			throw new IOException("not a pairing request: " + request);
		}
		links[0].write(ByteStringCodec.encode(NotificationHelper.ACCEPT));
		links[1] = new Link(1, fromPhone(1));
		links[3] = new Link(3, fromPhone(3));
		links[2] = new Link(2, connectTo(2));
	}

	private BluetoothSocket connectTo(int channel) throws Exception {
		return shadowOf(WatchAdapterShadow.take(DeviceInfo.uuidMap.get(channel), TIMEOUT)).deviceConnected(device);
	}

	private static BluetoothSocket fromPhone(int channel) throws Exception {
		return WatchDeviceShadow.take(DeviceInfo.channelTypeMap.get(channel), TIMEOUT);
	}

	/** The link goes down as when the device walks out of range: the phone's reads fail. */
	public void drop() {
		for (int channel = 0; channel < 4; channel++) {
			if (links[channel] != null) {
				links[channel].writer.shutdownNow();
				links[channel] = null;
			}
		}
	}

	/** The next NotificationMessage the phone sent on this channel. */
	public NotificationMessage receive(int channel) throws Exception {
		return NotificationMessage.parseFrom(links[channel].next());
	}

	/** Sends one framed packet (a NotificationMessage's bytes on channels 0, 1 and 3). */
	public void send(int channel, byte[] body) throws IOException {
		links[channel].write(ByteBuffer.allocate(8).putLong(body.length).array());
		links[channel].write(body);
	}

	/** The device mutes the ringing call (kind 19): MuteRingingCall { double PluginId = 1 }. */
	public void sendMuteRinging(double pluginId) throws IOException {
		ByteString.Output params = ByteString.newOutput();
		CodedOutputStream out = CodedOutputStream.newInstance(params);
		out.writeDouble(1, pluginId);
		sendMessage(19, 11, out, params);
	}

	/** The device opens a detailed view (kind 17): { double PluginId = 1; double NotifId = 2; string Url = 3; bool Focus = 4 }. */
	public void sendDetailedViewSelection(double pluginId, double notificationId, String url, boolean focus)
			throws IOException {
		ByteString.Output params = ByteString.newOutput();
		CodedOutputStream out = CodedOutputStream.newInstance(params);
		out.writeDouble(1, pluginId);
		out.writeDouble(2, notificationId);
		out.writeString(3, url);
		out.writeBool(4, focus);
		sendMessage(17, 8, out, params);
	}

	/** The device deletes notifications (kind 32): { double PluginId = 1; repeated double NotifId = 2 }. */
	public void sendDeleteNotifications(double pluginId, double... notificationIds) throws IOException {
		ByteString.Output params = ByteString.newOutput();
		CodedOutputStream out = CodedOutputStream.newInstance(params);
		out.writeDouble(1, pluginId);
		for (double id : notificationIds) {
			out.writeDouble(2, id);
		}
		sendMessage(32, 13, out, params);
	}

	/** The device asks the phone to forget the bond with it (kind 41): { string DeviceAddress = 1 }. */
	public void sendForgetDevice() throws IOException {
		ByteString.Output params = ByteString.newOutput();
		CodedOutputStream out = CodedOutputStream.newInstance(params);
		out.writeString(1, device.getAddress());
		sendMessage(41, 15, out, params);
	}

	/** A NotificationMessage { int32 MessageId = 1; the kind's parameters in their field } on channel 0. */
	private void sendMessage(int kind, int field, CodedOutputStream paramsOut, ByteString.Output params)
			throws IOException {
		paramsOut.flush();
		ByteString.Output message = ByteString.newOutput();
		CodedOutputStream out = CodedOutputStream.newInstance(message);
		out.writeInt32(1, kind);
		out.writeBytes(field, params.toByteString());
		out.flush();
		send(0, message.toByteString().toByteArray());
	}

	/** Tells the phone the device's MotoId (gateway message 10). */
	public void sendMotoId(String motoId) throws IOException {
		ByteArrayOutputStream out = header(10, 0);
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(motoId);
		oos.close();
		send(2, out.toByteArray());
	}

	/** Asks the phone whether it can reach the internet for the device (message 3, answered by 4). */
	public boolean isPhoneOnline() throws Exception {
		send(2, header(3, nextId++).toByteArray());
		Boolean online = connectivityAnswers.poll(TIMEOUT, TimeUnit.MILLISECONDS);
		if (online == null) {
			throw new IOException("no connectivity answer");
		}
		return online;
	}

	/**
	 * Has the phone execute an HTTP GET (gateway message 1) and returns the status code followed
	 * by the body of its answer (message 2).
	 */
	public String httpGet(URI uri, String header, String value) throws Exception {
		ByteArrayOutputStream out = header(1, nextId++);
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject("GET");
		oos.writeObject(uri);
		oos.writeInt(1);
		oos.writeObject(header);
		oos.writeObject(value);
		oos.writeInt(0);
		oos.close();
		send(2, out.toByteArray());
		byte[] answer = httpResponses.poll(TIMEOUT, TimeUnit.MILLISECONDS);
		if (answer == null) {
			throw new IOException("no HTTP answer");
		}
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(answer, 16, answer.length - 16));
		ois.readObject();
		int status = ois.readInt();
		ois.readObject();
		byte[] body = new byte[0];
		if (ois.readInt() == 2) {
			body = new byte[(int) ois.readLong()];
			ois.readFully(body);
		}
		return status + " " + new String(body, "UTF-8");
	}

	private static ByteArrayOutputStream header(int type, long id) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(type <= 10 ? 1 : 2);
		data.writeInt(type);
		data.writeLong(id);
		return out;
	}

	/** Answers one gateway message from the phone. */
	private void onGatewayMessage(byte[] packet) throws Exception {
		ByteBuffer head = ByteBuffer.wrap(packet);
		head.getInt();
		int type = head.getInt();
		long id = head.getLong();
		if (type == 2) {
			httpResponses.add(packet);
		} else if (type == 4 || type == 5) {
			boolean online = new ObjectInputStream(new ByteArrayInputStream(packet, 16, packet.length - 16)).readInt() == 1;
			(type == 4 ? connectivityAnswers : connectivityChanges).add(online);
		} else if (type == 19) {
			ByteArrayOutputStream out = header(20, id);
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeInt(gatewayState);
			oos.close();
			send(2, out.toByteArray());
		} else if (type == 11 || type == 13 || type == 15) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> params = (HashMap<String, String>) new ObjectInputStream(
					new ByteArrayInputStream(packet, 16, packet.length - 16)).readObject();
			answerWifi(type, id, params);
		}
	}

	private void answerWifi(int type, long id, HashMap<String, String> params) throws Exception {
		int status = 200;
		String error = "";
		JSONObject extras = new JSONObject();
		if (type == 11) {
			JSONObject scan = new JSONObject();
			scan.put("SSID", new JSONArray(inRange.keySet()));
			scan.put("capability", new JSONArray(inRange.values()));
			JSONArray levels = new JSONArray();
			for (int i = 0; i < inRange.size(); i++) {
				levels.put(-50 - 10 * i);
			}
			scan.put("level", levels);
			JSONObject conf = new JSONObject();
			JSONArray configured = new JSONArray();
			for (String ssid : joined.keySet()) {
				configured.put('"' + ssid + '"'); // as Android quotes a configured SSID
			}
			conf.put("SSID", configured);
			conf.put("NID", new JSONArray(joined.values()));
			extras.put("WifiScan", scan).put("WifiConf", conf);
		} else if (type == 13 && inRange.containsKey(params.get("ssid"))) {
			int networkId = joined.size() + 1;
			joined.put(params.get("ssid"), networkId);
			extras.put("NetworkID", networkId);
		} else if (type == 15 && joined.values().remove(Integer.valueOf(params.get("network_id")))) {
			extras.put("NetworkID", Integer.valueOf(params.get("network_id")));
		} else {
			status = 404;
			error = "no such network";
		}
		ByteArrayOutputStream out = header(type + 1, id);
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(status);
		data.writeUTF(error);
		data.writeUTF(extras.toString());
		data.close();
		send(2, out.toByteArray());
	}

	/**
	 * One RFCOMM link. The phone's end of the socket is fed by one writer thread, which lives as
	 * long as the link (a pipe whose writer has ended reads as broken), and drained by a reader
	 * thread that unframes packets.
	 */
	private final class Link {
		final ExecutorService writer = Executors.newSingleThreadExecutor();
		final BlockingQueue<byte[]> packets = new LinkedBlockingQueue<byte[]>();
		final OutputStream toPhone;

		Link(final int channel, BluetoothSocket socket) {
			toPhone = shadowOf(socket).getInputStreamFeeder();
			final InputStream fromPhone = shadowOf(socket).getOutputStreamSink();
			Thread reader = new Thread("watch channel " + channel) {
				@Override
				public void run() {
					try {
						if (channel == 0) {
							byte[] text = new byte[1024];
							int read = fromPhone.read(text);
							packets.add(Arrays.copyOf(text, read));
						}
						DataInputStream in = new DataInputStream(fromPhone);
						while (true) {
							byte[] body = new byte[(int) in.readLong()];
							in.readFully(body);
							if (channel == 2) {
								onGatewayMessage(body);
							} else {
								packets.add(body);
							}
						}
					} catch (Exception e) {
						// the link is gone
					}
				}
			};
			reader.setDaemon(true);
			reader.start();
		}

		void write(final byte[] bytes) throws IOException {
			try {
				writer.submit(() -> {
					toPhone.write(bytes);
					toPhone.flush();
					return null;
				}).get(TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
				throw new IOException(e);
			}
		}

		byte[] next() throws Exception {
			byte[] packet = packets.poll(TIMEOUT, TimeUnit.MILLISECONDS);
			if (packet == null) {
				throw new IOException("nothing received");
			}
			return packet;
		}
	}
}
