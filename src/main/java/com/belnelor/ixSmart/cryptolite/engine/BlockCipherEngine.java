package com.belnelor.ixSmart.cryptolite.engine;

import com.belnelor.ixSmart.cryptolite.CipherEngine;
import com.belnelor.ixSmart.cryptolite.IxCipher;
import com.belnelor.ixSmart.cryptolite.KeySpec;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Runs a BouncyCastle block cipher engine in ECB or CBC mode with PKCS#7 padding.
 */
abstract class BlockCipherEngine implements CipherEngine {
    private int mode = IxCipher.MODE_ECB;

    abstract BlockCipher newEngine();

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final byte[] encrypt(byte[] data, KeySpec keySpec) {
        return run(true, data, keySpec);
    }

    /**
     * Text that does not decrypt to a valid padding gives an empty array.
     */
    public final byte[] decrypt(byte[] data, KeySpec keySpec) {
        return run(false, data, keySpec);
    }

    private byte[] run(boolean encrypting, byte[] data, KeySpec keySpec) {
        BlockCipher engine = newEngine();
        PaddedBufferedBlockCipher cipher;
        KeyParameter key = new KeyParameter(keySpec.getKey());
        if (mode == IxCipher.MODE_CBC) {
            cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(engine), new PKCS7Padding());
            cipher.init(encrypting, new ParametersWithIV(key, keySpec.getIv()));
        } else {
            cipher = new PaddedBufferedBlockCipher(engine, new PKCS7Padding());
            cipher.init(encrypting, key);
        }
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            length += cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            return new byte[0];
        }
        byte[] result = new byte[length];
        System.arraycopy(out, 0, result, 0, length);
        return result;
    }
}
