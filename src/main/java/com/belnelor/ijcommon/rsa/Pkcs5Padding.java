/*
 * Pads to a whole number of blocks with bytes that each hold the pad count, and strips such
 * padding, throwing ShortBufferException when it does not check out.
 */
package com.belnelor.ijcommon.rsa;

import com.belnelor.ijcommon.crypto.Padding;

import javax.crypto.ShortBufferException;

public final class Pkcs5Padding extends Padding
{
    @Override
    public final byte[] pad(final byte[] data, final int blockSize) {
        final int remainder = data.length % blockSize;
        // Aligned input still gets a full block: 16 bytes with blockSize 16 become 32, while 13
        // bytes get three bytes of 0x03.
        final byte[] padded = new byte[data.length + blockSize - remainder];
        System.arraycopy(data, 0, padded, 0, data.length);
        for (int i = data.length; i < padded.length; ++i) {
            padded[i] = (byte)(blockSize - remainder);
        }
        return padded;
    }
    
    @Override
    public final byte[] unpad(final byte[] data, final int blockSize) throws ShortBufferException {
        // Masking turns the last byte into an unsigned count from 0 to 255.
        final int padLength = data[data.length - 1] & 0xFF;
        if (padLength <= 0 || padLength > blockSize) {
            throw new ShortBufferException();
        }
        int length = data.length;
        for (int i = 0; i < padLength; ++i) {
            if (data[--length] != padLength) {
                throw new ShortBufferException();
            }
        }
        final byte[] unpadded = new byte[length];
        System.arraycopy(data, 0, unpadded, 0, length);
        return unpadded;
    }
}
