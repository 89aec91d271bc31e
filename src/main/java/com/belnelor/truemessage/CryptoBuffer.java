package com.belnelor.truemessage;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts what IxTrueMessage built: the whole input, or one entry. Returns null when the data or
 * key does not fit.
 */
public final class CryptoBuffer {

	private CryptoBuffer() {
	}

	public static byte[] getPlain(byte[] data, byte[] key) {
		if (data == null || data.length % IxTrueMessage.ENTRY_SIZE != 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length / IxTrueMessage.ENTRY_SIZE; i++) {
			byte[] entry = getPlain(data, key, i);
			if (entry == null) {
				return null;
			}
			out.write(entry, 0, entry.length);
		}
		return out.toByteArray();
	}

	public static byte[] getPlain(byte[] data, byte[] key, int index) {
		int offset = index * IxTrueMessage.ENTRY_SIZE;
		if (data == null || key == null || index < 0 || offset + IxTrueMessage.ENTRY_SIZE > data.length) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(IxTrueMessage.TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
					new IvParameterSpec(data, offset, IxTrueMessage.IV_SIZE));
			return cipher.doFinal(data, offset + IxTrueMessage.IV_SIZE, IxTrueMessage.ENTRY_SIZE - IxTrueMessage.IV_SIZE);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	public static String getPlainText(byte[] data, byte[] key) {
		byte[] plain = getPlain(data, key);
		return (plain == null) ? null : new String(plain, Charset.forName("UTF-8"));
	}
}
