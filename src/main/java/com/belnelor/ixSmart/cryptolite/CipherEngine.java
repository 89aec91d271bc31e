package com.belnelor.ixSmart.cryptolite;

/**
 * A block cipher in ECB (IxCipher.MODE_ECB) or CBC (IxCipher.MODE_CBC) mode with PKCS#7 padding.
 */
public interface CipherEngine {

    void setMode(int mode);

    byte[] encrypt(byte[] data, KeySpec keySpec);

    byte[] decrypt(byte[] data, KeySpec keySpec);
}
