package com.belnelor.ixSmart.cryptolite.engine;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.ARIAEngine;

/**
 * ARIA (a 32-byte key gives ARIA-256), through BouncyCastle's engine.
 */
public class AriaEngine extends BlockCipherEngine {

    BlockCipher newEngine() {
        return new ARIAEngine();
    }
}
