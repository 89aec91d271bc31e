/*
 * Stand-in for the phone-menu library's site server (kr.co.sellefen.*), on 127.0.0.1 only.
 * HTTPS part, with its own self-signed certificate: issues an AES key per phone (/cipher/key),
 * keeps the phone information it is sent (/cipher/insertphoneinfo) and use reports
 * (/cipher/useUserCheck), and serves its site's m_site_info.xml and version.xml from its state and
 * its folder of templates and resources.
 * Session socket: frames NNNN + code byte + body; the 0x0A handshake carries the phone number,
 * 0x19 frames carry Base64(AES/CBC, zero IV, the key issued to that phone) of a backtick packet.
 * A3 is answered with the start template, a key or data (B1/B2/C1/D1) with the template its flow
 * names for the current template and that key, an address search (C1 999999999) with a data XML
 * of the matching addresses it holds, a data XML request (B5/C4/D5) with the file, E ends.
 * Update socket (plain NNNN + packet): on connecting it first tells the counts of its templates
 * and resources (U1), or END when it last delivered its present version to that address; a U2
 * carrying the phone's version triple is answered with the templates (4A) and resources (4I)
 * whose version part differs from the site's, each as S, I chunks, E with the site's version,
 * then U2 END (that address now has the site's version); U3/U5 requests are answered with the
 * file from the site folder (S, I chunks, E) or ERROR.
 */
package stub.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SiteServer implements AutoCloseable {

	public static final String HOST = "127.0.0.1";
	public static final char[] PASSWORD = "changeit".toCharArray();

	/** The site this server serves. */
	public final String siteCode;
	/** Folder with the site's template XML (top) and resources (resource/). */
	public final File siteFolder;
	public final File keystore;

	private final HttpsServer https;
	private final SecureRandom random = new SecureRandom();
	/** AES key issued to each phone (by tel_num). */
	private final Map<String, byte[]> keys = new ConcurrentHashMap<String, byte[]>();
	private final List<Map<String, String>> phoneInfo = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<Map<String, String>> useReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	int sessionPort;
	int updatePort;

	private final ServerSocket sessionServer;
	private final ServerSocket updateServer;
	private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
	/** Packets received on the session socket, in order. */
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** The site's version triple: templates#resources#third. */
	public volatile String version = "1.0#1.0#1.0";
	/** The template a session starts with (answer to A3). */
	public volatile String startTemplate;
	/** Next template by "current template#key" (the key is a DTMF, data or service code). */
	public final Map<String, String> flow = new ConcurrentHashMap<String, String>();
	/** Addresses for the address search: "zip;address;number". */
	public final List<String> addresses = Collections.synchronizedList(new ArrayList<String>());
	/** Data XML files made for the sessions, by name. */
	private final Map<String, String> dataFiles = new ConcurrentHashMap<String, String>();
	/** The version triple last delivered on the update socket, by the phone's address. */
	private final Map<String, String> delivered = new ConcurrentHashMap<String, String>();
	/** Current template per phone. */
	private final Map<String, String> current = new ConcurrentHashMap<String, String>();

	public SiteServer(String siteCode, File siteFolder, File workDir) throws Exception {
		this.siteCode = siteCode;
		this.siteFolder = siteFolder;
		this.keystore = makeKeystore(workDir);

		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keystore);
		ks.load(in, PASSWORD);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		https = HttpsServer.create(new InetSocketAddress(HOST, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::handle);
		https.start();

		sessionServer = new ServerSocket(0, 50, InetAddress.getByName(HOST));
		sessionPort = sessionServer.getLocalPort();
		updateServer = new ServerSocket(0, 50, InetAddress.getByName(HOST));
		updatePort = updateServer.getLocalPort();
		accept(sessionServer, true);
		accept(updateServer, false);
	}

	private void accept(final ServerSocket server, final boolean session) {
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					final Socket socket = server.accept();
					sockets.add(socket);
					Thread worker = new Thread(() -> {
						try {
							if (session) session(socket); else update(socket);
						} catch (Exception e) {
							// the client went away
						} finally {
							try {
								socket.close();
							} catch (IOException e) {
							}
						}
					});
					worker.setDaemon(true);
					worker.start();
				} catch (IOException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public List<String> received() {
		return new ArrayList<String>(received);
	}

	/** Reads one NNNN frame; null at the end of the stream. */
	private static byte[] readFrame(DataInputStream in) throws IOException {
		byte[] head = new byte[4];
		in.readFully(head);
		int n = Integer.parseInt(new String(head, StandardCharsets.US_ASCII).trim());
		byte[] body = new byte[n];
		in.readFully(body);
		return body;
	}

	private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return cipher.doFinal(data);
	}

	private void session(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		String phone = null;
		while (true) {
			byte[] frame;
			try {
				frame = readFrame(in);
			} catch (IOException e) {
				return;
			}
			if (frame.length == 0) {
				continue; // keep-alive
			}
			String body = new String(frame, 1, frame.length - 1, StandardCharsets.UTF_8);
			if (frame[0] == 0x0A) {
				phone = body;
				synchronized (out) {
					out.write("0001\0".getBytes(StandardCharsets.US_ASCII));
					out.flush();
				}
				continue;
			}
			byte[] key = keys.get(phone);
			String packet = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(body.trim())), StandardCharsets.UTF_8);
			received.add(packet);
			String[] f = packet.split("`", -1);
			if (f.length < 5) {
				continue;
			}
			for (String answer : answer(phone, f)) {
				byte[] enc = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, key, answer.getBytes(StandardCharsets.UTF_8)));
				byte[] head = String.format("%04d", enc.length + 1).getBytes(StandardCharsets.US_ASCII);
				synchronized (out) {
					out.write(head);
					out.write(0x19);
					out.write(enc);
					out.flush();
				}
			}
			if (f[3].equals("E")) {
				return;
			}
		}
	}

	/** The packets answering one request packet f (f[1] phone, f[3] service, f[4] state, f[5..] data). */
	private List<String> answer(String phone, String[] f) {
		List<String> answers = new ArrayList<String>();
		String service = f[3];
		String state = f[4];
		String head = "`" + phone + "`2`" + service + "`";
		if (service.equals("A") && state.equals("3")) {
			current.put(phone, startTemplate);
			answers.add(head + "3`" + startTemplate);
		} else if (state.equals("1") && (service.equals("B") || service.equals("D"))) {
			String next = flow.get(current.get(phone) + "#" + f[5]);
			if (next != null) {
				current.put(phone, next);
				answers.add(head + "1`" + next);
			}
		} else if (service.equals("C") && state.equals("1")) {
			if (f[5].equals("999999999")) {
				answers.add(head + "1`" + f[5] + "`" + addressSearch(f[7]) + "`1`empty");
			} else {
				String next = flow.get(current.get(phone) + "#" + f[5]);
				if (next != null) {
					current.put(phone, next);
				}
				answers.add(head + "1`" + f[5] + "`empty`" + (next == null ? "9`empty" : "1`" + next));
			}
		} else if ((state.equals("4") || state.equals("5")) && dataFiles.containsKey(f[5])) {
			String name = f[5];
			answers.add(head + state + "`S`" + name);
			answers.add(head + state + "`I`" + dataFiles.get(name));
			answers.add(head + state + "`E");
		}
		return answers;
	}

	/** A data XML with the addresses containing the search word ("state#city#filter#word"). */
	private String addressSearch(String search) {
		String[] terms = search.split("#", -1);
		String word = terms[terms.length - 1];
		StringBuilder xml = new StringBuilder("<data>\n");
		int count = 0;
		StringBuilder cells = new StringBuilder();
		synchronized (addresses) {
			for (String address : addresses) {
				if (address.contains(word)) {
					cells.append("<cell>\n<v value=\"").append(address).append("\"/>\n</cell>\n");
					count++;
				}
			}
		}
		xml.append("<cell_count value=\"").append(count).append("\"/>\n").append(cells).append("</data>\n");
		String name = "addr" + dataFiles.size() + ".xml";
		dataFiles.put(name, xml.toString());
		return name;
	}

	private void update(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		File resources = new File(siteFolder, "resource");
		String peer = socket.getInetAddress().getHostAddress();
		String news = version.equals(delivered.get(peer)) ? "END" : list(siteFolder).size() + "#" + list(resources).size() + "#0";
		writePlain(out, ("`x`2`U`1`x`" + news).getBytes(StandardCharsets.UTF_8));
		while (true) {
			byte[] frame;
			try {
				frame = readFrame(in);
			} catch (IOException e) {
				return;
			}
			String[] f = new String(frame, StandardCharsets.UTF_8).split("`", -1);
			if (f.length < 7 || !f[3].equals("U")) {
				continue;
			}
			String kind = f[4];
			String name = f[6];
			if (kind.equals("2")) {
				String head = "`" + f[1] + "`2`U`";
				String[] mine = version.split("#", -1);
				String[] theirs = name.split("#", -1);
				File[] folders = { siteFolder, resources };
				String[] kinds = { "4A", "4I" };
				for (int i = 0; i < kinds.length; i++) {
					if (theirs.length > i && theirs[i].equals(mine[i])) {
						continue;
					}
					for (String file : list(folders[i])) {
						sendFile(out, head + kinds[i], file, new File(folders[i], file), "`" + mine[i]);
					}
				}
				delivered.put(peer, version);
				writePlain(out, (head + "2`x`END").getBytes(StandardCharsets.UTF_8));
				continue;
			}
			File file = kind.equals("5") || name.endsWith(".xml") ? new File(siteFolder, name) : new File(new File(siteFolder, "resource"), name);
			String head = "`" + f[1] + "`2`U`";
			if (!file.isFile() || !file.getCanonicalPath().startsWith(siteFolder.getCanonicalPath())) {
				writePlain(out, (head + kind + "`x`ERROR").getBytes(StandardCharsets.UTF_8));
				continue;
			}
			sendFile(out, head + "4U", name, file, "`x");
		}
	}

	/** One file as S (its name), I chunks of its bytes and E (with the tail given). */
	private static void sendFile(OutputStream out, String head, String name, File file, String end) throws IOException {
		byte[] content = java.nio.file.Files.readAllBytes(file.toPath());
		writePlain(out, (head + "`S`x`" + name).getBytes(StandardCharsets.UTF_8));
		for (int off = 0; off < content.length; off += 1500) {
			ByteArrayOutputStream chunk = new ByteArrayOutputStream();
			chunk.write((head + "`I`").getBytes(StandardCharsets.UTF_8));
			chunk.write(content, off, Math.min(1500, content.length - off));
			writePlain(out, chunk.toByteArray());
		}
		writePlain(out, (head + "`E" + end).getBytes(StandardCharsets.UTF_8));
	}

	private static void writePlain(OutputStream out, byte[] packet) throws IOException {
		out.write(String.format("%04d", packet.length).getBytes(StandardCharsets.US_ASCII));
		out.write(packet);
		out.flush();
	}

	/**
	 * A keystore with a self-signed certificate for 127.0.0.1 (made once per folder by keytool). It
	 * also names the loopback address's host name: the app's Apache client checks the name the
	 * address resolves back to.
	 */
	static File makeKeystore(File dir) throws Exception {
		File file = new File(dir, "site.p12");
		if (file.exists()) {
			return file;
		}
		dir.mkdirs();
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "site", "-keyalg", "RSA", "-keysize", "2048",
				"-dname", "CN=" + HOST, "-ext", "SAN=ip:" + HOST + ",dns:" + InetAddress.getByName(HOST).getHostName(), "-validity", "3650", "-storetype", "PKCS12",
				"-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
				.redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		return file;
	}

	public int sessionPort() {
		return sessionPort;
	}

	public int updatePort() {
		return updatePort;
	}

	public int sslPort() {
		return https.getAddress().getPort();
	}

	/** The settings file the app reads (WMPCommon.getSiteServerInfo), pointing at this server. */
	public String settings() {
		return "site_ip=" + HOST + "\nwise_port=" + sessionPort + "\nupdate_port=" + updatePort + "\nssl_port=" + sslPort()
				+ "\nsite_code=" + siteCode + "\ndex_version=1\n";
	}

	public List<Map<String, String>> phoneInfo() {
		return new ArrayList<Map<String, String>>(phoneInfo);
	}

	public List<Map<String, String>> useReports() {
		return new ArrayList<Map<String, String>>(useReports);
	}

	/** The key issued to a phone, or null. */
	public byte[] keyOf(String phone) {
		return keys.get(phone);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = readForm(exchange);
		byte[] answer = null;
		if (path.equals("/cipher/key")) {
			byte[] key = new byte[16];
			random.nextBytes(key);
			keys.put(form.getOrDefault("tel_num", ""), key);
			answer = Base64.getEncoder().encode(key);
		} else if (path.equals("/cipher/insertphoneinfo")) {
			phoneInfo.add(form);
			answer = "OK".getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/cipher/useUserCheck")) {
			useReports.add(form);
			answer = "OK".getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/" + siteCode + "/m_site_info.xml")) {
			answer = siteInfo().getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/xml/" + siteCode + "/version.xml")) {
			answer = versionXml().getBytes(StandardCharsets.UTF_8);
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
		exchange.close();
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(body);
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	String siteInfo() {
		return "<root>\n<logic_version value=\"1.0\"/>\n<site_code value=\"" + siteCode + "\">\n<site_title value=\"site\"/>\n"
				+ "<site_name value=\"site\"/>\n<site_ip value=\"" + HOST + "\"/>\n<site_port value=\"" + sessionPort + "\"/>\n"
				+ "<site_update_port value=\"" + updatePort + "\"/>\n<site_ssl_port value=\"" + sslPort() + "\"/>\n"
				+ "<site_number value=\"\"/>\n<site_address_state value=\"0\"/>\n<site_test_mode value=\"\"/>\n</site_code>\n</root>\n";
	}

	/** version.xml listing every template and resource of the site folder, version 1.0 each. */
	String versionXml() {
		StringBuilder sb = new StringBuilder("<version>\n<template>\n");
		for (String name : list(siteFolder)) {
			sb.append("<file name=\"").append(name).append("\" version=\"1.0\" delete=\"0\"/>\n");
		}
		sb.append("</template>\n<resource>\n");
		for (String name : list(new File(siteFolder, "resource"))) {
			sb.append("<file name=\"").append(name).append("\" version=\"1.0\" delete=\"0\"/>\n");
		}
		return sb.append("</resource>\n</version>\n").toString();
	}

	static List<String> list(File dir) {
		List<String> names = new ArrayList<String>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) names.add(f.getName());
			}
		}
		Collections.sort(names);
		return names;
	}

	@Override
	public void close() {
		https.stop(0);
		try {
			sessionServer.close();
			updateServer.close();
		} catch (IOException e) {
		}
		synchronized (sockets) {
			for (Socket socket : sockets) {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
