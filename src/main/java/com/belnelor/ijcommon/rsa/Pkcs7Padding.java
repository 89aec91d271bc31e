/*
 * Adds and removes padding in which every pad byte holds the pad count; unpad returns its input
 * unchanged instead of failing when the padding does not match.
 */
package com.belnelor.ijcommon.rsa;

import com.belnelor.ijcommon.crypto.Padding;

public final class Pkcs7Padding extends Padding
{
    @Override
    public final byte[] pad(final byte[] data, int blockSize) {
        final int padLength = blockSize - data.length % blockSize;
        // From here on blockSize holds the number of pad bytes
        if (padLength != 0) {
            blockSize = padLength;
        }
        // padLength is always 1..blockSize, so the reassignment above always happens: 5 bytes in
        // an 8-byte block get three 0x03 bytes, and 8 bytes get eight 0x08 bytes.
        final byte[] padded = new byte[data.length + blockSize];
        System.arraycopy(data, 0, padded, 0, data.length);
        for (int i = 0; i < blockSize; ++i) {
            padded[data.length + i] = (byte)blockSize;
        }
        return padded;
    }
    
    @Override
    public final byte[] unpad(final byte[] data, final int blockSize) {
        final byte padLength = data[data.length - 1];
        if (padLength > blockSize) {
            return data;
        }
        for (int i = 2; i < padLength + 1; ++i) {
            if (data[data.length - i] != padLength) {
                return data;
            }
        }
        if (data.length % blockSize == 0 && padLength < 0) {
            return data;
        }
        final byte[] unpadded = new byte[data.length - padLength];
        System.arraycopy(data, 0, unpadded, 0, unpadded.length);
        return unpadded;
    }
}
