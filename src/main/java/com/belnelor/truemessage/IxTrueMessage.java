package com.belnelor.truemessage;

import com.belnelor.ixSmart.util.HexUtils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts input one key at a time. Each key is an entry of 32 bytes: a random 16-byte IV and the
 * key's bytes (UTF-8, at most 15) under AES-256-CBC with PKCS#5 padding. build() gives the entries
 * in order as hex (64 characters each), buildKey() the AES key as hex. CryptoBuffer reads them back.
 * Mode 0 makes a random key; mode 1 derives it from a password (PBKDF2 with a random salt).
 */
public class IxTrueMessage {
	static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	static final int ENTRY_SIZE = 32;
	static final int IV_SIZE = 16;
	private static final int KEY_SIZE = 32;

	private final int mode;
	private final String password;
	private final SecureRandom random = new SecureRandom();
	private final ArrayList<byte[]> entries = new ArrayList<byte[]>();
	private byte[] key;

	public IxTrueMessage(int mode) {
		this.mode = mode;
		this.password = null;
	}

	public IxTrueMessage(int mode, String password) throws GeneralSecurityException {
		if (mode == 1 && (password == null || password.length() == 0)) {
			throw new GeneralSecurityException("mode 1 needs a password");
		}
		this.mode = mode;
		this.password = password;
	}

	/**
	 * Makes the key. Returns false if the platform cannot.
	 */
	public boolean genKey() {
		try {
			if (mode == 1) {
				byte[] salt = new byte[16];
				random.nextBytes(salt);
				PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1000, KEY_SIZE * 8);
				key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			} else {
				key = new byte[KEY_SIZE];
				random.nextBytes(key);
			}
			return true;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	public void insertKey(String character) {
		insertKey(character.getBytes(Charset.forName("UTF-8")));
	}

	public void insertKey(byte[] character) {
		try {
			byte[] iv = new byte[IV_SIZE];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] sealed = cipher.doFinal(character);
			byte[] entry = new byte[ENTRY_SIZE];
			System.arraycopy(iv, 0, entry, 0, IV_SIZE);
			System.arraycopy(sealed, 0, entry, IV_SIZE, sealed.length); // a key of 16 bytes or more does not fit
			entries.add(entry);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Removes the last entry, if any.
	 */
	public void delete() {
		if (!entries.isEmpty()) {
			entries.remove(entries.size() - 1);
		}
	}

	public String build() {
		StringBuilder out = new StringBuilder();
		for (byte[] entry : entries) {
			out.append(HexUtils.toHexString(entry));
		}
		return out.toString();
	}

	public String buildKey() {
		return HexUtils.toHexString(key);
	}
}
