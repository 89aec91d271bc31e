/*
 * Stand-in for the phone-menu library's site server (kr.co.sellefen.*), on 127.0.0.1 only.
 * HTTPS part, with its own self-signed certificate: issues an AES key per phone (/cipher/key),
 * keeps the phone information it is sent (/cipher/insertphoneinfo) and use reports
 * (/cipher/useUserCheck), and serves its site's m_site_info.xml and version.xml from its state and
 * its folder of templates and resources.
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
import java.io.OutputStream;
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
	}
}
