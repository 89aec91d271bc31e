package com.belnelor.ijcommon.rsa;

import com.belnelor.ijcommon.crypto.Padding;

/**
 * Pads with zero bytes followed by a final byte holding the pad length.
 * Input that is already block-aligned is left unchanged.
 */
public final class AnsiX923Padding extends Padding
{
    @Override
    public final byte[] pad(byte[] data, int blockSize) {
        final int padLength = blockSize - data.length % blockSize;
        if (padLength == 0 || padLength == blockSize) {
            return data;
        }
        final byte[] padded = new byte[data.length + padLength];
        System.arraycopy(data, 0, padded, 0, data.length);
        for (int i = 0; i < padLength - 1; ++i) {
            padded[data.length + i] = 0;
        }
        padded[padded.length - 1] = (byte)padLength;
        return padded;
    }
    
    @Override
    public final byte[] unpad(byte[] data, final int blockSize) {
        final byte padLength = data[data.length - 1];
        if (padLength >= blockSize) {
            return data;
        }
        // All bytes before the length byte must be zero, otherwise the data is returned as is
        for (int i = 2; i < padLength + 1; ++i) {
            if (data[data.length - i] != 0) {
                return data;
            }
        }
        if (data.length % blockSize == 0 && padLength < 0) {
            return data;
        }
        final byte[] unpadded = new byte[data.length - padLength];
        System.arraycopy(data, 0, unpadded, 0, unpadded.length);
        data = unpadded;
        return data;
    }
}
