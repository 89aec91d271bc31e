package m.client.push.library.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import m.client.push.library.PushHandler;

/**
 * AES (CBC, PKCS#5) for the library's stored keys and values, the encrypted config asset and the
 * PBK message key. The 16-character key is built from an index list ("0x4ba 0x36e ..."): the
 * config's security indexes for storage, the stored KEY_INDEX for the config asset. Encryption
 * is deterministic (the key is also the IV), so an encrypted key finds its stored entry.
 */
public class PushAESUtil {
	private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	private static PushAESUtil sInstance;
	private static String sInstanceIndexes;
	/** The key of the last index list given to the constructor; decryptToBytes uses it. */
	private static String sAssetKey;

	private final String mKey;

	public PushAESUtil(Context context, String keyIndex) {
		mKey = keyFromIndexes(keyIndex);
		sAssetKey = mKey;
	}

	private PushAESUtil(String indexes) {
		mKey = keyFromIndexes(indexes);
	}

	/** The storage cipher, keyed by the config's security indexes. */
	public static synchronized PushAESUtil getInstance(Context context) {
		String indexes = PushHandler.getInstance().getPushConfigInfo(context).getSecurityIndexes();
		if (sInstance == null || !indexes.equals(sInstanceIndexes)) {
			sInstance = new PushAESUtil(indexes);
			sInstanceIndexes = indexes;
		}
		return sInstance;
	}

	private static String keyFromIndexes(String indexes) {
		StringBuilder key = new StringBuilder();
		for (String index : indexes.trim().split("\\s+")) {
			if (index.isEmpty()) {
				continue;
			}
			key.append(CHARS.charAt(Integer.decode(index) % CHARS.length()));
		}
		while (key.length() < 16) {
			key.append(key.length() == 0 ? "0" : key.toString());
		}
		return key.substring(0, 16);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
		return cipher;
	}

	public String encrypt(String plain) throws Exception {
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, mKey).doFinal(plain.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public String decrypt(String encrypted) throws Exception {
		byte[] plain = cipher(Cipher.DECRYPT_MODE, mKey).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
		return new String(plain, StandardCharsets.UTF_8);
	}

	/** The message key (PBK), held encrypted: decrypt(getkey()) gives the 16-character key. */
	public String getkey() throws Exception {
		return encrypt(mKey);
	}

	/** Decrypts a whole encrypted asset with the key of the last PushAESUtil(context, keyIndex). */
	public static byte[] decryptToBytes(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return cipher(Cipher.DECRYPT_MODE, sAssetKey).doFinal(out.toByteArray());
	}
}
