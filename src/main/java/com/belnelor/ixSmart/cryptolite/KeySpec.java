package com.belnelor.ixSmart.cryptolite;

/**
 * A key and the IV that goes with it (the IV is used in CBC mode only).
 */
public class KeySpec {
    private final byte[] key;
    private final byte[] iv;

    public KeySpec(final byte[] key, final byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public final byte[] getKey() {
        return this.key;
    }

    public final byte[] getIv() {
        return this.iv;
    }
}
