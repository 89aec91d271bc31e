package m.client.push.library.seed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED decryption of encrypted push fields (UPNC messages, PBK/PVK payloads), through
 * BouncyCastle's SEEDEngine: CBC with PKCS#7 padding; the 32-character key gives the 16-byte
 * SEED key (first half) and the IV (second half).
 */
public class SEED {

	public static byte[] decryptFromBase64(String base64, String key) throws Exception {
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		byte[] iv = new byte[16];
		byte[] seedKey = new byte[16];
		System.arraycopy(keyBytes, 0, seedKey, 0, 16);
		System.arraycopy(keyBytes, keyBytes.length >= 32 ? 16 : 0, iv, 0, 16);

		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
		cipher.init(false, new ParametersWithIV(new KeyParameter(seedKey), iv));

		byte[] input = Base64.decode(base64, Base64.DEFAULT);
		byte[] output = new byte[cipher.getOutputSize(input.length)];
		int length = cipher.processBytes(input, 0, input.length, output, 0);
		length += cipher.doFinal(output, length);

		byte[] result = new byte[length];
		System.arraycopy(output, 0, result, 0, length);
		return result;
	}
}
