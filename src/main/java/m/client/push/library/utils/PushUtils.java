/*
 * Static helpers for a push client. They store configuration through a layered storage scheme,
 * derive device identifiers, locate and decrypt the bundled manifest asset, track message sequence
 * numbers to drop duplicates, and route result intents to local or system-wide broadcast
 * receivers. Every storage read and write first checks the user-preferences flag KEY_IS_ENCRYPTION
 * and the config's security-index setting. It then picks the plain ".USER_PUSH_CONFIG" file, the
 * EncryptedSharedPreferences file ".security_mobile_config", or ".PUSH_CONFIG_40", with optional
 * per-entry AES through PushAESUtil and a read fallback to the older ".PUSH_CONFIG". Broadcast
 * routing keeps receiver class names and live receiver instances in static maps, so a receiver
 * registered under a key is reused by later calls instead of being created again. Most methods
 * need PushHandler's config for the context.
 */
package m.client.push.library.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import m.client.push.library.PushHandler;
import m.client.push.library.PushManager;
import m.client.push.library.common.Logger;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.PushConstants;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.implement.OnTokenListener;
import m.client.push.library.network.PushConnectivityManager;
import m.client.push.library.receiver.FcmActionReceiver;
import m.client.push.library.receiver.ServiceHandleReceiver;
import m.client.push.library.receiver.UpnsActionReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressWarnings("unused")
public class PushUtils {

	/**
	 * In-process key/value store used only by setVariable and getVariable. It is never persisted.
	 * When KEY_IS_SECURITY is on, both keys and values are held AES-encrypted, so a lookup must
	 * encrypt the key before probing the map.
	 */
	public static HashMap<String, String> mHashMap = new HashMap<String, String>();

	/**
	 * Receiver instances already registered with LocalBroadcastManager, keyed by path keys such as
	 * "upns-action-receiver-path". A key that is present means later calls skip registration and
	 * only send.
	 */
	final private static HashMap<String, BroadcastReceiver> mLocalBroadCast = new HashMap<>();
	/**
	 * Receiver class names keyed by the same path keys. initReceiver fills it without overwriting
	 * entries. registerAndLocalBroadcast instantiates a receiver from the name by reflection when
	 * no instance exists yet.
	 */
	final private static HashMap<String, String> mPathLocalBroadCast = new HashMap<>();
	
	/**
	 * Receiver class names per action string such as ".ACTION_COMPLETED", supplied from outside
	 * through putPathAndroidManifestReceiver. registerAndLocalBroadcast and
	 * registerAndBroadCastForAndroidManifest turn them into live receivers.
	 */
	static HashMap<String, ArrayList<String>> mPathMessageArrived = new HashMap<>();
	/**
	 * Live receivers created from mPathMessageArrived for an action. A non-empty list tells
	 * registerAndBroadCastForAndroidManifest that registration already happened, so it only sends.
	 */
	static HashMap<String, List<BroadcastReceiver>> mObjectMessageArrived = new HashMap<>();
	
	/**
	 * Set-top-box id held in memory by setStbId and setEtcParamSettings. createStbDeviceUUID falls
	 * back to the stored "STB_ID" when this is null or empty.
	 */
	public static String mStdId = null;
	/**
	 * Returned unchanged by getStbDeviceId, which getDeviceId uses for the "stb" device type. It
	 * stays null until setStbDeviceId or setEtcParamSettings assigns it.
	 */
	public static String mStbDeviceId = null;
	
	public static boolean mIsSendLog = false;
	public static boolean isJsonType = false;

	/**
	 * Field names inside each object of the KEY_FCM_SEQNOS JSON array. setFCMSeqNos writes them
	 * and isSavedFCMSeqNos reads them, so both must use the same names.
	 */
	final static String SEQNO = "id";
	final static String RCV_TIME = "time";
	
	static String TAG_UPNS = ".UPNS_";
	static String TAG_GCM = ".GCM_";

	/**
	 * Result of resolveManifestAsset: the exact asset path to open, plus whether
	 * openPossiblyEncrypted must decrypt the stream before returning it.
	 */
	public static final class AssetCandidate {
		final String path;     // final asset path (".enc" if a encrypted file is selected)
		final boolean encrypted;

		AssetCandidate(String path, boolean encrypted) {
			this.path = path;
			this.encrypted = encrypted;
		}
	}

	/**
	 * Turns a manifest name into a path under "res/". Null or empty gives "res/Manifest.xml",
	 * "Custom.xml" gives "res/Custom.xml", and "res/Custom.xml" is returned unchanged.
	 */
	private static String ensureResPrefix(String manifestNameOrPath) {
		if (TextUtils.isEmpty(manifestNameOrPath)) return "res/Manifest.xml";
		if (manifestNameOrPath.startsWith("res/")) return manifestNameOrPath;
		return "res/" + manifestNameOrPath;
	}

	/**
	 * Strips one trailing ".enc" (four characters), so "res/Manifest.xml.enc" becomes
	 * "res/Manifest.xml". Any other path is returned as is.
	 */
	private static String stripEncSuffix(String path) {
		if (path.endsWith(".enc")) return path.substring(0, path.length() - 4);
		return path;
	}

	/**
	 * Tries at most four asset paths and returns the first that opens: requested encrypted,
	 * requested plain, default encrypted, default plain. It returns null when none exists. Because
	 * the suffix is stripped first, "Custom.xml" and "Custom.xml.enc" both probe
	 * "res/Custom.xml.enc" and then "res/Custom.xml".
	 */
	public static AssetCandidate resolveManifestAsset(Context context, String manifestNameOrPath) {
		String requested = ensureResPrefix(manifestNameOrPath);
		String plain = stripEncSuffix(requested);

		String encPath = plain + ".enc";     // Give priority to the encrypted file first.
		if (isExistAssetsFile(context, encPath)) return new AssetCandidate(encPath, true);
		if (isExistAssetsFile(context, plain)) return new AssetCandidate(plain, false);

		if (isExistAssetsFile(context, "res/Manifest.xml.enc")) {
			return new AssetCandidate("res/Manifest.xml.enc", true);
		}
		if (isExistAssetsFile(context, "res/Manifest.xml")) {
			return new AssetCandidate("res/Manifest.xml", false);
		}

		// none
		return null;
	}

	/**
	 * A plain candidate comes back as the raw asset stream, which the caller must close. An
	 * encrypted candidate needs the KEY_INDEX value from the secure store before it can be
	 * decrypted.
	 */
	public static InputStream openPossiblyEncrypted(Context context, AssetCandidate candidate) throws IOException {
		InputStream raw = context.getAssets().open(candidate.path);
		if (!candidate.encrypted) {
			return raw;
		}

		String idx = getStringSecStorage("KEY_INDEX", context, "");

		// Without a key index the encrypted bytes cannot be read. The stream is closed and the
		// plain sibling (same path without ".enc") is opened instead, or an IOException is thrown
		// when that sibling is missing too.
		if (TextUtils.isEmpty(idx)) {

			try {
				raw.close();
			} catch (IOException ignore) {
			}

			String plainPath = stripEncSuffix(candidate.path);

			if (isExistAssetsFile(context, plainPath)) {
				return context.getAssets().open(plainPath);
			}

			throw new IOException("Encrypted asset requires KEY_INDEX but none found: " + candidate.path);
		}

		try {
			// The constructor runs with the key index before the static decryptToBytes reads the
			// stream. The local variable is not used again, but this order of calls is kept.
			PushAESUtil aes = new PushAESUtil(context, idx);

			// The whole decrypted asset is held in memory and served from a ByteArrayInputStream,
			// so the encrypted asset stream can be closed at once.
			byte[] decrypted = PushAESUtil.decryptToBytes(raw);

			try {
				raw.close();
			} catch (IOException ignore) {
			}

			return new ByteArrayInputStream(decrypted);

		} catch (Exception e) {
			// decrytion fail
			try {
				raw.close();
			} catch (IOException ignore) {
			}
			// Every decryption failure is wrapped in an IOException that keeps the original cause,
			// so callers deal with a single exception type.
			throw new IOException("Failed to decrypt asset: " + candidate.path, e);
		}
	}

	/**
	 * Only the top level of the assets directory is listed. A nested name such as
	 * "res/Manifest.xml" is never found here, while isExistAssetsFile handles nested paths. A null
	 * context or a listing error gives false.
	 */
	public static boolean checkIfInAssets(Context context, String filename) {
		boolean result = false;
		if(context == null) return result;
		AssetManager assetManager = context.getAssets();
		List<String>inputStreamList = null;
		try {
			inputStreamList = Arrays.asList(assetManager.list(""));
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (inputStreamList != null) {
			if (inputStreamList.contains(filename)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns false only when PushConnectivityManager reports no connection, and then also
	 * broadcasts a failure result. An exception thrown during the check is logged and the method
	 * returns true.
	 */
	public static boolean checkNetwork(Context context) {

		try {


			if (!new PushConnectivityManager(context).isConnected(context)) {

				PushLog.d("checkNetwork", "Network Error: Not connected.");

				// Failure result with RESULT_CODE "600". It travels on an ".ACTION_COMPLETED"
				// intent whose BUNDLE is ".NETWORK_CHECK", so listeners that pass
				// checkValidationOfCompleted can tell it apart from other results.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("RESULT_CODE", "600");
					jsonObject.put("RESULT_MSG", "\"Network Error : Not Connected\"");

					Intent intent = new Intent(context.getPackageName() + ".ACTION_COMPLETED");
					intent.putExtra("BUNDLE", ".NETWORK_CHECK");
					intent.putExtra("RESULT", jsonObject.toString());
					// checkValidationOfCompleted compares API_TYPE with the configured push type,
					// so a result sent under another push type is rejected there.
					intent.putExtra("API_TYPE", PushHandler.getInstance().getPushConfigInfo(context).getPushType());

					PushUtils.sendBroadcast(context, intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return false;

			}

		} catch (Exception e) {
			Logger.getTraceLog(e);
		}


		return true;
	}

	/**
	 * Accepts a completed-result intent only when all three checks pass. API_TYPE must equal the
	 * configured push type, with "UPNC" compared as "UPNS". A BUNDLE extra must exist. The action
	 * must contain ".ACTION_COMPLETED". A null context gives false.
	 */
	public static boolean checkValidationOfCompleted(Intent intent, Context context) {

		PushLog.d("MainActivity", "[MainActivity] register action:: " + intent.getAction());

		if (context == null) return false;

		Logger.d(PushHandler.getInstance().getPushConfigInfo(context).getPushType());

		String callbackPushType = intent.getExtras().getString("API_TYPE");

		String eventPushType = PushHandler.getInstance().getPushConfigInfo(context).getPushType();

		// Worked case: the config says "UPNC". An intent with API_TYPE "UPNS" passes, while one
		// carrying "UPNC" is rejected as a wrong push type.
		if (TextUtils.isEmpty(eventPushType) == false && "UPNC".equals(eventPushType)) {
			eventPushType = "UPNS";
		}

		if (callbackPushType == null || !callbackPushType.equals(eventPushType)) {
			Logger.i("worng push type");

			return false;
		}

		if (intent.getStringExtra("BUNDLE") == null) {
			Logger.i("Not Support Bundle ");

			return false;
		}

		// 패키지 명을 확인할때 그 액션이 ACTION_COMPLETED 아니면 return false;
		boolean isInnerPkg = intent.getAction().contains(".ACTION_COMPLETED");

		// The check uses contains, so any package prefix in front of ".ACTION_COMPLETED" passes.
		if (isInnerPkg) {
			// 내부 패키지라면
			return true;
		} else {
			Logger.i("worng packege name");
			return false;
		}
	}
	
	/**
	 * Unwraps JSON objects that were embedded as escaped strings. Escaped \n and \r are first
	 * swapped for placeholder tokens so the blanket backslash removal cannot destroy them, then
	 * restored. All other backslashes are dropped, and the quotes around nested objects are
	 * removed.
	 */
	public static String convertStandardJSONString(String data_json) {
		data_json = data_json.replace("\\n", "^$n^!");
		data_json = data_json.replace("\\r", "^$r^!");
		// Traced example: {"m":"{\"b\":1}"} loses its backslashes to become {"m":"{"b":1}"}. The
		// replacements below then turn "{ into { and }" into }, giving {"m":{"b":1}}.
		data_json = data_json.replace("\\", "");
		data_json = data_json.replace("\"{", "{");
		data_json = data_json.replace("}\",", "},");
		data_json = data_json.replace("}\"", "}");
		data_json = data_json.replace("^$n^!", "\\n");
		data_json = data_json.replace("^$r^!", "\\r");
		return data_json;
	}
	
	/**
	 * Builds a name-based (MD5, version 3) UUID from the UTF-8 bytes of ANDROID_ID. The same
	 * ANDROID_ID therefore always yields the same UUID string.
	 */
	public static String createMobileDeviceUUID(Context context) {

		if(context == null) return "";

		String ANDROID_ID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		String uuid = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes(StandardCharsets.UTF_8)).toString();
		
		Logger.i("createMobileDeviceUUID: "+uuid);
		
		return uuid;
	}

	/**
	 * Same derivation as createMobileDeviceUUID. getDeviceId calls it on every call in child mode,
	 * and the result is not cached there.
	 */
	public static String createMobileDeviceUUIDForChild(Context context) {

		if(context == null) return "";

		String deviceId = "";

		String ANDROID_ID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		String uuid = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes(StandardCharsets.UTF_8)).toString();

		Logger.i("createMobileDeviceUUID: "+uuid);

		deviceId = uuid;

		return deviceId;
	}

	/**
	 * Returns ANDROID_ID itself without hashing. getDeviceId selects it for the "mobile_old"
	 * device type.
	 */
	public static String createMobileDeviceUUID_OLD(Context context) {
		if(context == null) return "";

		String ANDROID_ID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		String uuid = ANDROID_ID;
		
		Logger.i("createMobileDeviceUUID_OLD: "+uuid);
		
		return uuid;
	}

	/**
	 * Same hash as createMobileDeviceUUID but without a context check. getDeviceId chooses it on
	 * SDK 28 and above.
	 */
	public static String createMobileDeviceUUIDA_Over_PI(Context context) {
		String ANDROID_ID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		String uuid = UUID.nameUUIDFromBytes(ANDROID_ID.getBytes(StandardCharsets.UTF_8)).toString();
		return uuid;
	}
	
	/**
	 * Returns "" until an STB id is known, either in memory or stored as "STB_ID". The id only
	 * decides whether a value is returned; the UUID itself is hashed from ANDROID_ID alone.
	 */
	public static String createStbDeviceUUID(Context context) {

		if(context == null) return "";

		// STB 초기값이 STB_ID를 가져올 때까지 Push Registration을 하지 않는다.
		String stdId = PushUtils.getStdId();

		if(TextUtils.isEmpty(stdId)){
			String STB_ID = getStringFromStorage("STB_ID" , context);
			stdId = STB_ID;
		}
		if(TextUtils.isEmpty(stdId)) return "";
		
		String ANDROID_ID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		Logger.i("#######################################################");
		Logger.i("createStbDeviceUUID: androidId:: " + ANDROID_ID);

		String uuid = UUID.nameUUIDFromBytes((ANDROID_ID).getBytes(StandardCharsets.UTF_8)).toString();

		Logger.i("createStbDeviceUUID: deviceUuid+stbId:: " + uuid);
		Logger.i("#######################################################");
		
		return uuid;
	}

	/**
	 * One-time migration that runs only when KEY_IS_SECURITY is on and ENCRYPT_VERSION is below 1.
	 * It rewrites the listed plain entries of ".PUSH_CONFIG_40" as AES-encrypted key/value pairs,
	 * removes the plain keys, and records version 1 so it does not run again. If the file is empty
	 * the version is not written, and the check repeats on the next call.
	 */
	public static void encryptSharedInfo(Context context) {

		if(context == null) return;

		if(isSecurity(context)){
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".PUSH_CONFIG_40", Context.MODE_MULTI_PROCESS);
			PushAESUtil aes = PushAESUtil.getInstance(context);
			Map<String, ?> allEntries = prefs.getAll();


			try {
				if(prefs.getInt("ENCRYPT_VERSION", 0) < 1 && allEntries != null && allEntries.size() > 0) {

					// Only these eight keys are migrated. Any other string entry stays in plain
					// text, and an empty value is left as it is.
					String[] arrKeys = {"CUID", "CNAME", "UPNS_PSID", "GCM_PSID", "DEVICE_ID", "KEY_DUMY", "RECEIVER_SERVER_URL", "UPNS_SERVER_URL"};

					SharedPreferences.Editor editor = prefs.edit();

					for (int n = 0; n < arrKeys.length; n++) {

						String key = arrKeys[n];

						String value = prefs.getString(key, "");

						String encrypt_key = "";
						String encrypt_value = "";

						if (!TextUtils.isEmpty(value)) {
							encrypt_key = aes.encrypt(key);
							encrypt_value = aes.encrypt(value);

							// Both key and value are encrypted, which matches
							// getStringFromStorage: it looks up aes.encrypt(key) and decrypts what
							// it finds.
							editor.putString(encrypt_key, encrypt_value);

							editor.remove(key);

						}
					}

					// The version is written in the same commit as the moved entries. An exception
					// before commit drops every pending change, so the file is never left half
					// migrated.
					editor.putInt("ENCRYPT_VERSION", 1);
					editor.commit();
				}

			} catch (Exception e){
				e.printStackTrace();
			}

		}

	}

	/**
	 * Resolves the app id in this order: the PACKAGE_NAME_REPLACE override, the cached
	 * PACKAGE_NAME, the license file, then the manifest. A value found by lookup is cached under
	 * PACKAGE_NAME. A stored empty result still counts as empty, so the next call looks again.
	 */
	public static String getAppId(Context context) {
		String appId = getStringFromStorage("PACKAGE_NAME_REPLACE", context);

		if (!TextUtils.isEmpty(appId)) {
			return appId;
		}

		appId = getStringFromStorage("PACKAGE_NAME", context);

		if (TextUtils.isEmpty(appId)) {
			appId = FileUtils.getAppIdFromLicense(context);

			if (TextUtils.isEmpty(appId)) {
				appId = getAppIdFromManifest(context);
			}

			setStringToStorage("PACKAGE_NAME", appId, context);
		}

		return appId;
	}

	/**
	 * Reads the manifest, using the path in KEY_MANIFEST_FILE or "res/Manifest.xml" by default,
	 * and decrypts the ".enc" copy when a key index exists. It returns the text of the first
	 * project-id element, or of the first app-id element when that is empty. Any failure returns
	 * "".
	 */
	public static String getAppIdFromManifest(final Context context) {
		String manifestPath = "res/Manifest.xml";
		String appId = "";
		InputStream is = null;

		try {
			String userManifest = getUserStringFromStorage("KEY_MANIFEST_FILE", context, "res/Manifest.xml");

			if (!TextUtils.isEmpty(userManifest)) {
				manifestPath = userManifest;
			}

			// The encrypted copy wins whenever it exists. With no key index the plain path is
			// opened instead, and if that is missing the IOException is caught below, giving "".
			if (isExistAssetsFile(context, manifestPath + ".enc")) {
				is = context.getAssets().open(manifestPath + ".enc", AssetManager.ACCESS_STREAMING);

				String keyIndex = getStringSecStorage("KEY_INDEX", context, "");

				// This is the same key-index fallback as openPossiblyEncrypted, but it opens the
				// plain path without first checking that it exists.
				if (keyIndex.equals("")) {
					is.close();
					is = context.getAssets().open(manifestPath);
				} else {
					new PushAESUtil(context, keyIndex);

					byte[] decrypted = PushAESUtil.decryptToBytes(is);

					is.close();

					is = new ByteArrayInputStream(decrypted);
				}
			} else {
				is = context.getAssets().open(manifestPath);
			}

			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(is));
			document.getDocumentElement().normalize();

			try {
				NodeList nodeList = document.getElementsByTagName("project-id");

				if (nodeList != null && nodeList.item(0) != null) {
					// Takes the first child node's text, so an element such as
					// "<project-id>abc</project-id>" yields "abc". An element with no child makes
					// item(0) null; the exception is caught below and shows a toast.
					appId = nodeList.item(0).getChildNodes().item(0).getNodeValue();
					Logger.i("project id : " + nodeList);
				}
			} catch (Exception e) {
				Logger.e("project number is empty");

				// Toasts must be shown on the main thread. Posting through a main-looper Handler
				// lets this method run on a background thread.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "project number is empty", Toast.LENGTH_LONG).show();
					}
				}, 100);
			}

			// app-id is read only when project-id was missing or empty. project-id takes
			// precedence.
			if (TextUtils.isEmpty(appId)) {
				try {
					NodeList nodeList = document.getElementsByTagName("app-id");

					if (nodeList != null && nodeList.item(0) != null) {
						appId = nodeList.item(0).getChildNodes().item(0).getNodeValue();
						Logger.i("app id : " + nodeList);
					}
				} catch (Exception e) {
					Logger.e("app-id is empty");

					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "app-id is empty", Toast.LENGTH_LONG).show();
						}
					}, 100);
				}
			}

		} catch (SAXException | IOException | ParserConfigurationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A single finally block closes whichever stream is current at that point: the asset
			// stream or the in-memory decrypted copy.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return appId;
	}
	
	/**
	 * Returns the installed versionName, or "UNKNOWN" when the package lookup fails.
	 */
	public static String getApplictionVersion(Context context) {
        String appVersion = "UNKNOWN";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }
	
	/**
	 * Missing keys read as true here. Use the three-argument overload when false is the right
	 * default.
	 */
	public static boolean getBoolFromStorage(String key, Context context) {
        boolean sotrageValue = true;
        try {
        	sotrageValue = getBoolFromStorage(key, context, true);
		} catch (Exception e) {
			Logger.getTraceLog(e);
		}
        return sotrageValue;
    }
	
	/**
	 * Read routing shared by the int, long and string variants. KEY_IS_ENCRYPTION false (read from
	 * user prefs, default true) sends the read to user prefs. Security indexes off send it to
	 * EncryptedSharedPreferences. Otherwise ".PUSH_CONFIG_40" is read, falling back to the older
	 * ".PUSH_CONFIG" when the key is absent. Booleans are never AES-wrapped, and an exception
	 * returns def.
	 */
	public static boolean getBoolFromStorage(String key, Context context, boolean def) {

		boolean isEncrypt = getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true);

		// 암호화 여부에 따른 값이 false이면 encrypt false
		if(isEncrypt == false) {
			return getUserBooleanFromStorage(key, context, def);
		}

		boolean isSecurityIndex = PushHandler.getInstance().getPushConfigInfo(context).getIsSecurityIndexes();

		// isEncrypt is always true at this point, so in practice only the security-index setting
		// decides.
		if(!isSecurityIndex && isEncrypt){
			return getBoolSecStorage(key, context, def);
		}

		try  {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".PUSH_CONFIG_40", Context.MODE_MULTI_PROCESS);

			// Uses contains rather than the default value, so a stored false in the current file
			// is not mistaken for absent and does not trigger the fallback to the older file.
			if(prefs.contains(key)) {
				return prefs.getBoolean(key, def);
			} else {
				SharedPreferences old_prefs = getOldSharedPreferences(context);
				return old_prefs.getBoolean(key, def);
			}

		}catch(Exception e){
			Logger.getTraceLog(e);
			return def;
		}
    }

	/**
	 * Opens the AndroidX EncryptedSharedPreferences file ".security_mobile_config" with the
	 * default master key. On a keystore or crypto failure, or a missing class, it reads the plain
	 * user prefs instead. Every *SecStorage read and write follows this pattern, so writes that
	 * fell back can still be read back.
	 */
	public static boolean getBoolSecStorage(String key, Context context, boolean def) {
		boolean sotrageValue = def;

		try {

			MasterKey masterKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
					.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
					.build();

			SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(context,
					context.getPackageName() + ".security_mobile_config",
					masterKey,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

			sotrageValue = sharedPreferences.getBoolean(key, def);
		} catch (GeneralSecurityException | IOException | NoClassDefFoundError e) {
			Log.d("getBoolSecStorage", key + ", " + e);
			sotrageValue = getUserBooleanFromStorage(key, context, def);
		}

		return sotrageValue;
	}

    /**
     * Returns "GUEST" instead of the stored CUID when the property push type is "ALL", the server
     * policy is not "user", and the caller asks for "GCM" or "FCM". Any other combination reads
     * CUID with def as the default.
     */
    public static String getCUID(Context context, String def, String pushType) {
    	PushConfigInfo primaryInfo = PushHandler.getInstance().getPushConfigInfo(context);
    	if (primaryInfo.getPropertyPushType().equals("ALL") && !primaryInfo.getServerPolicy().equals("user") && (pushType.equals("GCM") || pushType.equals("FCM"))) {
    		return "GUEST";
		} else {
			return getStringFromStorage("CUID", context, def);
		}
    }

	/**
	 * Always returns "", whatever the context.
	 */
	public static String getDUMYForChild(Context context) {
		return "";
	}
	
	/**
	 * The device id is cached under DEVICE_ID after it is first derived, but child mode skips the
	 * cache and recomputes on each call. deviceType decides the source. "mobile" and unknown types
	 * use hashed ANDROID_ID (the PI variant on SDK 28+). "mobile_old" uses raw ANDROID_ID. "stb"
	 * uses the in-memory mStbDeviceId, which can be null.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";

		if(context == null) return "";

		if (PushUtils.isForChild(context)) {
			deviceId = PushUtils.createMobileDeviceUUIDForChild(context);
			return deviceId;
		}

		String deviceType = PushHandler.getInstance().getPushConfigInfo(context).getDeviceType();
		
		String DEVICE_ID = getStringFromStorage("DEVICE_ID", context);
		
		if(TextUtils.isEmpty(DEVICE_ID)) {
			if(deviceType.equals("mobile")){
				if (Build.VERSION.SDK_INT >= 28) {
					DEVICE_ID = createMobileDeviceUUIDA_Over_PI(context);
				} else {
					DEVICE_ID = createMobileDeviceUUID(context);
				}
			} else if(deviceType.equals("mobile_old")){
				DEVICE_ID = createMobileDeviceUUID_OLD(context);
			} else if(deviceType.equals("stb")){
				// No value is derived here. If setStbDeviceId has not run, null is stored and
				// returned, and because null reads back as empty the next call derives it again.
				DEVICE_ID = getStbDeviceId();
			} else {
				if (Build.VERSION.SDK_INT >= 28) {
					DEVICE_ID = createMobileDeviceUUIDA_Over_PI(context);
				} else {
					DEVICE_ID = createMobileDeviceUUID(context);
				}
			}
			
			// Once stored, the same id is returned even if the configured device type later
			// changes, because the branch above runs only while DEVICE_ID is empty.
			setStringToStorage("DEVICE_ID", DEVICE_ID, context);
		}
		
		deviceId = DEVICE_ID;
		
		Logger.i("getDeviceId: " + deviceId);
		
		return deviceId;
	}

	/**
	 * Asynchronous. The listener gets the token later, or "" when the task fails. It also gets ""
	 * immediately when the request cannot be started. A completion listener added without an
	 * executor runs on the main thread.
	 */
	public static void getFcmToken(Context context, final OnTokenListener listenerner) {
		try {
			FirebaseMessaging.getInstance().getToken()
					.addOnCompleteListener(new OnCompleteListener<String>() {
						@Override
						public void onComplete(Task<String> task) {
							if (!task.isSuccessful()) {
								listenerner.onCompleted("");
								return;
							}

							// Get new FCM registration token
							String token = task.getResult();
							Logger.d(token);

							listenerner.onCompleted(token);

						}
					});
		} catch (Exception e){
        	e.printStackTrace();
			listenerner.onCompleted("");
		}

	}
	
	/**
	 * Reads the top activity of the most recent task through getRunningTasks(1). It returns ""
	 * when there is no task or an exception occurs. This call is deprecated, and on newer Android
	 * it reports only the caller's own tasks.
	 */
	public static String getForegroundActivityPackageName(Context context) {
		String result = "";
		
		try {
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningTaskInfo> procInfos = activityManager.getRunningTasks(1);
	        
	        ComponentName componentInfo = (procInfos.size() > 0) ? procInfos.get(0).topActivity : null;
	        
	        if(componentInfo != null) {
	        	result = componentInfo.getPackageName();
	        }
		 } catch (Exception e) {
        	Logger.getTraceLog(e);
        }
		
		return result;
	}
	
	/**
	 * A missing key reads as 0. Exceptions from routing are logged and also give 0.
	 */
	public static int getIntFromStorage(String key, Context context) {
        int sotrageValue = 0;
        try {
        	sotrageValue = getIntFromStorage(key, context, 0);
        } catch (Exception e) {
        	Logger.getTraceLog(e);
		}

        return sotrageValue;
    }
	
	/**
	 * Same routing as the boolean getter, but through getInt. A value stored under another type
	 * raises ClassCastException, which is caught and gives def.
	 */
	public static int getIntFromStorage(String key, Context context, int def) {

		boolean isEncrypt = getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true);

		if(isEncrypt == false) {
			return getUserIntFromStorage(key, context, def);
		}

		boolean isSecurityIndex = PushHandler.getInstance().getPushConfigInfo(context).getIsSecurityIndexes();

		if(!isSecurityIndex && isEncrypt){
			return getIntSecStorage(key, context, def);
		}

		try  {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".PUSH_CONFIG_40", Context.MODE_MULTI_PROCESS);

			if(prefs.contains(key)) {
				return prefs.getInt(key, def);
			} else {
				SharedPreferences old_prefs = getOldSharedPreferences(context);
				return old_prefs.getInt(key, def);
			}

		} catch(Exception e){
			Logger.getTraceLog(e);
			return def;
		}
    }

	/**
	 * Int variant of the secure read. On failure it falls back to user prefs as described for
	 * getBoolSecStorage.
	 */
	public static int getIntSecStorage(String key, Context context, int def) {
		int sotrageValue = def;

		try {

			MasterKey masterKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
					.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
					.build();

			SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(context,
					context.getPackageName() + ".security_mobile_config",
					masterKey,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

			sotrageValue = sharedPreferences.getInt(key, def);
		} catch (GeneralSecurityException | IOException | NoClassDefFoundError e) {
			Log.d("getIntSecStorage", key + ", " + e);
			sotrageValue = getUserIntFromStorage(key, context, def);
		}

		return sotrageValue;
	}
    
	/**
	 * True once more than 86,400,000 ms (24 hours) have passed since the time stored under
	 * aliveKey by setAppAliveUpdate. A missing key reads 0, so the result is true. Example: a
	 * stored 1,000 gives true only after the clock passes 86,401,000.
	 */
	public static boolean getIsAppAliveUpdateTime(Context context, String aliveKey) {
		
		if(context == null) return false;
		long periodTime = getLongFromStorage(aliveKey, context, 0);
		// one day in milliseconds
		if(System.currentTimeMillis() > (periodTime + 86400000L)) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * A null object or an absent name returns defaultValue. A present number is coerced to text by
	 * getString, and a JSONException also gives defaultValue.
	 */
	public static String getJsonString(JSONObject json, String name, String defaultValue) {
		if (json == null || json.has(name) == false)
			return defaultValue;
		else {
			try {
				return json.getString(name);
			} catch (JSONException e) {
				e.printStackTrace();
				return defaultValue;
			}
		}
	}
	
	/**
	 * A stored value of 0, which is also what an unset key reads as, is replaced by
	 * PushConstants.KEEP_ALIVE_INTERVAL. Zero therefore cannot be set as an interval.
	 */
	public static long getKeepAliveTime(Context context) {
		long time = getLongFromStorage("KEEPALIVE_INTERVAL", context);
		if(time == 0) {
			time = PushConstants.KEEP_ALIVE_INTERVAL;
		}
		
		return time;
	}
	
	/**
	 * Resolves every launcher activity on the device and returns the fully qualified class name of
	 * the first one belonging to this package. The package name match ignores case. Returns null
	 * when there is none.
	 */
	public static String getLauncherClassName(Context aContext){
		if(aContext == null) return null;

		PackageManager pckManager = aContext.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> resolveInfoList = pckManager.queryIntentActivities(intent, 0);
		for(ResolveInfo resolveInfo : resolveInfoList){
			if(resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(aContext.getPackageName())){
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}
		
	/**
	 * Missing key reads as 0 and exceptions are logged and give 0. Callers such as
	 * getKeepAliveTime treat 0 as unset.
	 */
	public static long getLongFromStorage(String key, Context context) {
        long sotrageValue = 0;
        try {
        	sotrageValue = getLongFromStorage(key, context, 0);
        } catch (Exception e) {
			Logger.getTraceLog(e);
        }

        return sotrageValue;
    }
    
	/**
	 * Same routing as the boolean getter, but through getLong.
	 */
	public static long getLongFromStorage(String key, Context context, long def) {

		boolean isEncrypt = getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true);

		if(isEncrypt == false) {
			return getUserLongFromStorage(key, context, def);
		}

		boolean isSecurityIndex = PushHandler.getInstance().getPushConfigInfo(context).getIsSecurityIndexes();

		if(!isSecurityIndex && isEncrypt){
			return getLongSecStorage(key, context, def);
		}

		try  {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".PUSH_CONFIG_40", Context.MODE_MULTI_PROCESS);

			if(prefs.contains(key)) {
				return prefs.getLong(key, def);
			} else {
				SharedPreferences old_prefs = getOldSharedPreferences(context);
				return old_prefs.getLong(key, def);
			}
		} catch(Exception e){
			Logger.getTraceLog(e);
			return def;
		}
    }

	/**
	 * Long variant of the secure read, with the user-prefs fallback.
	 */
	public static long getLongSecStorage(String key, Context context, long def) {
		long sotrageValue = def;

		try {

			MasterKey masterKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
					.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
					.build();

			SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(context,
					context.getPackageName() + ".security_mobile_config",
					masterKey,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

			sotrageValue = sharedPreferences.getLong(key, def);
		} catch (GeneralSecurityException | IOException | NoClassDefFoundError e) {
			Log.d("getLongSecStorage", key + ", " + e);
			sotrageValue = getUserLongFromStorage(key, context, def);
		}

		return sotrageValue;
	}
    
	/**
	 * An unset or zero stored value falls back to 180.
	 */
	public static long getMqttKeepAliveTime(Context context) {
		long time = getLongFromStorage("KEY_MQTT_KEEPALIVE_INTERVAL", context);
		if(time == 0) {
			time = 180;
		}
		return time;
	}
	
	/**
	 * An unset or zero stored value falls back to 10.
	 */
	public static long getMqttKeepAliveWaitTime(Context context) {
		long time = getLongFromStorage("KEY_MQTT_KEEPALIVE_WAITSECS", context);
		if(time == 0) {
			time = 10;
		}
		return time;
	}
	
	/**
	 * Returns the live list registered for the action, or null when none was stored.
	 */
	public static List<BroadcastReceiver> getObjectAndroidManifestReceiver(String action){
		return mObjectMessageArrived.get(action);
	}
	
	/**
	 * Returns the shared map itself, not a copy. initReceiver and the broadcast helpers change it
	 * through this getter.
	 */
	public static HashMap<String, BroadcastReceiver> getObjectBroadCasstReceiver(){
		return mLocalBroadCast;
	}
	
	/**
	 * Older preferences file, used only as a read fallback in this class. No write here targets
	 * it. A null context returns null, which would make the caller's read throw.
	 */
	private static SharedPreferences getOldSharedPreferences(Context context) {
		if(context == null) return null;

		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".PUSH_CONFIG", Context.MODE_MULTI_PROCESS);

		return prefs;
	}

	/**
	 * Returns the live class-name list for the action, or null when none was stored.
	 */
	public static ArrayList<String> getPathAndroidManifestReceiver(String action) {
		return mPathMessageArrived.get(action);
	}

	/**
	 * Returns the shared class-name map itself, so changes through it affect every later dispatch.
	 */
	public static HashMap<String, String> getPathBroadCasstReceiver() {
		return mPathLocalBroadCast;
	}
	
	public static String getStbDeviceId() {
		PushLog.d("mStbDeviceId", "getStbDeviceId: " + mStbDeviceId);
		return mStbDeviceId;
	}

	/**
	 * Only for the "stb" device type. It reads the eth0 address file, lowercases it and keeps the
	 * first 17 characters, the length of a colon-separated MAC such as "aa:bb:cc:dd:ee:ff". This
	 * also drops the trailing newline. A missing file or shorter content gives "".
	 */
	public static String getStbDeviceMacAddress(Context context) {

		if(context == null) return "";
		
		PushConfigInfo primaryInfo = PushHandler.getInstance().getPushConfigInfo(context);
		String deviceMacAddress = "";

		if (primaryInfo.getDeviceType().equals("stb")) {
			try {
				deviceMacAddress = loadFileAsString("/sys/class/net/eth0/address").toLowerCase().substring(0, 17);
			} catch (Exception e) {
				PushLog.d("getStbDeviceMacAddress", "/sys/class/net/eth0/address not found.");
			}
		}
		
		return deviceMacAddress;
	}

	public static String getStdId() {
		return mStdId;
	}
	
	/**
	 * KEY_DUMY reads as "" whenever USE_DUMY is off, whatever is stored. Every other key delegates
	 * with "" as the default.
	 */
	public static String getStringFromStorage(String key, Context context) {
        String sotrageValue = "";
        try {
			if(TextUtils.isEmpty(key) == false && key.equals("KEY_DUMY")) {
				// DUMY 사용 설정이 꺼져 있으면 DUMY값을 비워둔다.
				boolean use_dumy = getUseDumy(context);
				if(use_dumy == false) {
					return "";
				}
			}

        	sotrageValue = getStringFromStorage(key, context, "");
        } catch (Exception e) {
			Logger.getTraceLog(e);
        }

        return sotrageValue;
    }

	/**
	 * Same routing as the other getters, plus an AES layer. With security indexes on and
	 * KEY_IS_SECURITY true, it looks up aes.encrypt(key) in the current file, then the older one,
	 * and decrypts the result. If any of that throws, it reads the plain key instead, so migrated
	 * and unmigrated entries are both readable.
	 */
	public static String getStringFromStorage(String key, Context context, String def) {
		if(context == null) return def;

		boolean isEncrypt = getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true);

		if(isEncrypt == false) {
			return getUserStringFromStorage(key, context, def);
		}

		boolean isSecurityIndex = PushHandler.getInstance().getPushConfigInfo(context).getIsSecurityIndexes();

		// Unlike the non-string getters, only the security-index setting is tested here. isEncrypt
		// is already known to be true, so the routing is the same.
		if(!isSecurityIndex) {
			return getStringSecStorage(key, context, def);
		}

		String value = def;

		try{

			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".PUSH_CONFIG_40", Context.MODE_MULTI_PROCESS);

			if(isSecurity(context)){

				PushAESUtil aes = PushAESUtil.getInstance(context);

				try {
					String encrypt_key = aes.encrypt(key);

					String encrypt_value;
					// The current file is checked before the older one, both under the encrypted
					// key, so an entry written after migration wins over an old copy.
					if(prefs.contains(encrypt_key)) {
						encrypt_value = prefs.getString(encrypt_key, def);
					} else {
						SharedPreferences old_prefs = getOldSharedPreferences(context); // 이전값을 가져온다.
						encrypt_value = old_prefs.getString(encrypt_key, def);
					}
					value = aes.decrypt(encrypt_value);
				} catch (Exception e){
					PushLog.d("getStringFromStorage", "getStringFromStorage packge: " +
						context.getPackageName() +
						" - key: " + key +
						" - value: " + value
					);

					// value still holds def here, since only a successful decrypt assigns it. The
					// plain-key lookups below therefore default to def as well.
					if(prefs.contains(key)) {
						value = prefs.getString(key, value);
					} else {
						SharedPreferences old_prefs = getOldSharedPreferences(context); // 이전값을 가져온다.
						value = old_prefs.getString(key, value);
					}
				}
			}
			else{

				if(prefs.contains(key)) {
					value = prefs.getString(key, def);
				} else {
					SharedPreferences old_prefs = getOldSharedPreferences(context); // 이전값을 가져온다.
					value = old_prefs.getString(key, def);
				}

			}

		} catch (Exception e){
        	Logger.getTraceLog(e);
        }

		return value;
    }
	
	public static String getStringJson(JSONObject json, String key) {
		String value = "";
		value = getStringJson(json, key, value);
		return value;
	}
	
	/**
	 * A present key is returned through getString, which coerces numbers to text. An absent key or
	 * a JSONException returns def.
	 */
	public static String getStringJson(JSONObject json, String key, String def) {
		try {
			if(json.has(key)) {
				return json.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return def;
	}

	/**
	 * String variant of the secure read. This is also how KEY_INDEX is fetched for asset
	 * decryption, with the user-prefs fallback on failure.
	 */
	public static String getStringSecStorage(String key, Context context, String def) {
		String sotrageValue = def;

		try {

			MasterKey masterKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
					.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
					.build();

			SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(context,
					context.getPackageName() + ".security_mobile_config",
					masterKey,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

			sotrageValue = sharedPreferences.getString(key, def);
		} catch (GeneralSecurityException | IOException | NoClassDefFoundError e) {
			Log.d("getStringSecStorage", key + ", " + e);
			sotrageValue = getUserStringFromStorage(key, context, def);
		}

		return sotrageValue;
	}

	/**
	 * A null context reads as true. Otherwise USE_DUMY goes through the routed boolean storage and
	 * defaults to true.
	 */
	public static boolean getUseDumy(Context context) {

		if(context == null) return true;

		boolean isUseDumy = getBoolFromStorage("USE_DUMY", context, true);
		return isUseDumy;
	}

	/**
	 * Always reads the plain ".USER_PUSH_CONFIG" file directly. It holds routing flags such as
	 * KEY_IS_ENCRYPTION, so they can be read before the routing is known. Any exception, including
	 * ClassCastException from a value stored under another type, returns def.
	 */
	public static boolean getUserBooleanFromStorage(String key, Context context, boolean def){
		try{
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".USER_PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
			boolean value = prefs.getBoolean(key, def);
			return value;
		} catch (Exception e){
			Logger.getTraceLog(e);
			return def;
		}
	}

	public static int getUserIntFromStorage(String key, Context context, int def){
		try{
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".USER_PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
			int value = prefs.getInt(key, def);
			return value;
		} catch (Exception e){
			Logger.getTraceLog(e);
			return def;
		}
	}

	public static long getUserLongFromStorage(String key, Context context, long def){
		try{
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".USER_PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
			long value = prefs.getLong(key, def);
			return value;
		} catch (Exception e){
			Logger.getTraceLog(e);
			return def;
		}
	}

	public static String getUserStringFromStorage(String key, Context context, String def){
		try{
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".USER_PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
			String value = prefs.getString(key, def);
			return value;
		} catch (Exception e){
			Logger.getTraceLog(e);
			return def;
		}
	}
	
    /**
     * Reads the in-memory map. Under security the key is encrypted before the lookup and the
     * stored value decrypted, and a crypto failure returns def. A missing key returns def, but a
     * null context returns "".
     */
    public static String getVariable(Context context, String key, String def) {
    	if(context == null) return "";

		if(isSecurity(context)){
			PushAESUtil aes = PushAESUtil.getInstance(context);
			try {
				key = aes.encrypt(key);
				if(mHashMap != null && mHashMap.containsKey(key)) {
					String value = mHashMap.get(key);
					return aes.decrypt(value);
				}
			} catch (Exception e){
				e.printStackTrace();
				return def;
			}
		}
		else{
			if(mHashMap != null && mHashMap.containsKey(key)) {
				return mHashMap.get(key);
			}
		}
    	
    	return def;
    }

	/**
	 * Parses at most the first three characters of the release string. "4.4.2" gives 4.4 and "3.1"
	 * gives 3.1. A null or empty string returns false, and a non-numeric prefix
	 * throws NumberFormatException.
	 */
	public static boolean higherVersion3dot1() {
        String version = Build.VERSION.RELEASE;
        float ver_val = 0;
        // Strings of five or more characters keep their first three: "10.0.1" gives "10.", which
        // parses to 10.0. Shorter strings such as "11.0" or "12" are parsed whole.
        if(version !=null && version.length() >=5 ) {
        	ver_val = Float.parseFloat(version.substring(0,3));
            return ver_val >= 3.1f;
        } else if(version !=null && version.length() >=1) {
        	ver_val = Float.parseFloat(version);
            return ver_val >= 3.1f;
        } else {
            return false;
        }
	}

	/**
	 * Seeds mPathLocalBroadCast with the default receiver class names. GCM/FCM mode seeds only the
	 * FCM key; other modes seed three keys. An entry already present is never replaced, so a class
	 * name put earlier through getPathBroadCasstReceiver takes precedence.
	 */
	private static void initReceiver(Context context, boolean is_gcm) {
		if(context == null) return;

		if(is_gcm) {
			String [] local_receiver_path = { FcmActionReceiver.class.getCanonicalName()};
			String [] local_receiver_key = { "fcm-action-receiver-path"};
			
			for (int i = 0; i < local_receiver_path.length; i++) {
				String key = local_receiver_key[i];
	            String value = local_receiver_path[i];
            	if (!getPathBroadCasstReceiver().containsKey(key)) {
            		PushUtils.getPathBroadCasstReceiver().put(key, value);
            		Logger.v(value);
            	}
            }
		} else {
			String [] local_receiver_path = {ServiceHandleReceiver.class.getCanonicalName(), FcmActionReceiver.class.getCanonicalName(), UpnsActionReceiver.class.getCanonicalName()};
			String [] local_receiver_key = {"service-handler-path", "fcm-action-receiver-path", "upns-action-receiver-path"};
			
			for (int i = 0; i < local_receiver_path.length; i++) {
				String key = local_receiver_key[i];
	            String value = local_receiver_path[i];
            	if (!getPathBroadCasstReceiver().containsKey(key)) {
            		PushUtils.getPathBroadCasstReceiver().put(key, value);
            		Logger.v(value);
            	}
            }
		}
	}

	/**
	 * Registers one UPNS receiver and one FCM receiver for the package-prefixed ".ACTION_UPNS" and
	 * ".ACTION_GCM" actions. Each is registered only when its key is not yet in mLocalBroadCast,
	 * which keeps repeated calls from adding duplicate registrations.
	 */
	private static void initRegisterLocalBroadCast(Context context) {

		if(context == null) return;

		BroadcastReceiver [] local_receiver = { new UpnsActionReceiver(), new FcmActionReceiver()};
		String [] local_receiver_key = {"upns-action-receiver-path", "fcm-action-receiver-path"};
		String [] local_receiver_action = {".ACTION_UPNS", ".ACTION_GCM"};
		
		for (int i = 0; i < local_receiver.length; i++) {
			String key = local_receiver_key[i];
			BroadcastReceiver value = local_receiver[i];
			IntentFilter intent_filter = new IntentFilter();
			
			intent_filter.addAction(context.getPackageName() + local_receiver_action[i]);
			
			if (!getObjectBroadCasstReceiver().containsKey(key)) {
				Logger.i(value.getClass().getName() + "filter [" + intent_filter.getAction(0) + "]");
				LocalBroadcastManager.getInstance(context).registerReceiver(value, intent_filter);
				
				getObjectBroadCasstReceiver().put(key, value);
			}
		}
	}
	
	public static boolean isDoneRegisterService(Context context){

		if(context == null) return false;

		// Builds the config on first use, so the chained getter calls below do not run on a null
		// config.
		if(PushHandler.getInstance().getPushConfigInfo(context) == null) {
			PushHandler.getInstance().initPushConfigInfo(context);
		}

		String push_type;

		if(!PushHandler.getInstance().getPushConfigInfo(context).getPropertyPushType().equals("ALL")) {
			push_type = PushHandler.getInstance().getPushConfigInfo(context).getPushType();
		} else {
			push_type = "ALL";
		}

		return isDoneRegisterService(context, push_type);
	}

	/**
	 * Counts as registered only when CUID is set and the PSIDs for the type are set. Property push
	 * type "ALL" needs both UPNS_PSID and GCM_PSID. Otherwise "GCM" needs GCM_PSID and any other
	 * value needs UPNS_PSID.
	 */
	public static boolean isDoneRegisterService(Context context, String push_type){
		if(context == null) return false;

		String CUID = getStringFromStorage("CUID", context, "");

		String PSID = getStringFromStorage("UPNS_PSID", context, "");
		String GCM_PSID = getStringFromStorage("GCM_PSID", context, "");

		// This reads the config, not push_type. A caller that passes "GCM" while the config says
		// "ALL" still gets the three-value check.
		if(PushHandler.getInstance().getPushConfigInfo(context).getPropertyPushType().equals("ALL")) {
			return (!CUID.equals("") && !PSID.equals("") && !GCM_PSID.equals(""));
		} else {
			if(push_type.equals("GCM")) {
				return (!CUID.equals("") && !GCM_PSID.equals(""));
			} else {
				return (!CUID.equals("") && !PSID.equals(""));
			}
		}
	}
	
	/**
	 * Opens the asset and closes it at once. Any IOException, including a missing file, gives
	 * false. Unlike checkIfInAssets, nested paths such as "res/Manifest.xml" work.
	 */
	public static boolean isExistAssetsFile(Context context, String filename) {
		try {
			InputStream in = context.getAssets().open(filename);
			if (in != null) in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	public static boolean isForChild(Context context){
		boolean flag = false ;
				
		String is_kids = getStringFromStorage("KEY_IS_FOR_KIDS", context, "false");

		if(TextUtils.isEmpty(is_kids)) {
			return flag;
		}

		// Trimmed and case-insensitive, so " TRUE " gives true. Any text other than "true" gives
		// false.
		flag = Boolean.parseBoolean(is_kids.toLowerCase().trim());
		
		return flag;
	}
	
	/**
	 * Plain substring checks on the "message" data entry, with no JSON parsing. It is true when
	 * the text contains "DOZ_DUMMY", or contains both "appid" and "seqno". A missing entry gives
	 * false.
	 */
	public static boolean isMPush(RemoteMessage remoteMessage) {
		boolean result = false;
		
		String data = remoteMessage.getData().get("message");
		
		try{
			if(!TextUtils.isEmpty(data) && (data.contains("DOZ_DUMMY") || (data.contains("appid") && data.contains("seqno")) )){
				Logger.i("morpheus push : true");
				result = true;
			}
		}catch(Exception e){}

		return result;
	}
	
	/**
	 * Parses the text as JSON. The logging calls require an "mps" string and an "aps" object; when
	 * either is missing the exception is swallowed and the result stays false. The result is true
	 * only when mps contains "DOZ_DUMMY".
	 */
	public static boolean isMorpheusPush(String data) {
		boolean result = false;
		
		try{
			if(!TextUtils.isEmpty(data)) {
				JSONObject json = new JSONObject(data);

				Log.e("isMorpheusPush_mps::", json.getString("mps"));
				Log.e("isMorpheusPush_aps::", json.getJSONObject("aps").toString());
				if(json.getString("mps").contains("DOZ_DUMMY")) {
					result = true;
				}
			}
            
        } catch(Exception e){
        	
        }
		
		return result;
	}
	
	public static boolean isOverPeriodTime(int hours, long update_time) {
        // System.currentTimeMillis : 1970년 1월 1일 0시 0분 0초 이후의 ms 값
        long diff = System.currentTimeMillis() - update_time;
        // Whole hours, truncated: a difference of 86,399,999 ms gives 23, so a limit of 24 is not
        // reached yet. An update_time in the future gives a negative count and false.
        int Hours = (int) (diff / (1000 * 60 * 60));

        if (Hours >= hours) {
            return true;
        } else {
            return false;
        }
    }
	
	/**
	 * Defaults to false when the flag was never set.
	 */
	public static boolean isRefreshTokenRegist(Context context) {
		return getBoolFromStorage("KEY_REFRESH_TOKEN_REGIST", context, false);
	}
	
	/**
	 * True only when the foreground package, as reported by getForegroundActivityPackageName,
	 * equals this package. Any exception gives false.
	 */
	public static boolean isRunningPushApps(Context context) {
		boolean isRunning = false;
        try {
            String packageName = getForegroundActivityPackageName(context);

            if(packageName.equals(context.getPackageName())) {
                isRunning = true;
            }
            
        } catch(Exception e){ }

        return isRunning;
	}
	
	/**
	 * Searches the KEY_FCM_SEQNOS JSON array for an entry whose id equals seqno. An empty seqno or
	 * "0" always gives false. Expired entries are not filtered here; they are only dropped when
	 * setFCMSeqNos rewrites the list.
	 */
	public static boolean isSavedFCMSeqNos(Context context, String seqno) {
		if (context == null) return false;
		
		if (!TextUtils.isEmpty(seqno) && !seqno.equals("0")) {
			String seqnos = getStringFromStorage("KEY_FCM_SEQNOS", context, "");

			
			try {
				if (!TextUtils.isEmpty(seqnos)) {
					 
					JSONArray jsonString = new JSONArray(seqnos);
				    for (int i = 0, size = jsonString.length(); i < size; i++) {
                        JSONObject jsonObject = jsonString.optJSONObject(i);
                        if (jsonObject != null) {
                            String val = jsonObject.optString(SEQNO);
                            
                            if (seqno.equals(val)) {
                                return true;
                            }
                        }
				    }
					
				} 
			} catch (Exception e) {
				Logger.getTraceLog(e);
			}
		}
		
		return false;
	}
	
	/**
	 * KEY_UPNS_SEQNOS is a comma-separated list written by setPushSeqNos. Elements are compared
	 * exactly, so "12" does not match a stored "123". An empty seqno or "0" gives false.
	 */
	public static boolean isSavedSeqNos(Context context, String seqno) {
		if (context == null) return false;
		
		if (!TextUtils.isEmpty(seqno) && !seqno.equals("0")) {
			String seqnos = getStringFromStorage("KEY_UPNS_SEQNOS", context, "");
			
			try {
				if (!TextUtils.isEmpty(seqnos)) {
					 
					String [] seqno_arr = seqnos.split(",");
					
					ArrayList<String> seqno_mem = new ArrayList<String>(Arrays.asList(seqno_arr));
					
					if (seqno_mem.contains(seqno)) {
						return true;
					}
				} 
			} catch (Exception e) {
				Logger.getTraceLog(e);
			}
		}
		
		return false;
	}
	
	/**
	 * Defaults to true, so AES wrapping of strings and variables is on unless KEY_IS_SECURITY is
	 * stored as false.
	 */
	private static boolean isSecurity(Context context){
		return getBoolFromStorage("KEY_IS_SECURITY", context, true);
	}

	/**
	 * True only when the configured version is strictly greater than 4.0. "4.0EE" counts as 4.0,
	 * so "4.1" gives true and "4.0" or "4.0EE" gives false. An unparsable or null version is
	 * logged and gives false.
	 */
	public static boolean isServerVersionOver41(Context context) {

		if(context == null) return false;

		boolean is_over_version = false;
		double versionval = 1.0;

		try {
			String MODULE_INFO = PushHandler.getInstance().getPushConfigInfo(context).getVersion();

			if ("4.0EE".equals(MODULE_INFO)) {
				versionval = Double.parseDouble("4.0");
			} else {
				versionval = Double.parseDouble(MODULE_INFO);
			}

			if (versionval > 4.0) {
				is_over_version = true;
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return is_over_version;
	}

    public static boolean isServiceRunning(Context context) {
        boolean result = false;
        try {
            ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(100);

            for (int i = 0; i < runningServices.size(); i++) {
                ActivityManager.RunningServiceInfo runningServiceInfo = runningServices.get(i);
                // Matches by suffix, so any class in this package whose name ends in
                // ".UPNSService" counts. Only the first 100 running services are examined.
                if (runningServiceInfo.service.getPackageName().equals(context.getPackageName()) && runningServiceInfo.service.getClassName().endsWith(".UPNSService")) {
                    result = true;
                }
            }
        } catch (Exception e) {
			Logger.getTraceLog(e);
        }
        return result;

    }
	
	/**
	 * Exact, case-sensitive match: only "UPNS" and "UPNC" give true.
	 */
	public static boolean isUpns(String pushType) {
		boolean result = pushType.equals("UPNS") || pushType.equals("UPNC");
		return result;
	}
	
	/**
	 * Reads the whole file through a 1024-character buffer and returns it as one string, including
	 * any trailing newline.
	 */
	private static String loadFileAsString(String fileName) throws java.io.IOException{
	    StringBuffer fileData = new StringBuffer(1000);
	    BufferedReader reader = new BufferedReader(new FileReader(fileName));
	    char[] in = new char[1024];
	    int numRead;
	    while ((numRead = reader.read(in)) != -1) {
	        String readData = String.valueOf(in, 0, numRead);
	        fileData.append(readData);
	    }
	    reader.close();
	    return fileData.toString();
	}

	/**
	 * FcmTokenTask runs on the thread pool, keeping the registration work off the calling thread.
	 */
	public static void newToken(final Context context) {

		if(context == null) return;

		new FcmTokenTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Deletes every file in the app's shared_prefs directory. This covers all the configuration
	 * files used here and any other preferences of the app. Deleting the files does not reset
	 * SharedPreferences objects already loaded in this process.
	 */
	public static void removeSharedPreferences(Context context) {

		if(context == null) return;

		File dir = new File(context.getFilesDir().getParent() + "/shared_prefs/");
		String[] children = dir.list();
		for (String aChildren : children) {
			new File(dir, aChildren).delete();
		}
	}
	
	/**
	 * Sends the intent through LocalBroadcastManager by the first route that applies. Route one:
	 * class names listed for action[0] are instantiated, and the first is registered under key.
	 * Route two: a receiver already registered under key is simply sent to. Route three: the class
	 * name for key is instantiated, registered and sent to. When none applies, nothing is sent.
	 * Exceptions are logged rather than thrown.
	 */
	public static void registerAndLocalBroadcast(Context context, Intent intent, String key, String[] action) throws Exception {
		try {
			PushConfigInfo primaryInfo = PushManager.getInstance().getPushConfigInfo(context);
			String local_path = PushUtils.getPathBroadCasstReceiver().get(key);
			
			Logger.v(key + " path" + ": " + local_path);
			
			// Marks the intent before any route runs, so every local receiver can tell it came
			// through this helper.
			intent.putExtra("LOCAL_BROADCAST", "TRUE");
	        
        	// Only the first action string is used for the lookup, even though the filter below
        	// registers all of them.
        	ArrayList<String> local_path_value = PushUtils.getPathAndroidManifestReceiver(action[0]);
        	
        	if(local_path_value != null && local_path_value.size() > 0) {
        		for(String path : local_path_value){
                	BroadcastReceiver receiver;
                	
                	receiver = (BroadcastReceiver)Class.forName(path).newInstance();
                	IntentFilter intent_filter = new IntentFilter();
                	
                	int length;
                	if(action == null){
                		intent_filter.addAction(context.getPackageName() + key);
                	} else {
                		length = action.length;
                		for (int i = 0; i < length; ++i) {
                			// Example: package "com.example.app" plus ".ACTION_UPNS" gives
                			// "com.example.app.ACTION_UPNS". sendBroadcast routes intents built
                			// with the same naming scheme.
                			intent_filter.addAction(context.getPackageName() + action[i]);
                		}
                	}
                	
					// Only the first receiver registered under a key is kept. Later instances
					// built in this loop are not registered, and the intent is sent once after the
					// loop.
					if (!PushUtils.getObjectBroadCasstReceiver().containsKey(key)) {
						LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intent_filter);
						
						PushUtils.getObjectBroadCasstReceiver().put(key, receiver);
					}

					Logger.v(receiver.getClass().getName());
				}

				// A single send reaches every receiver registered for a matching action, not only
				// the one just added.
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        	}else if (PushUtils.getObjectBroadCasstReceiver().containsKey(key)) {
				
				// A receiver already registered under key is reused as is, so the filter it was
				// first registered with still decides what it receives.
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				
			} else if (!TextUtils.isEmpty(local_path)) {

				BroadcastReceiver receiver = PushUtils.getObjectBroadCasstReceiver().get(key);
				
				if (receiver == null) {
	
					receiver = (BroadcastReceiver) Class.forName(local_path).newInstance();
				
					IntentFilter intent_filter = new IntentFilter();
					
					int length;
					
					if (action == null) {
						intent_filter.addAction(context.getPackageName() + key);
					} else {
						length = action.length;
						
						for (int i = 0; i < length; ++i) {
							intent_filter.addAction(context.getPackageName() + action[i]);
						}
					}
					
					LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intent_filter);
					PushUtils.getObjectBroadCasstReceiver().put(key, receiver);
					Logger.v(receiver.getClass().getName());
					
				}
				
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				
			} else {
				return;
			}
			
		} catch (Exception e) {
			Logger.getTraceLog(e);
		}
	}
	
	/**
	 * For one action, registers receivers from the class names in mPathMessageArrived once and
	 * caches them in mObjectMessageArrived, then sends locally and returns true. With no
	 * receivers, ".ACTION_COMPLETED" returns false so the caller can handle it. Any other action
	 * goes to sendBroadcast, and false is returned.
	 */
	public static boolean registerAndBroadCastForAndroidManifest(Context context, String action, Intent intent) {
		if(context == null) return false;

		try {
			
			PushConfigInfo primaryInfo = PushManager.getInstance().getPushConfigInfo(context);
			
			List<String> local_path_value = (List<String>) PushUtils.getPathAndroidManifestReceiver(action);
			List<BroadcastReceiver> object_value = getObjectAndroidManifestReceiver(action);
			
			if(object_value == null){
				object_value = new ArrayList<BroadcastReceiver>();
			}
			
			Logger.v("localpath : " + local_path_value);
			Logger.v("action : " + action);
			
			// Registration runs only while the cached list is empty, so repeated calls for the
			// same action reuse the receivers created the first time.
			if(object_value.size() <= 0) {
				// When no class names were stored for the action, iterating the null list throws.
				// The outer catch logs it and the method returns false.
				for (String paths : local_path_value) {
					try{
						BroadcastReceiver obj = (BroadcastReceiver) Class.forName(paths).newInstance();
                		if(!object_value.contains(obj)){
                			IntentFilter intent_filter = new IntentFilter();
                			intent_filter.addAction(context.getPackageName() + action);
                			
                			LocalBroadcastManager.getInstance(context).registerReceiver(obj, intent_filter);
                			Logger.i(obj.getClass().getName());
                			
                			object_value.add(obj);
                			// The same list object is stored after each addition. A class that
                			// cannot be found is logged and skipped, and the remaining names still
                			// load.
                			putObjectAndroidManifestReceiver(action, object_value);

                		}
                	} catch (ClassNotFoundException e) {
                		Logger.e("wrong localpath & fail : " + paths);
	        		}
				}
				
			}
			
			if(object_value != null && object_value.size() > 0){
				Logger.i("send localbroadcast data");
				
				intent.putExtra("LOCAL_BROADCAST", "TRUE");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				return true;
			} else {
            	// sendBroadcast routes ".ACTION_COMPLETED" back into this method, so returning
            	// here stops the two from calling each other in a loop.
            	if(action.contains(".ACTION_COMPLETED")) {
            		return false;
            	}

				sendBroadcast(context, intent);
            }
			
		} catch (Exception e) {
			Logger.getTraceLog(e);
		}
		return false;
	}

	/**
	 * Returns the list previously stored for the action, or null.
	 */
	public static List<BroadcastReceiver> putObjectAndroidManifestReceiver(String action, List<BroadcastReceiver> obj) {
		return mObjectMessageArrived.put(action, obj);
	}
	
	public static void putPathAndroidManifestReceiver(String action, ArrayList<String> path) {
		mPathMessageArrived.put(action, path);
	}

	/**
	 * One-time copy of every String, Boolean, Integer and Long entry from the encrypted
	 * ".security_mobile_config" into plain ".USER_PUSH_CONFIG". It then sets KEY_IS_MIGRATION so
	 * it does not run again. Entries of other types are not copied. A failure while opening the
	 * store leaves the flag unset, so the copy is retried on the next call.
	 */
	public static void security_decryptProcess(Context context){

		boolean isMigration = PushUtils.getUserBooleanFromStorage("KEY_IS_MIGRATION", context, false);

		if(isMigration == false) {

			try {

				MasterKey masterKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
						.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
						.build();

				SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(context,
						context.getPackageName() + ".security_mobile_config",
						masterKey,
						EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
						EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

				// The map's values are used only to learn each entry's type. The value is then
				// read again through the typed getter for that type.
				Map<String, ?> entries = sharedPreferences.getAll();
				if (entries != null) {
					for (String key : entries.keySet()) {
						Object object = entries.get(key);

						try {
							if (object instanceof String) {
								String value = sharedPreferences.getString(key, "");

								// Empty keys are skipped only for strings. Boolean, int and long
								// entries are copied whatever their key.
								if (!TextUtils.isEmpty(key)) {
									PushUtils.setUserStringToStorage(key, value, context);
								}
								continue;
							}

							if (object instanceof Boolean) {
								boolean value = sharedPreferences.getBoolean(key, false);
								PushUtils.setUserBooleanToStorage(key, value, context);
								continue;
							}

							if (object instanceof Integer) {
								int value = sharedPreferences.getInt(key, 0);
								PushUtils.setUserIntToStorage(key, value, context);
								continue;
							}

							if (object instanceof Long) {
								long value = sharedPreferences.getLong(key, 0);
								PushUtils.setUserLongToStorage(key, value, context);
								continue;
							}
						} catch (Exception e){
							e.printStackTrace();
						}
					}
				}

				// Set even if single entries failed, because per-entry errors are caught inside
				// the loop.
				PushUtils.setUserBooleanToStorage("KEY_IS_MIGRATION", true, context);

			} catch (NoClassDefFoundError e){
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Central dispatch by action substring. ".ACTION_UPNS" and ".ACTION_GCM" go to local receivers
	 * under their path keys. ".ACTION_COMPLETED" goes to local receivers listed for that action
	 * and also system-wide, ordered and permission-guarded when usePermission is set. Anything
	 * else goes to the service-handler receiver when its class name is known. If routing throws,
	 * the intent is sent system-wide instead.
	 */
	public static void sendBroadcast(Context context, Intent intent) {
		if(context == null) return;
		try {
		
			// Logging only. Missing extras throw, the exception is swallowed, and dispatch goes
			// on.
			String logBundle = intent.getExtras().getString("BUNDLE");
			
			Logger.d("action : [" + intent.getAction() + "] bundle [" + logBundle + "]"
			 				+ "event type [" + intent.getExtras().getString("API_TYPE") + "]");

		} catch (Exception e) { }
		
		
		PushConfigInfo primaryInfo = PushHandler.getInstance().getPushConfigInfo(context);
		
		String push_type = primaryInfo.getPushType();	
        
		// An empty configured push type falls back to the stored EDIT_PUSH_TYPE, which decides
		// below whether only the FCM receiver path is seeded.
		if(push_type == null || push_type.equals("")) {
			push_type = getStringFromStorage("EDIT_PUSH_TYPE", context);
		}

		boolean is_gcm_receive;

		if(!TextUtils.isEmpty(push_type) && (push_type.equals("GCM") || push_type.equals("FCM"))){
			is_gcm_receive = true;
		}
		else{
			is_gcm_receive = false;
		}

        // Seeds class names before dispatch so registerAndLocalBroadcast can find a path for its
        // key. In GCM/FCM mode the UPNS and service-handler keys are not seeded by this call.
        PushUtils.initReceiver(context, is_gcm_receive);

        try {
            // The checks run in order and use contains, so an action containing several of these
            // markers takes the first branch that matches.
            if (intent.getAction().contains(".ACTION_UPNS")) {

                PushUtils.registerAndLocalBroadcast(context, intent
				, "upns-action-receiver-path", new String[]{".ACTION_UPNS"});

            } else if (intent.getAction().contains(".ACTION_GCM")) {

                PushUtils.registerAndLocalBroadcast(context, intent
				, "fcm-action-receiver-path", new String[]{".ACTION_GCM"});

            } else if (intent.getAction().contains(".ACTION_COMPLETED")) {

                boolean isMatch = PushUtils.registerAndBroadCastForAndroidManifest(context, ".ACTION_COMPLETED", intent);
                //Mainfest Receive
                if (primaryInfo.usePermission()) {
                    // The ordered broadcast reaches only receivers that hold this package's
                    // MPUSH_PERMISSION. It is sent in addition to the local delivery attempted
                    // above.
                    context.sendOrderedBroadcast(intent, context.getPackageName() + ".permission.MPUSH_PERMISSION");
                } else {
                    context.sendBroadcast(intent);
                }

                // When no listed local receivers were found, the intent is also sent locally, so
                // receivers the app registered with LocalBroadcastManager by other means still get
                // it.
                if (!isMatch) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            } else {
                // Service actions are dispatched only when a service-handler class name has been
                // seeded. Otherwise the intent is silently dropped.
                String servicehandler_path = PushUtils.getPathBroadCasstReceiver().get("service-handler-path");

                if (!TextUtils.isEmpty(servicehandler_path)) {

                    String[] local_action = new String[]{".START_PUSHSERVICE", ".STOP_PUSHSERVICE", ".STOP_PUSHSERVICE"};

                    PushUtils.registerAndLocalBroadcast(context, intent
                            , "service-handler-path", local_action);
                }
            }
        } catch (Exception e){

            // Fallback when routing threw, for example on a null action. The intent is delivered
            // system-wide instead, with each send's own failure logged.
            if (primaryInfo.usePermission()) {
                try {
                    context.sendOrderedBroadcast(intent, context.getPackageName() + ".permission.MPUSH_PERMISSION");
                } catch (Exception e2){
					Logger.getTraceLog(e2);
                }
            } else {
                try {
                    context.sendBroadcast(intent);
                } catch (Exception e2){
					Logger.getTraceLog(e2);
				}
            }
        }
	}

	/**
	 * Stores the current time in milliseconds under aliveKey. getIsAppAliveUpdateTime measures its
	 * 24-hour window from this value.
	 */
	public static void setAppAliveUpdate(Context context, String aliveKey) {
		
		if(context == null) return;

		long currentTime = System.currentTimeMillis();
		
		setLongToStorage(aliveKey, currentTime, context);
	}
	
	/**
	 * Boolean counterpart of the secure write. On failure the value goes to plain user prefs,
	 * where getBoolSecStorage's fallback finds it.
	 */
	public static void setBoolSecStorage(String key, boolean value, Context context) {

		try {

			MasterKey masterKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
					.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
					.build();

			SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(context,
					context.getPackageName() + ".security_mobile_config",
					masterKey,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

			SharedPreferences.Editor editor = sharedPreferences.edit();

			editor.putBoolean(key, value);
			editor.commit();
		} catch (GeneralSecurityException | IOException | NoClassDefFoundError e) {
			// The fallback write comes before the log call, so the value is saved even if logging
			// fails.
			setUserBooleanToStorage(key, value, context);
			Log.d("setBoolSecStorage", key + ", " + e);


		}
	}

	/**
	 * Write routing mirrors the getters: user prefs when KEY_IS_ENCRYPTION is false, the encrypted
	 * store when security indexes are off, otherwise ".PUSH_CONFIG_40" without AES. Each write
	 * commits synchronously.
	 */
	public static void setBoolToStorage(String key, boolean value, Context context) {

		boolean isEncrypt = getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true);

		if(isEncrypt == false) {
			setUserBooleanToStorage(key, value, context);
			return;
		}

		boolean isSecurityIndex = PushHandler.getInstance().getPushConfigInfo(context).getIsSecurityIndexes();

		if(!isSecurityIndex){
			setBoolSecStorage(key, value, context);
			return;
		}

		try  {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".PUSH_CONFIG_40", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			editor.commit();
		} catch(Exception e){
			Logger.getTraceLog(e);
		}
	}
	
	/**
	 * Persisted through routed boolean storage under KEY_BROADCAST_FCM.
	 */
	public static void setBroadcastFcm(Context context , boolean isBroadcastFcm){
		Logger.i("setBroadcastFcm : " + isBroadcastFcm);
		setBoolToStorage("KEY_BROADCAST_FCM", isBroadcastFcm, context);
	}

	
	/**
	 * 추가 파라미터 CUID/CNAME/STB_ID/DEVICE_ID 셋팅
	 */
	public static void setEtcParamSettings(Context context, JSONObject json) {
		// Stores each field only when it is present and non-empty, so a missing or empty field
		// keeps the earlier value. STB_ID and DEVICE_ID also update the in-memory fields used by
		// createStbDeviceUUID and getDeviceId. An exception stops the remaining fields, but fields
		// already stored stay written.
		if(json==null||context==null) return;
		try {
			String CUID = "";
			String CNAME = "";
			String STB_ID = "";
			String DEVICE_ID = "";

			if(json.has("CUID")) {
				CUID = json.getString("CUID");
			}

			if(!TextUtils.isEmpty(CUID)) {
				PushUtils.setStringToStorage("CUID", CUID, context);
			}

			if(json.has("CNAME")) {
				CNAME = json.getString("CNAME");
			}

			if(!TextUtils.isEmpty(CNAME)) {
				PushUtils.setStringToStorage("CNAME", CNAME, context);
			}

			if(json.has("STB_ID")) {
				STB_ID = json.getString("STB_ID");
			}

			if(!TextUtils.isEmpty(STB_ID)) {
				PushUtils.setStringToStorage("STB_ID", STB_ID, context);
				PushUtils.setStbId(STB_ID);
			}

			if(json.has("DEVICE_ID")) {
				DEVICE_ID = json.getString("DEVICE_ID");
			}

			if(!TextUtils.isEmpty(DEVICE_ID)) {
				PushUtils.setStringToStorage("DEVICE_ID", DEVICE_ID, context);
				PushUtils.setStbDeviceId(DEVICE_ID);
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps KEY_FCM_SEQNOS as a JSON array with the newest entry first. An older entry is kept
	 * only if it is under 24 hours old, has a non-empty id and differs from seqno. Example: stored
	 * [{id:"5", 25h old}, {id:"7", 1h old}] plus new "7" gives [{id:"7", now}], while new "9"
	 * gives [{id:"9"}, {id:"7"}].
	 */
	public static void setFCMSeqNos(Context context, String seqno) {
		if(context == null) return;

		JSONObject json = new JSONObject();

		try {
			json.put(SEQNO, seqno);
			json.put(RCV_TIME, System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			String seqnos = PushUtils.getStringFromStorage("KEY_FCM_SEQNOS", context, "");


			JSONArray save_data;
			if(TextUtils.isEmpty(seqnos)) {
				save_data = new JSONArray();
			} else {
				// A stored string that is not a valid JSON array throws here. The exception is
				// logged and the stored list is left unchanged.
				save_data = new JSONArray(seqnos);
			}

			// A fresh array is built rather than editing the stored one, which both puts the new
			// entry first and drops expired or duplicate entries in a single pass.
			JSONArray set_save_data = new JSONArray();

			// 순서대로 1개식 가져와서 비교후 setting
			set_save_data.put(json);

			for(int i = 0; i < save_data.length(); i++) {
				JSONObject item = save_data.getJSONObject(i);

				long receive_time = item.optLong(RCV_TIME);
				String receive_seqno = item.optString(SEQNO);

				// Entries lacking a time read as 0 through optLong, so they count as expired and
				// are dropped.
				boolean over_period = PushUtils.isOverPeriodTime(24, receive_time);

				// 전체적으로 한개씩 비교하면서 유효시간 지난거는 지워야 하니 저장 안한다.
				// 또한 보낼 seqno와 비교해서 중복되면 저장안한다.
				if (over_period != true && !TextUtils.isEmpty(receive_seqno)) {

					if(receive_seqno.equals(seqno) == false) {
						set_save_data.put(item);
					}

				}
			}

			PushLog.d("fcm seqnos", set_save_data.toString());
			// Written through routed string storage, so under security the whole array is stored
			// as one AES-encrypted value.
			PushUtils.setStringToStorage("KEY_FCM_SEQNOS", set_save_data.toString(), context);

		} catch (Exception e) {
			Logger.getTraceLog(e);
		}
	}
	
	/**
	 * Int counterpart of the secure write, falling back to plain user prefs when the encrypted
	 * store cannot be opened.
	 */
	public static void setIntSecStorage(String key, int value, Context context) {

		try {

			MasterKey masterKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
					.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
					.build();

			SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(context,
					context.getPackageName() + ".security_mobile_config",
					masterKey,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

			SharedPreferences.Editor editor = sharedPreferences.edit();

			editor.putInt(key, value);
			editor.commit();
		} catch (GeneralSecurityException | IOException | NoClassDefFoundError e) {
			setUserIntToStorage(key, value, context);
			Log.d("setIntSecStorage", key + ", " + e);

		}
	}

	/**
	 * Int write routing. It is the same as the boolean write, and ints in ".PUSH_CONFIG_40" are
	 * stored without AES.
	 */
	public static void setIntToStorage(String key, int value, Context context) {

		boolean isEncrypt = getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true);

		if(isEncrypt == false) {
			setUserIntToStorage(key, value, context);
			return;
		}

		boolean isSecurityIndex = PushHandler.getInstance().getPushConfigInfo(context).getIsSecurityIndexes();

		if(!isSecurityIndex && isEncrypt){
			setIntSecStorage(key, value, context);
			return;
		}

		try  {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".PUSH_CONFIG_40", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			editor.commit();
		} catch(Exception e){
			Logger.getTraceLog(e);
		}
	}

	/**
	 * Stored through routed long storage. A value of 0 makes getKeepAliveTime return the default
	 * instead.
	 */
	public static void setKeepAliveTime(long milliSecond, Context context) {
		setLongToStorage("KEEPALIVE_INTERVAL", milliSecond, context);
	}
	
	public static void setLastConnInterval(long time, Context context) {
		setLongToStorage("CBS_LASTCONNECTION_INTERVAL", time, context);
	}

	public static void setLongSecStorage(String key, long value, Context context) {

		try {

			MasterKey masterKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
					.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
					.build();

			SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(context,
					context.getPackageName() + ".security_mobile_config",
					masterKey,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

			SharedPreferences.Editor editor = sharedPreferences.edit();

			editor.putLong(key, value);
			editor.commit();
		} catch (GeneralSecurityException | IOException | NoClassDefFoundError e) {
			setUserLongToStorage(key, value, context);
			Log.d("setLongSecStorage", key + ", " + e);

		}
	}

	/**
	 * Long write routing. It is the same as the boolean write, and longs in ".PUSH_CONFIG_40" are
	 * stored without AES.
	 */
	public static void setLongToStorage(String key, long value, Context context) {

		boolean isEncrypt = getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true);

		if(isEncrypt == false) {
			setUserLongToStorage(key, value, context);
			return;
		}

		boolean isSecurityIndex = PushHandler.getInstance().getPushConfigInfo(context).getIsSecurityIndexes();

		if(!isSecurityIndex && isEncrypt){
			setLongSecStorage(key, value, context);
			return;
		}

		try  {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".PUSH_CONFIG_40", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.commit();
		} catch(Exception e){
			Logger.getTraceLog(e);
		}
	}
	
	/**
	 * Stored through routed long storage. A value of 0 reads back as 180 in getMqttKeepAliveTime.
	 */
	public static void setMqttKeepAliveTime(long milliSecond, Context context) {
		setLongToStorage("KEY_MQTT_KEEPALIVE_INTERVAL", milliSecond, context);
	}

	public static void setMqttKeepAliveWaitSecs(long milliSecond, Context context) {
		setLongToStorage("KEY_MQTT_KEEPALIVE_WAITSECS", milliSecond, context);
	}

	/**
	 * Keeps KEY_UPNS_SEQNOS as a comma-separated list of at most 10 unique ids, dropping the
	 * oldest first. Example: stored "1,...,10" plus "11" gives "2,...,11". A seqno already present
	 * leaves the order unchanged. An empty store saves seqno alone.
	 */
	public static void setPushSeqNos(Context context, String seqno) {
		if (context == null) return;
		
		try {
			String seqnos = getStringFromStorage("KEY_UPNS_SEQNOS", context, "");
			
			StringBuffer send_seqnos = new StringBuffer();
			
			if (!TextUtils.isEmpty(seqnos)) {
				String [] seqno_arr =  seqnos.split(",");
				ArrayList<String> seqno_mem = new ArrayList<String>(Arrays.asList(seqno_arr));
				
				if(seqno_mem.contains(seqno) == false) {
					seqno_mem.add(seqno);
					
					// The size is checked only right after an addition, so a list that held 10
					// stays at 10.
					if(seqno_mem.size() > 10) {
						seqno_mem.remove(0);
					}
				}
			
				
				// The loop below reuses the seqno variable for list elements. After it, seqno
				// holds the last element, which is appended without a trailing comma.
				int lastkey = seqno_mem.size() - 1;
				
				for(int i = 0; i < seqno_mem.size() - 1; i++) {
					seqno = seqno_mem.get(i);
					send_seqnos.append(seqno).append(",");
				}
				seqno = seqno_mem.get(lastkey);
			} 
			
			send_seqnos.append(seqno);
			PushUtils.setStringToStorage("KEY_UPNS_SEQNOS", send_seqnos.toString(), context);
			
		} catch (Exception e) {
			Logger.getTraceLog(e);
		}
		
	}

	public static void setRefreshTokenRegist(Context context , boolean isRegist) {

		Logger.i("refresh token : " + isRegist);

		PushUtils.setBoolToStorage("KEY_REFRESH_TOKEN_REGIST", isRegist, context);
	}
	
	/**
	 * String counterpart of the secure write. Its plain fallback is where getStringSecStorage's
	 * fallback reads.
	 */
	public static void setSecStorage(String key, String value, Context context) {
		try {

			MasterKey masterKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
					.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
					.build();

			SharedPreferences sharedPreferences = EncryptedSharedPreferences.create(context,
					context.getPackageName() + ".security_mobile_config",
					masterKey,
					EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

			SharedPreferences.Editor editor = sharedPreferences.edit();

			editor.putString(key, value);
			editor.commit();
		} catch (GeneralSecurityException | IOException | NoClassDefFoundError e) {
			setUserStringToStorage(key, value, context);
			Log.d("setSecStorage", key + ", " + e);


		}
	}
	
	/**
	 * Only the in-memory field changes. setEtcParamSettings also persists DEVICE_ID.
	 */
	public static void setStbDeviceId(String stbDeviceId) {
		mStbDeviceId = stbDeviceId;
	}
	
	public static void setStbId(String stdId) {
		PushLog.d("setStbId", "setStbId: " + stdId);
		mStdId = stdId;
	}
	
	/**
	 * String write routing. With security indexes on and KEY_IS_SECURITY true, both key and value
	 * are AES-encrypted before the ".PUSH_CONFIG_40" write, matching getStringFromStorage's
	 * encrypted-key lookup.
	 */
	public static void setStringToStorage(String key, String value, Context context) {

		boolean isEncrypt = getUserBooleanFromStorage("KEY_IS_ENCRYPTION", context, true);

		if(isEncrypt == false) {
			setUserStringToStorage(key, value, context);
			return;
		}

		boolean isSecurityIndex = PushHandler.getInstance().getPushConfigInfo(context).getIsSecurityIndexes();

		if(!isSecurityIndex && isEncrypt){
			setSecStorage(key, value, context);
			return;
		}

		try {

			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".PUSH_CONFIG_40", Context.MODE_MULTI_PROCESS);

			SharedPreferences.Editor editor = prefs.edit();

			if (isSecurity(context)) {

				PushAESUtil aes = PushAESUtil.getInstance(context);

				// If encryption throws, the pair is stored with whatever was encrypted so far.
				// When both stay plain, getStringFromStorage reads them back through its plain-key
				// fallback.
				try {
					key = aes.encrypt(key);
					value = aes.encrypt(value);
				} catch (Exception e) {

					PushLog.d("setStringToStorage", "setStringToStorage packge: " +
							"" +
							" - key: " + key +
							" - value: " + value
					);

				}
			}

			editor.putString(key, value);
			editor.commit();
		} catch(Exception e){
			Logger.getTraceLog(e);
		}
	}
	
	public static void setUseDumy(Context context, boolean isUseDumy) {
		if(context == null) return;

		PushUtils.setBoolToStorage("USE_DUMY", isUseDumy, context);
	}

	/**
	 * Writes straight to the plain user-prefs file with a synchronous commit. Routing flags such
	 * as KEY_IS_ENCRYPTION and KEY_IS_MIGRATION are stored this way.
	 */
	public static void setUserBooleanToStorage(String key, boolean value, Context context) {
		try  {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".USER_PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			editor.commit();
		} catch(Exception e){
			Logger.getTraceLog(e);
		}
	}

	public static void setUserIntToStorage(String key, int value, Context context) {
		try  {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".USER_PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			editor.commit();
		} catch(Exception e){
			Logger.getTraceLog(e);
		}
	}

	public static void setUserLongToStorage(String key, long value, Context context) {
		try  {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".USER_PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.commit();
		} catch(Exception e){
			Logger.getTraceLog(e);
		}
	}

	public static void setUserStringToStorage(String key, String value, Context context) {
		try  {
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + ".USER_PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		} catch(Exception e){
			Logger.getTraceLog(e);
		}
	}
	
	/**
	 * Memory-only counterpart of setStringToStorage. The value is lost when the process ends.
	 * Under security both key and value are encrypted, so getVariable must apply the same
	 * encryption to find it.
	 */
	public static void setVariable(Context context, String key, String value) {

    	if(context == null) return;

    	if (isSecurity(context)) {

			PushAESUtil aes = PushAESUtil.getInstance(context);

			try {
				key = aes.encrypt(key);
				value = aes.encrypt(value);
			} catch (Exception e) {

				PushLog.d("setStringToStorage", "setStringToStorage packge: " +
						"" +
						" - key: " + key +
						" - value: " + value
				);

			}
		}

    	// mHashMap is public and can be set to null from outside. Recreating it here keeps the put
    	// below from throwing.
    	if(mHashMap == null) {
    		PushUtils.mHashMap = new HashMap<String, String>();
    	}
    	
    	PushUtils.mHashMap.put(key, value);
    }

	/**
	 * Runs only when KEY_IS_TOKEN_ACQUIRE_INFO is true. The toast is posted to the main looper, so
	 * the calling thread is not blocked.
	 */
	public static void showFailAcquireToken(final Context context) {
        if (context == null) return;

        // The stored flag defaults to false, so no toast is shown unless the flag was set
        // explicitly.
        boolean flag = PushUtils.getBoolFromStorage("KEY_IS_TOKEN_ACQUIRE_INFO", context, false);
        if (!flag) return;

		try {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "Failed to acquire fcm token", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			Logger.getTraceLog(e);
		}
    }

}
