/*
 * Encodes bytes to Base64 text with '=' padding and decodes it back, using 3-byte groups mapped to
 * four 6-bit indexes into A-Z, a-z, 0-9, '+' and '/'.
 */
package com.belnelor.ixSmart.util;

public class Base64 {
	
	private Base64() {
		
	}
	
	public static final String encode(String plain) {
		return encode(plain.getBytes());
	}

	public static final String encode(byte[] plain) {
		byte[] seed;
		if (plain == null) {
			return null;
		}
		// two extra zero bytes so the last group can be read past the input
		byte buffer[] = new byte[plain.length + 2];
		System.arraycopy(plain, 0, buffer, 0, plain.length);
		// Output length is (n+2)/3*4; for example, 4 input bytes give a 6-byte buffer and 8
		// characters.
		seed = new byte[(buffer.length / 3) << 2];
		int index = 0;
		int sequence = 0;
		while (index < plain.length) {
			seed[sequence] = (byte) (((int) buffer[index] >>> 2) & 0x3F);
			seed[sequence + 1] = (byte) ((((int) buffer[index] << 4) & 0x3F) | ((int) buffer[index + 1] >>> 4) & 0x0F);
			seed[sequence + 2] = (byte) ((((int) buffer[index + 1] << 2) & 0x3F)
					| (((int) buffer[index + 2] >>> 6) & 0x03));
			seed[sequence + 3] = (byte) ((int) buffer[index + 2] & 0x3F);
			index += 3;
			sequence += 4;
		}
		for (int i = 0; i < seed.length; i++) {
			if (seed[i] < 26) {
				seed[i] += 'A';
			}
			else if (seed[i] < 52) {
				seed[i] += 'a' - 26;
			}
			else if (seed[i] < 62) {
				seed[i] += '0' - 52;
			}
			else if (seed[i] < 63) {
				seed[i] = '+';
			}
			else {
				seed[i] = '/';
			}
		}
		// Pads the tail with '='. For 4 input bytes, (4<<2)/3 is 5, so indexes 7 and 6 become '='.
		// For 3 bytes, the limit is 4 and no padding is added.
		for (int i = seed.length - 1; i > (plain.length << 2) / 3; i--) {
			seed[i] = '=';
		}
		return new String(seed);
	}

	public static final byte[] decode(String encoded) {
		if (encoded == null) {
			return null;
		}
		return decode(encoded.getBytes());
	}

	/**
	 * Input must be non-empty. This overload rewrites the given array in place with 6-bit values,
	 * while the String overload passes a fresh copy.
	 */
	public static final byte[] decode(byte[] encoded) {
		byte seed[];
		int transmitted;
		int index, sequence;
		index = encoded.length;
		while (encoded[index - 1] == '=') {
			index--;
		}
		// Decoded length is the count of non-padding characters minus a quarter of the total; for
		// example, 8 characters with two '=' give 6 - 2 = 4 bytes.
		transmitted = index - (encoded.length / 4);
		seed = new byte[transmitted];
		for (int i = 0; i < encoded.length; i++) {
			int value = (int) encoded[i];
			if (value == '=') {
				encoded[i] = 0;
			}
			else if (value == '/') {
				encoded[i] = 63;
			}
			else if (value == '+') {
				encoded[i] = 62;
			}
			else if (value >= '0' && value <= '9') {
				// '0'..'9' (48..57) plus 4 gives 52..61; lowercase minus 71 gives 26..51, and
				// uppercase minus 65 gives 0..25.
				value += 4;
				encoded[i] = (byte) value;
			}
			else if (value >= 'a' && value <= 'z') {
				value -= 71;
				encoded[i] = (byte) value;
			}
			else if (value >= 'A' && value <= 'Z') {
				value -= 65;
				encoded[i] = (byte) value;
			}
		}
		int i = 0;
		// Full 3-byte groups come first; the checks below write the one or two bytes left from a
		// padded final group.
		for (sequence = 0; sequence < (transmitted - 2); sequence += 3) {
			seed[sequence] = (byte) ((((int) encoded[i] << 2) & 0xFC) | (((int) encoded[i + 1] >>> 4) & 0x03));
			seed[sequence + 1] = (byte) ((((int) encoded[i + 1] << 4) & 0xF0)
					| (((int) encoded[i + 2] >>> 2) & 0x0F));
			seed[sequence + 2] = (byte) ((((int) encoded[i + 2] << 6) & 0xC0) | ((int) encoded[i + 3] & 0x3F));
			i += 4;
		}
		if (sequence < transmitted) {
			seed[sequence] = (byte) ((((int) encoded[i] << 2) & 0xFC) | (((int) encoded[i + 1] >>> 4) & 0x03));
		}
		sequence++;
		if (sequence < transmitted) {
			seed[sequence] = (byte) ((((int) encoded[i + 1] << 4) & 0xF0) | (((int) encoded[i + 2] >>> 2) & 0x0F));
		}
		return seed;
	}

}
