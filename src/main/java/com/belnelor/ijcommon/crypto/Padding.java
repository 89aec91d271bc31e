package com.belnelor.ijcommon.crypto;

import java.security.GeneralSecurityException;

/**
 * A padding scheme: pad fills data up to blockSize bytes (or a multiple of it), unpad takes the
 * filler off again.
 */
public abstract class Padding {

    public abstract byte[] pad(byte[] data, int blockSize) throws GeneralSecurityException;

    public abstract byte[] unpad(byte[] data, int blockSize) throws GeneralSecurityException;
}
