/*
 * Expands a seed into a mask of any requested length by hashing the seed followed by a 4-byte
 * counter 0, 1, 2, … and joining the digests. One MessageDigest instance is held and reused by
 * every call, so calls on the same object share its state.
 */
package com.belnelor.ijcommon.rsa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MGF1 mask generation function; uses SHA-1 unless another digest is given.
 */
public final class Mgf1
{
    private MessageDigest digest;
    private int digestLength;
    
    public Mgf1() {
        try {
            this.digest = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException("No SHA-1 implementation found.");
        }
        this.digestLength = this.digest.getDigestLength();
    }
    
    public Mgf1(final MessageDigest digest) {
        this.digest = digest;
        this.digestLength = digest.getDigestLength();
    }
    
    public final byte[] generateMask(final byte[] seed, final int maskLength) {
        // Rounds up to whole digests: with SHA-1 (20 bytes) and maskLength 108 this is 6 blocks,
        // 120 bytes, of which the first 108 are kept.
        final int blockCount = (int)Math.ceil(maskLength / (double)this.digestLength);
        final byte[] output = new byte[blockCount * this.digestLength];
        this.digest.reset();
        for (int i = 0; i < blockCount; ++i) {
            this.digest.update(seed);
            // Big-endian 32-bit counter
            this.digest.update(new byte[] { (byte)(i >>> 24), (byte)(i >>> 16), (byte)(i >>> 8), (byte)i });
            final byte[] hash = this.digest.digest();
            System.arraycopy(hash, 0, output, i * this.digestLength, this.digestLength);
        }
        final byte[] mask = new byte[maskLength];
        System.arraycopy(output, 0, mask, 0, maskLength);
        return mask;
    }
}
