/*
 * Builds XML usage reports, encrypts each with ARIA under a fresh random IV, and posts the hex
 * result to a server address that the constructor decrypts from a Base64 constant. getInstance
 * creates one shared instance, and init must run before reports are built; otherwise the customer
 * id, OS level, MAC address and install id are written as "NULL". buildMessage picks the setup or
 * service builder, which both start with writeHeader, and returns null if building or encryption
 * fails. send(SERVICE_TYPE, MESSAGE_TYPE) passes that result to send(String), which drops null
 * messages and swallows network errors. Run counts kept in the registry entries are raised by
 * increaseRunCount and written by the service report.
 */
package com.belnelor.ixSmart.report;

import android.content.Context;
import android.util.Xml;

import com.belnelor.IxSecureManager;
import com.belnelor.ixSmart.cryptolite.IxCipher;
import com.belnelor.ixSmart.cryptolite.KeySpec;
import com.belnelor.ixSmart.util.Base64;
import com.belnelor.ixSmart.util.HexUtils;
import com.belnelor.ixSmart.util.SystemUtil;
import com.belnelor.ixSmart.util.UidUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlSerializer;

public class ReportManager {
	/**
	 * Created lazily under the class lock in getInstance and then shared by every caller.
	 */
	private static ReportManager instance;
	
	/**
	 * Length in bytes of the random IV that encryptToHex puts in front of each ciphertext.
	 */
	private final int blockSize = 16;
	/**
	 * Charset that buildMessage uses to turn the XML string into bytes before encryption.
	 */
	private final String charsetName = "UTF-16LE";
	
	private final String rootTag = "belnelor";	/* xml root node */
	private final String productTag = "product";
	private final String versionTag = "version";
	
	private final String systemInfoTag = "system_info";
	private final String countTag = "count";
	private final String uninstallTag = "uninstall_parent_proc";

	/**
	 * Set only by the constructor; stays null if ARIA is unavailable, and then send(String) does
	 * nothing.
	 */
	private String serverUrl;
	/**
	 * Base64 of the encrypted server address, decrypted in the constructor with decryptKey and
	 * cipherIv.
	 */
	private final String encryptedServerUrl = "dL7amJZhD1wKXk9YmSaiE/A1QjqwyqDyWLT/6dc/oJljmXaeY6TLf5uNdaYJMO5N";
	
	/**
	 * Fixed IV used only with decryptKey for the server address; report encryption makes its own
	 * random IV.
	 */
	private final byte[] cipherIv = new byte[16];	/* placeholder: set the real IV */
	private final byte[] decryptKey = new byte[32];	/* placeholder: set the real key */
	/**
	 * Key for outgoing reports in encryptToHex.
	 */
	private final byte[] encryptKey = new byte[32];	/* placeholder: set the real key */
	
	/* customer id: app id|package name|user id */
	private String customerId;
	private String osVersion;
	private String macAddress;
	private String installId;
	
	private ServiceRegistry serviceRegistry;
	
	private Context context;
	
	/**
	 * Opens the root element and writes its product and version children, but leaves root open so
	 * the caller can add the body and close it. It always returns true, and callers ignore the
	 * result.
	 */
	private boolean writeHeader(XmlSerializer serializer, SERVICE_TYPE serviceType, String reportType)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", rootTag);
		serializer.attribute("", "type", nullToString(reportType));
		serializer.attribute("", "version", "2.0");
		serializer.startTag("", productTag);
		serializer.attribute("", "code", nullToString(serviceType.name()));
		serializer.attribute("", "version", nullToString(IxSecureManager.getMajorVersion()));
		serializer.attribute("", "uuid", nullToString(installId));
		serializer.endTag("", productTag);
		serializer.startTag("", versionTag);
		serializer.attribute("", "product", nullToString(IxSecureManager.getVersionString()));
		serializer.attribute("", "bwt", nullToString(IxSecureManager.getVersionString()));
		serializer.endTag("", versionTag);
		return true;
	}
	
	/**
	 * Writes one service element per registry entry, with its code and current run count; writes
	 * nothing when the registry is null.
	 */
	private void writeServices(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		if (serviceRegistry != null) {
			ArrayList services = serviceRegistry.services;
			for (int i = 0; i < services.size(); i++) {
				serializer.startTag("", "service");
				serializer.attribute("", "name", ((ServiceEntry) services.get(i)).getType().getCode());
				serializer.attribute("", "run_cnt", ((ServiceEntry) services.get(i)).getRunCount() + "");
				serializer.endTag("", "service");
			}
		}
	}
	
	/**
	 * Setup report: header typed setup_count, system_info with OS level and the MAC address (sent
	 * as both mac_addr and logicalmac_addr), a count element and an empty uninstall element.
	 * Returns null if the serializer throws.
	 */
	private String buildSetupXml(SERVICE_TYPE serviceType) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			writeHeader(serializer, serviceType, "setup_count");
			serializer.startTag("", systemInfoTag);
			serializer.attribute("", "os_ver", nullToString(osVersion));
			serializer.attribute("", "mac_addr", nullToString(macAddress));
			serializer.attribute("", "logicalmac_addr", nullToString(macAddress));
			serializer.endTag("", systemInfoTag);
			serializer.startTag("", countTag);
			// isFirstRun clears its stored flag on the first call, so only the first setup report
			// built for an install says 1. That flag is spent even if this report is never sent.
			serializer.attribute("", "setup", (ServiceRegistry.isFirstRun(context) ? 1 : 0) + "");
			serializer.attribute("", "start", "1");
			serializer.attribute("", "uninstall", "0");
			serializer.endTag("", countTag);
			serializer.startTag("", uninstallTag);
			serializer.endTag("", uninstallTag);
			serializer.endTag("", rootTag);
			serializer.endDocument();
		}
		catch (IllegalArgumentException e) {
			return null;
		}
		catch (IllegalStateException e) {
			return null;
		}
		catch (IOException e) {
			return null;
		}
		return writer.toString();
	}
	
	/**
	 * Service report: header typed service_count, then a customer element holding an empty
	 * browser/info pair and the service run counts.
	 */
	private String buildServiceXml(SERVICE_TYPE serviceType) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			writeHeader(serializer, serviceType, "service_count");
			serializer.startTag("", "customer");
			serializer.attribute("", "id", nullToString(customerId));
			serializer.startTag("", "browser");
			serializer.startTag("", "info");
			serializer.endTag("", "info");
			serializer.endTag("", "browser");
			writeServices(serializer);
			serializer.endTag("", "customer");
			serializer.endTag("", rootTag);
			serializer.endDocument();
		}
		catch (IllegalArgumentException e) {
			return null;
		}
		catch (IllegalStateException e) {
			return null;
		}
		catch (IOException e) {
			return null;
		}
		return writer.toString();
	}
	
	/**
	 * Substitutes the literal text "NULL", so a missing value still produces an attribute the
	 * server can recognise.
	 */
	private static String nullToString(String value) {
		if (value == null) {
			return "NULL";
		}
		return value;
	}
	
	/**
	 * Output is hex of the 16-byte IV followed by the ciphertext. For example, 32 ciphertext bytes
	 * give 48 bytes and 96 hex characters. Returns null if ARIA or the charset is unavailable.
	 */
	private String encryptToHex(String xml, String charsetName) {
		IxCipher cipher;
		try {
			cipher = IxCipher.getInstance("ARIA");
		}
		catch (NoSuchAlgorithmException e) {
			return null;
		}
		
		/* Generate IV */
		byte[] iv = new byte[blockSize];
		(new SecureRandom()).nextBytes(iv);
		
		// A new IV per message makes identical reports encrypt differently; the receiver reads it
		// back from the first 16 bytes.
		cipher.init(2, new KeySpec(encryptKey, iv));
		byte[] plainData;
		try {
			plainData = cipher.encrypt(xml.getBytes(charsetName));
			/* IV followed by the encrypted data */
			byte[] buffer = new byte[blockSize + plainData.length];
			System.arraycopy(iv, 0, buffer, 0, blockSize);
			System.arraycopy(plainData, 0, buffer, blockSize, plainData.length);
			return HexUtils.toHexString(buffer);
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	/**
	 * The registry is built before decryption, so run counting works even if ARIA is missing and
	 * serverUrl stays null.
	 */
	private ReportManager(Context context) {
		this.context = context;
		serviceRegistry = new ServiceRegistry();
		IxCipher cipher;
		try {
			cipher = IxCipher.getInstance("ARIA");
			cipher.init(2, new KeySpec(decryptKey, cipherIv));
			byte[] decryptData = cipher.decrypt(Base64.decode(encryptedServerUrl)); 
			// Decoded with the platform default charset.
			serverUrl = new String(decryptData);
		}
		catch (NoSuchAlgorithmException e) {
		}
	}

	/**
	 * Only the first caller's context is kept; the argument is ignored on later calls.
	 */
	public static ReportManager getInstance(Context context) {
		synchronized (ReportManager.class) {
			if (instance == null) {
				instance = new ReportManager(context);
			}
			return instance;
		}
	}
	
	/**
	 * Returns null for an unhandled message type or when the builder fails; otherwise returns the
	 * hex ciphertext.
	 */
	public String buildMessage(SERVICE_TYPE serviceType, MESSAGE_TYPE msgType) {
		String xml;
		switch (msgType) {
			case SETUP_CNT_MSG:
				xml = buildSetupXml(serviceType);
				break;
			case SERVICE_CNT_MSG:
				xml = buildServiceXml(serviceType);
				break;
			default:
				xml = null;
		}
		if (xml == null) {
			return null;
		}
		return encryptToHex(xml, charsetName);
	}
	
	/**
	 * Raises the first entry whose type matches. Types whose class was not found at registry load
	 * have no entry and are ignored.
	 */
	public void increaseRunCount(SERVICE_TYPE type) {
		if (serviceRegistry == null || type == null) {
			return;
		}
		for (int i = 0; i < serviceRegistry.services.size(); i++) {
			if (((ServiceEntry) serviceRegistry.services.get(i)).getType() == type) {
				((ServiceEntry) serviceRegistry.services.get(i)).incrementRunCount();
				return;
			}
		}
	}

	/**
	 * customerId becomes "appId|package|userId", and a missing id becomes "NULL", as in
	 * "NULL|<package>|<user id>". installId is created and stored on first use.
	 */
	public void init() {
		StringBuilder sb = new StringBuilder();
		sb.append(nullToString(IxSecureManager.getAppId()));
		sb.append('|');
		sb.append(context.getPackageName());
		sb.append('|');
		sb.append(nullToString(IxSecureManager.getUserId()));
	    
		customerId = sb.toString();
		osVersion = Integer.toString(SystemUtil.getOsVersion());
		// Null when there is no wlan0 interface or hardware address; it is then written as "NULL".
		macAddress = SystemUtil.getMacAddressOverMarshmallow();
		installId = UidUtil.getInstallId(context);
	}
	
	public void send(SERVICE_TYPE serviceType, MESSAGE_TYPE msgType) {
		// Returning early here is needed because a switch on a null enum throws
		// NullPointerException.
		if (msgType == null) {
			return;
		}
		send(buildMessage(serviceType, msgType));
	}

	public void send(String msg) {
		if (msg == null | serverUrl == null) {
			return;
		}
		// The hex payload contains only 0-9 and a-f, so it needs no URL encoding in the form body.
		final String urlParameters = "data=" + msg;
		HttpsURLConnection conn = null;
		try {
			URL url = new URL(serverUrl);
			conn = (HttpsURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(urlParameters.getBytes());
			outputStream.flush();
			outputStream.close();
			// Reading the status code sends the request and waits for the reply; the code and body
			// are discarded.
			conn.getResponseCode();
		}
		catch (MalformedURLException e) {
		}
		catch (IOException e) {
		}
		catch (RuntimeException e) {
		}
		finally {
			// Runs on success and on every swallowed failure, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Products that report their use. A type is counted only when its class is in the app.
	 */
	public enum SERVICE_TYPE {
		/**
		 * The class name is probed with Class.forName by ServiceRegistry; code is the service name
		 * in reports, while name() fills the product code in the header.
		 */
		KEY_MA("com.belnelor.keycryptm.crypto.SecureKeypad", "key_ma");

		private final String className;
		private final String code;

		SERVICE_TYPE(String className, String code) {
			this.className = className;
			this.code = code;
		}

		public String getClassName() {
			return className;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * Chooses between the setup report and the service report in buildMessage.
	 */
	public enum MESSAGE_TYPE {
		SETUP_CNT_MSG, SERVICE_CNT_MSG
	}
}
