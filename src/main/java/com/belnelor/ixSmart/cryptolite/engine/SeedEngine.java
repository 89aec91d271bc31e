package com.belnelor.ixSmart.cryptolite.engine;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;

/**
 * SEED-128, through BouncyCastle's engine.
 */
public class SeedEngine extends BlockCipherEngine {

    BlockCipher newEngine() {
        return new SEEDEngine();
    }
}
