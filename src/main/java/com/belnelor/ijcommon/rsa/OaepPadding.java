/*
 * Encodes a message for RSA with OAEP. pad builds labelHash || zero bytes || 0x01 || message and
 * masks it with an MGF1 mask from a random seed. It then masks the seed with a mask from the
 * masked block, giving maskedSeed || maskedBlock of exactly blockSize bytes. unpad undoes the two
 * masks in reverse order and checks the structure. The digest, random source and Mgf1 are fields
 * reused across calls, and the label becomes an empty array on first use.
 */
package com.belnelor.ijcommon.rsa;

import com.belnelor.ijcommon.crypto.Padding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class OaepPadding extends Padding
{
    private MessageDigest digest;
    private int hashLength;
    private SecureRandom random;
    private Mgf1 mgf;
    private byte[] label;
    
    public OaepPadding() {
        this(new SecureRandom());
    }
    
    public OaepPadding(final SecureRandom random) {
        try {
            this.digest = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException("No SHA-1 implementation found.");
        }
        this.hashLength = this.digest.getDigestLength();
        this.random = random;
        this.mgf = new Mgf1();
    }
    
    /**
     * Lets the label hash and the mask function use different digests; hashLength follows the
     * label digest, which sets the seed and label-hash sizes.
     */
    public OaepPadding(final SecureRandom random, final MessageDigest digest, final MessageDigest mgfDigest) {
        this.digest = digest;
        this.hashLength = digest.getDigestLength();
        this.random = random;
        this.mgf = new Mgf1(mgfDigest);
    }
    
    /**
     * XORs the shorter array into a copy of the longer one.
     */
    private static byte[] xor(byte[] first, byte[] second) {
        // Swapping makes first the longer array, so the result has the longer length; in this
        // class both inputs always have the same length.
        if (first.length <= second.length) {
            final byte[] swap = second;
            second = first;
            first = swap;
        }
        final byte[] result = new byte[first.length];
        System.arraycopy(first, 0, result, 0, first.length);
        for (int i = 0; i < second.length; ++i) {
            result[i] ^= second[i];
        }
        return result;
    }
    
    @Override
    public final byte[] pad(final byte[] data, final int blockSize) throws IllegalBlockSizeException {
        if (this.label == null) {
            this.label = new byte[0];
        }
        // Room is needed for the seed, the label hash and the 0x01 byte: with SHA-1 (h = 20) and a
        // 128-byte block at most 87 message bytes fit.
        if (data.length > blockSize - this.hashLength * 2 - 1) {
            throw new IllegalBlockSizeException("Message too long.");
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] zeros = new byte[blockSize - data.length - this.hashLength * 2 - 1];
        this.digest.reset();
        final byte[] labelHash = this.digest.digest(this.label);
        // ByteArrayOutputStream.write does not throw IOException; the catch only satisfies the
        // checked signature.
        try {
            out.write(labelHash);
            out.write(zeros);
            out.write(1);
            out.write(data);
        }
        catch (IOException ex) {}
        final byte[] dataBlock = out.toByteArray();
        final byte[] seed = new byte[this.hashLength];
        this.random.nextBytes(seed);
        // The data block is blockSize - hashLength long, e.g. 20 + 77 zeros + 1 + 10 = 108 for a
        // 10-byte message in a 128-byte block.
        final byte[] maskedBlock = xor(dataBlock, this.mgf.generateMask(seed, blockSize - this.hashLength));
        // The seed mask depends on the already-masked block, so these steps must run in this order
        // and unpad must undo them in reverse.
        final byte[] maskedSeed = xor(seed, this.mgf.generateMask(maskedBlock, this.hashLength));
        out.reset();
        try {
            out.write(maskedSeed);
            out.write(maskedBlock);
        }
        catch (IOException ex2) {}
        return out.toByteArray();
    }
    
    @Override
    public final byte[] unpad(final byte[] data, final int blockSize) throws BadPaddingException {
        if (data.length < this.hashLength * 2 + 1) {
            throw new BadPaddingException("Message not properly OAEP-encoded.");
        }
        if (this.label == null) {
            this.label = new byte[0];
        }
        final byte[] maskedSeed = new byte[this.hashLength];
        System.arraycopy(data, 0, maskedSeed, 0, maskedSeed.length);
        final byte[] maskedBlock = new byte[data.length - this.hashLength];
        System.arraycopy(data, this.hashLength, maskedBlock, 0, data.length - this.hashLength);
        // Recovers the seed first from the masked block, then uses it to unmask the data block.
        final byte[] seed = xor(maskedSeed, this.mgf.generateMask(maskedBlock, this.hashLength));
        final byte[] dataBlock = xor(maskedBlock, this.mgf.generateMask(seed, data.length - this.hashLength));
        this.digest.reset();
        final byte[] labelHash = this.digest.digest(this.label);
        final byte[] hashPart = new byte[this.hashLength];
        System.arraycopy(dataBlock, 0, hashPart, 0, hashPart.length);
        if (!Arrays.equals(labelHash, hashPart)) {
            throw new BadPaddingException("Hashing error");
        }
        // Skip the zero bytes up to the 0x01 separator; any other non-zero byte is bad padding
        int index;
        for (int i = index = this.hashLength; dataBlock[i] != 1; ++i) {
            if (dataBlock[i] != 0) {
                throw new BadPaddingException("Message not properly OAEP-encoded.");
            }
            // index tracks the separator position; reaching the end without a 0x01 means the block
            // holds no message.
            if ((index = i + 1) == dataBlock.length) {
                throw new BadPaddingException("No source found after padding.");
            }
        }
        // The message is everything after the 0x01; it is empty if the separator is the last byte.
        final int start = index + 1;
        final byte[] message = new byte[dataBlock.length - start];
        System.arraycopy(dataBlock, start, message, 0, dataBlock.length - start);
        return message;
    }
}
