/*
 * Writes a string to the log at error level under the tag "123", in pieces of at most 1000
 * characters each.
 */
package kr.co.sellefen.wiseportal.library.common;

import android.util.Log;

public class longInfo {

	/** Whether page events of the result tables are logged (off). */
	public static boolean CheckSD = false;

	public static void d(String str) {
		String(str);
	}

	public static void String(String str) {
		int i = 0;
		int maxLength = 1000;

		// Length 2500 gives pieces 0–1000, 1000–2000 and 2000–2500. Length 2000 gives an empty
		// third piece.
		while (i <= str.length() / maxLength) {
			if ((i + 1) * maxLength > str.length())
				Log.e("123", str.substring(i * maxLength, str.length()));
			else
				Log.e("123", str.substring(i * maxLength, (i + 1) * maxLength));
			++i;
		}
	}
}
