package stub.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the push receiver server (the library's receiver server, ReceiverService's form
 * POSTs) on 127.0.0.1. It issues auth keys, assigns PSIDs to UPNS devices, keeps devices with their
 * users, groups and badge numbers, records message acks, publishes the messages a device sends to
 * its target user's UPNS devices, and refuses unknown auth keys ("40100") and unknown devices ("2001"). Replies are {"HEADER":{"RESULT_CODE","RESULT_BODY"},"BODY":...}.
 */
public class PushReceiverServer {
	/** A registered device. */
	public static class Device {
		public final String psid;
		public final String appId;
		public final String deviceId;
		public final String pnsid;
		public volatile String cuid;
		public volatile String cname;
		public volatile String badgeNo = "0";
		public volatile long aliveAt;
		public final Set<String> groups = Collections.synchronizedSet(new LinkedHashSet<String>());

		Device(String psid, String appId, String deviceId, String pnsid) {
			this.psid = psid;
			this.appId = appId;
			this.deviceId = deviceId;
			this.pnsid = pnsid;
		}
	}

	private final HttpServer http;
	private final Map<String, String> authKeys = new ConcurrentHashMap<String, String>();
	private final Map<String, Device> devices = new ConcurrentHashMap<String, Device>();
	/** Acks as posted: receive confirms (STATUS_KIND 2) and read confirms (STATUS_KIND 3). */
	public final List<Map<String, String>> acks = new CopyOnWriteArrayList<Map<String, String>>();
	private volatile PushBroker broker;
	private final AtomicInteger sentMessages = new AtomicInteger();

	public PushReceiverServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/push/", this::handle);
		http.start();
	}

	/** The base URL, for CUSTOM_RECEIVER_SERVER_URL. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/push/";
	}

	/** The UPNS broker that registrations name (UPNSIP, PORT) and messages go through; none until set. */
	public void setBroker(PushBroker broker) {
		this.broker = broker;
	}

	/**
	 * Sends a push to a registered UPNS device: {"HEADER":{"ACTION":"SENDMSG"},"BODY":{...}},
	 * URL-encoded, published on the topic named by its PSID.
	 */
	public void sendMessage(String psid, String seqNo, String message, String ext, String sender, String badgeNo) throws IOException {
		Device device = device(psid);
		JsonObject body = field("APPID", device.appId);
		body.addProperty("PSID", psid);
		body.addProperty("CUID", device.cuid);
		body.addProperty("SEQNO", seqNo);
		body.addProperty("MESSAGE", message);
		body.addProperty("EXT", ext);
		body.addProperty("SENDERCODE", sender);
		body.addProperty("SENDDATE", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		body.addProperty("DB_IN", "Y");
		body.addProperty("BADGENO", badgeNo);
		JsonObject root = new JsonObject();
		root.add("HEADER", field("ACTION", "SENDMSG"));
		root.add("BODY", body);
		broker.publish(psid, URLEncoder.encode(root.toString(), "UTF-8"));
	}

	public Device device(String psid) {
		return psid == null ? null : devices.get(psid);
	}

	/** The devices registered for a phone (its DEVICE_ID). */
	public List<Device> devicesOf(String deviceId) {
		List<Device> found = new ArrayList<Device>();
		for (Device device : devices.values()) {
			if (deviceId.equals(device.deviceId)) {
				found.add(device);
			}
		}
		return found;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/push/".length());
		Map<String, String> form = parseForm(exchange.getRequestBody());
		JsonObject reply;
		try {
			reply = answer(name, form);
		} catch (RuntimeException | IOException e) {
			reply = fail("9999", String.valueOf(e));
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JsonObject answer(String name, Map<String, String> form) throws IOException {
		if (name.equals("asking_authorization.ctl")) {
			if (empty(form.get("APP_ID"))) {
				return fail("2002", "APP_ID missing");
			}
			String key = UUID.randomUUID().toString().replace("-", "");
			authKeys.put(key, form.get("APP_ID"));
			return ok(array(field("AUTHKEY", key)));
		}
		if (name.equals("rcv_register_sent_ack.ctl") || name.equals("rcv_register_send_result.ctl")) {
			if (device(form.get("PSID")) == null) {
				return fail("2001", "unknown device");
			}
			acks.add(form);
			return ok(array(new JsonObject()));
		}
		if (!authKeys.containsKey(String.valueOf(form.get("AUTHKEY")))) {
			return fail("40100", "invalid auth key");
		}
		if (name.equals("rcv_register_service.ctl") || name.equals("new_rcv_register_service_and_user.ctl")) {
			return register(form);
		}

		Device device = device(form.get("PSID"));
		if (device == null) {
			if (name.equals("rcv_get_service.ctl")) {
				return ok(array(field("ISREGISTERED", "N")));
			}
			return fail("2001", "unknown device");
		}
		switch (name) {
			case "rcv_get_service.ctl":
				// "C": the device is registered under another user.
				return ok(array(field("ISREGISTERED", device.cuid.equals(form.get("CUID")) ? "Y" : "C")));
			case "rcv_register_user.ctl":
				device.cuid = form.get("CUID");
				device.cname = form.get("CNAME");
				return ok(array(brokerFields(field("PSID", device.psid))));
			case "rcv_delete_service.ctl":
				devices.remove(device.psid);
				return ok(array(new JsonObject()));
			case "rcv_register_usergroup_user.ctl":
				device.groups.add(form.get("GROUPSEQ"));
				return ok(array(new JsonObject()));
			case "rcv_delete_usergroup_user.ctl":
				if (!device.groups.remove(form.get("GROUPSEQ"))) {
					return fail("2003", "not in group");
				}
				return ok(array(new JsonObject()));
			case "rcv_init_badgeNo.ctl":
				device.badgeNo = form.get("BADGENO");
				return ok(array(new JsonObject()));
			case "rcv_appAlive.ctl":
				device.aliveAt = System.currentTimeMillis();
				return ok(array(new JsonObject()));
			case "rcv_comm_configuration.ctl": {
				JsonObject body = field("RECONNECT_PERIOD", "1");
				body.addProperty("KEEPALIVE_PERIOD", "1");
				body.addProperty("SERVICE_STOP", "N");
				return ok(body);
			}
			case "reAllocateUpns.ctl":
				return ok(brokerFields(new JsonObject()));
			case "rcv_register_message.ctl": {
				// TARGET=CUID: published to that user's UPNS devices under a sequence number of its own.
				String seqNo = String.valueOf(sentMessages.incrementAndGet());
				int targets = 0;
				for (Device target : devices.values()) {
					if (String.valueOf(target.cuid).equals(form.get("CUID")) && !target.pnsid.equals("GCM") && broker != null) {
						sendMessage(target.psid, seqNo, form.get("MESSAGE"), form.get("EXT"), form.get("SENDERCODE"), form.get("BADGENO"));
						targets++;
					}
				}
				return targets == 0 ? fail("2005", "no device of the user") : ok(field("SEQNO", seqNo));
			}
			default:
				return fail("2004", "unknown request " + name);
		}
	}

	/** UPNS devices get a PSID here (the same one again for the same device); GCM sends its token. */
	private JsonObject register(Map<String, String> form) {
		String appId = form.get("APP_ID");
		String pnsid = form.get("PNSID");
		String psid = form.get("PSID");
		if (empty(appId) || empty(form.get("DEVICE_ID")) || empty(pnsid)) {
			return fail("2002", "APP_ID, DEVICE_ID and PNSID are needed");
		}
		if (empty(psid)) {
			if (pnsid.equals("GCM")) {
				return fail("2002", "token missing");
			}
			for (Device known : devices.values()) {
				if (known.appId.equals(appId) && known.deviceId.equals(form.get("DEVICE_ID")) && known.pnsid.equals(pnsid)) {
					psid = known.psid;
				}
			}
			if (empty(psid)) {
				psid = UUID.randomUUID().toString().replace("-", "");
			}
		}
		Device device = devices.get(psid);
		if (device == null) {
			device = new Device(psid, appId, form.get("DEVICE_ID"), pnsid);
			devices.put(psid, device);
		}
		device.cuid = form.get("CUID");
		device.cname = form.get("CNAME");

		JsonObject body = field("AUTHKEY", form.get("AUTHKEY"));
		body.addProperty("PSID", psid);
		return ok(array(brokerFields(body)));
	}

	private JsonObject brokerFields(JsonObject body) {
		if (broker != null) {
			body.addProperty("UPNSIP", "127.0.0.1");
			body.addProperty("PORT", String.valueOf(broker.port()));
		}
		return body;
	}

	private static JsonObject ok(JsonElement body) {
		return reply("0000", "SUCCESS", body);
	}

	private static JsonObject fail(String code, String message) {
		return reply(code, message, array(new JsonObject()));
	}

	private static JsonObject reply(String code, String message, JsonElement body) {
		JsonObject header = field("RESULT_CODE", code);
		header.addProperty("RESULT_BODY", message);
		JsonObject root = new JsonObject();
		root.add("HEADER", header);
		root.add("BODY", body);
		return root;
	}

	private static JsonObject field(String name, String value) {
		JsonObject object = new JsonObject();
		object.addProperty(name, value);
		return object;
	}

	private static JsonArray array(JsonObject object) {
		JsonArray array = new JsonArray();
		array.add(object);
		return array;
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty() || value.equals("null");
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int read;
		while ((read = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, read);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : buffer.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
