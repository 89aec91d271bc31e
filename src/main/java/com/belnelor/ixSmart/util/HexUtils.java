/*
 * Converts between byte arrays and lowercase two-digit hex text; ReportManager uses toHexString on
 * its encrypted reports.
 */
package com.belnelor.ixSmart.util;

public class HexUtils {
	
	public static byte[] decodeHex(char[] chars) throws InvalidHexException {
		int len = chars.length;
		// Odd-length input returns null instead of throwing.
		if ((len & 1) != 0) {
			return null;
		}
		byte[] bytes = new byte[len >> 1];
		// read 2 hex characters as 1 byte
		for (int i = 0, j = 0; j < len; i++) {
			int f = toDigit(chars[j], j) << 4;
			j++;
			f = f | toDigit(chars[j], j);
			j++;
			bytes[i] = (byte) (f);
		}
		return bytes;
	}

	/**
	 * Invalid digits also map to null here, so callers cannot tell that case from odd length.
	 */
	public static byte[] toByteArray(String hexString) {
		try {
			return decodeHex(hexString.toCharArray());
		}
		catch (InvalidHexException e) {
		}
		return null;
	}

	protected static int toDigit(char ch, int index) throws InvalidHexException {
		int digit = Character.digit(ch, 16);
		if (digit == -1) {
			throw new InvalidHexException("Illegal hexadecimal character " + ch + " at index " + index);
		}
		return digit;
	}

	public static String toHexString(byte[] bytes) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero: 0x0A
			// becomes "10a" and then "0a".
			out.append(Integer.toHexString(0x0100 + (bytes[i] & 0x00FF)).substring(1));
		}
		return out.toString();
	}
	
}
