/*
 * Wraps a block-cipher engine chosen by name, SEED or ARIA, and forwards encrypt and decrypt calls
 * to it. init sets the engine's mode and stores a key for the one-argument encrypt and decrypt, so
 * init must come before them. The two-argument forms take the key per call but still use the
 * engine's current mode.
 */
package com.belnelor.ixSmart.cryptolite;

import com.belnelor.ixSmart.cryptolite.engine.AriaEngine;
import com.belnelor.ixSmart.cryptolite.engine.SeedEngine;

import java.security.NoSuchAlgorithmException;

public class IxCipher
{
    public static final int MODE_ECB = 1;
    public static final int MODE_CBC = 2;
    public static final String ALGORITHM_ARIA256 = "ARIA";
    public static final String ALGORITHM_SEED128 = "SEED";
    private CipherEngine engine;
    private KeySpec keySpec;
    
    private IxCipher(final CipherEngine engine) {
        this.engine = engine;
    }
    
    /**
     * Only the exact strings "SEED" and "ARIA" are accepted, matching the ALGORITHM_ constants;
     * any other name throws NoSuchAlgorithmException.
     */
    public static IxCipher getInstance(final String s) throws NoSuchAlgorithmException {
        CipherEngine engine = null;
        if (s.equals("SEED")) {
            engine = new SeedEngine();
        }
        else {
            if (!s.equals("ARIA")) {
                throw new NoSuchAlgorithmException(String.valueOf(s) + " not found");
            }
            engine = new AriaEngine();
        }
        return new IxCipher(engine);
    }
    
    public final void init(final int mode, final KeySpec keySpec) {
        this.engine.setMode(mode);
        this.keySpec = keySpec;
    }
    
    public final byte[] decrypt2(final byte[] array, final KeySpec keySpec) {
        return this.engine.decrypt(array, keySpec);
    }
    
    public byte[] decrypt(final byte[] array) {
        return this.engine.decrypt(array, this.keySpec);
    }
    
    public byte[] encrypt(final byte[] array) {
        return this.engine.encrypt(array, this.keySpec);
    }
    
    public byte[] encrypt(final byte[] array, final KeySpec keySpec) {
        return this.engine.encrypt(array, keySpec);
    }
}
