package com.belnelor.keycryptm.plugins;

import com.belnelor.ixSmart.util.Base64;
import com.belnelor.ixSmart.util.HexUtils;
import com.belnelor.truemessage.IxTrueMessage;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Re-encrypts input for a server: the plain input goes into a new IxTrueMessage (one entry per
 * byte) under a fresh key, and that key, encrypted with the server's RSA public key
 * (RSA/ECB/PKCS1Padding), is the master key (hex). The server key is the Base64 of its X.509
 * encoding.
 */
public class IxCryptoPlugin {
	private final PublicKey serverKey;
	private String masterKey;

	public IxCryptoPlugin(String serverKey) throws GeneralSecurityException {
		byte[] encoded = Base64.decode(serverKey);
		if (encoded == null) {
			throw new GeneralSecurityException("server key is not Base64");
		}
		this.serverKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}

	/**
	 * Returns the encrypted data as hex, or null when encryption fails.
	 */
	public String encrypt(byte[] plain) {
		IxTrueMessage message = new IxTrueMessage(0);
		if (!message.genKey()) {
			return null;
		}
		for (int i = 0; i < plain.length; i++) {
			message.insertKey(new byte[] { plain[i] });
		}
		byte[] key = HexUtils.toByteArray(message.buildKey());
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, serverKey);
			masterKey = HexUtils.toHexString(cipher.doFinal(key));
		} catch (GeneralSecurityException e) {
			return null;
		}
		return message.build();
	}

	/**
	 * The key of the last encrypt, encrypted for the server.
	 */
	public String getMasterKey() {
		return masterKey;
	}
}
