/*
 * Builds and strips PKCS#1 v1.5 block type 2 padding: 0x02, at least eight random non-zero filler
 * bytes, a 0x00 marker, then the message, totalling blockSize bytes. unpad checks the leading
 * 0x02, finds the first zero byte and returns what follows.
 */
package com.belnelor.ijcommon.rsa;

import com.belnelor.ijcommon.crypto.Padding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class Pkcs1Padding extends Padding
{
    private SecureRandom random;
    
    public Pkcs1Padding() {
        this(new SecureRandom());
    }
    
    public Pkcs1Padding(final SecureRandom random) {
        this.random = random;
    }
    
    @Override
    public final byte[] pad(final byte[] data, final int blockSize) throws IllegalBlockSizeException {
        // Ten bytes are reserved for the 0x02, the marker and at least eight filler bytes; a
        // 128-byte block takes up to 118 message bytes.
        if (data.length > blockSize - 10) {
            throw new IllegalBlockSizeException("Message is too long.");
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] filler = new byte[blockSize - data.length - 2];
        // Random non-zero filler bytes
        for (int i = 0; i < filler.length; ++i) {
            // nextInt(255) gives 0..254, so each filler byte is 1..255 and never looks like the
            // 0x00 marker.
            filler[i] = (byte)(this.random.nextInt(255) + 1);
        }
        try {
            out.write(2);
            out.write(filler);
            out.write(0);
            out.write(data);
        }
        catch (IOException ex) {}
        return out.toByteArray();
    }
    
    @Override
    public final byte[] unpad(final byte[] data, final int blockSize) throws BadPaddingException {
        if (data.length < 10) {
            throw new BadPaddingException("Message too short.");
        }
        if (data[0] != 2) {
            throw new BadPaddingException("Message not properly formatted.");
        }
        int index = 0;
        while (true) {
            while (data[index] != 0) {
                if (++index < data.length) {
                    continue;
                }
                throw new BadPaddingException("Bad padding--no marker.");
            }
            final int start = index + 1;
            // A marker before index 9 means fewer than eight filler bytes; with the marker at
            // index 9, start is 10 and the check passes.
            if (start < 10) {
                throw new BadPaddingException("Bad Padding--not enough padding data.");
            }
            final byte[] message = new byte[data.length - start];
            System.arraycopy(data, start, message, 0, data.length - start);
            return message;
        }
    }
}
