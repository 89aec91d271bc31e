package m.client.push.library.common;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;

public class Logger {
	static public int setLevel = 999;

	/**
	 * These level values match android.util.Log, from VERBOSE 2 to ASSERT 7.
	 */
	static final public int ASSERT = 7;

	// debugging
	static final public int DEBUG = 3;
	static final public int ERROR = 6;
	static final public int INFO = 4;
	// verbose
	static final public int VERBOSE = 2;
	// warning
	static final public int WARN = 5;
	private static long start;

	public static boolean USE_LOG;

	/**
	 * Drops the last five characters, a ".java" suffix: "Logger.java" gives "Logger". Null gives
	 * "", and names of five characters or fewer are kept whole.
	 */
	private static String checkFileName(String fileName) {
		if (fileName == null) {
			return "";
		}
		return fileName.length() > 5 ? fileName.substring(0, fileName.length() - 5) : fileName;
	}

	public static void d(String str) {
		d(false, str);
	}

	/**
	 * Writes only to the file log, and only when PushLog.setLevel is at most DEBUG and
	 * PushLog.useFileLog is set. Frame 4 is the caller of the one-argument d(String); calling this
	 * overload directly reports one frame higher.
	 */
	public static void d(boolean isFile, String str) {
		if (PushLog.setLevel <= PushLog.DEBUG) {
			try {
				String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
				String className = checkFileName(Thread.currentThread().getStackTrace()[4].getFileName());

				if (PushLog.useFileLog) {
					PushFileLog.write("%s \t %s", className, str);
				}
			} catch (NullPointerException npe) {

			}
		}
	}

	public static void e(String str) {
		e(false, str);
	}

	/**
	 * Same rules as d(boolean, String), at ERROR level.
	 */
	public static void e(boolean isFile, String str) {
		if (PushLog.setLevel <= PushLog.ERROR) {
			try {
				String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
				String className = checkFileName(Thread.currentThread().getStackTrace()[4].getFileName());

				if (PushLog.useFileLog) {
					PushFileLog.write("%s \t %s", className, str);
				}
			} catch (NullPointerException npe) {

			}
		}
	}

	/**
	 * Fill with zeros if the given string's length doesn't larger than the
	 * given 'desiredLength'.
	 * 
	 * @param hexStr
	 *            the string
	 * @param desiredLength
	 *            the desired length of the string
	 * @return The string 'hexStr' filled with '0', if necessary.
	 */
	public static String fillZerosAhead(String hexStr, int desiredLength) {
		// Longer input is returned unchanged, and equal length gets no padding. Example: ("1a", 5)
		// gives "0001a". Null input throws.
		if (hexStr.length() > desiredLength) {
			return hexStr;
		}
		char[] chars = hexStr.toCharArray();
		char[] result = new char[desiredLength];
		int idx = 0;
		for (idx = 0; idx < (desiredLength - hexStr.length()); idx++) {
			result[idx] = '0';
		}
		for (int j = 0; j < hexStr.length(); j++) {
			result[idx++] = chars[j];
		}
		return new String(result);
	}

	public static char forDigit(int val, int radix) {
		if (val >= radix || val < 0 || radix < 2 || radix > 36) {
			return '\0';
		}
		// Digits are lowercase: 11 gives 'b' (11 + 'a' - 10). An out-of-range value or radix gives
		// '\0'.
		return (char) (val + (val < 10 ? '0' : ('a' - 10)));
	}

	/* variables */
	public static boolean HEX_LOG = false;

	/**
	 * Frame 3 is the direct caller. Output looks like "Foo,(42),[run] ,msg".
	 */
	public static String getLog(String str) {
		StringBuilder info = new StringBuilder();

		try {
			String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			String className = checkFileName(Thread.currentThread().getStackTrace()[3].getFileName());
			info.append(className).append(",").append("(" + Thread.currentThread().getStackTrace()[3].getLineNumber() + ")").append(",").append("[")
					.append(methodName + "] ").append(",").append(str);
		} catch (NullPointerException npe) {

		}

		return info.toString();
	}

	public static String getTraceLog(Exception str) {
		StringBuilder info = new StringBuilder();

		try {
			String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			String className = checkFileName(Thread.currentThread().getStackTrace()[3].getFileName());

			StringBuilder stackStr = new StringBuilder();
			// This prints to stderr before the null check, so a null argument throws here and the
			// catch returns an empty string.
			str.printStackTrace();
			if (null != str) {
				StringWriter buffer = new StringWriter();
				str.printStackTrace(new PrintWriter(buffer));
				stackStr.append(buffer.toString());
			}

			info.append(className).append(",").append("(" + Thread.currentThread().getStackTrace()[3].getLineNumber() + ")").append(",").append("[")
					.append(methodName + "] ").append(",").append(stackStr.toString());
		} catch (NullPointerException npe) {

		}

		return info.toString();
	}

	public static void i(String str) {
		i(false, str);
	}

	/**
	 * Same rules as d(boolean, String), at INFO level.
	 */
	public static void i(boolean isFile, String str) {

		if (PushLog.setLevel <= PushLog.INFO) {
			try {
				String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
				String className = checkFileName(Thread.currentThread().getStackTrace()[4].getFileName());

				if (PushLog.useFileLog) {
					PushFileLog.write("%s \t %s", className, str);
				}
			} catch (NullPointerException npe) {

			}
		}
	}

	/**
	 * Printable means 32 to 125 inclusive. A negative byte cast to char sign-extends (0x80 becomes
	 * 0xFF80), so it shows as '.'.
	 */
	public static boolean isInvalidCharacter(char c) {
		return !((c >= 32) && (c <= 125));
	}

	/**
	 * 문자열 출력에 대한 default printer Allows you to set the level to be printed.
	 * 
	 * @param type
	 *            Printer type - android.util.Log
	 * @param className
	 *            class name
	 * @param msg
	 *            message to be printed
	 */
	public static void print(int type, String className, String msg) {
		if (PushLog.setLevel == PushLog.NONE)
			return;
		try {
			String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			print(type, className, methodName, msg);

		} catch (NullPointerException npe) {

		}
	}

	/**
	 * 문자열 출력에 대한 default printer. Allows you to set the level to be printed.
	 * 
	 * @param type
	 *            Printer type - android.util.Log
	 * @param className
	 *            class name
	 * @param methodName
	 *            method name
	 * @param msg
	 *            message to be printed
	 */
	public static void print(int type, String className, String methodName, String msg) {
		if (PushLog.setLevel == PushLog.NONE) {
			return;
		}

		// Only the five level constants print. ASSERT and any other value are dropped silently.
		switch (type) {
		case VERBOSE:
			Log.v(className, "[" + methodName + "] " + msg);
			break;
		case DEBUG:
			Log.d(className, "[" + methodName + "] " + msg);
			break;
		case INFO:
			Log.i(className, "[" + methodName + "] " + msg);
			break;
		case WARN:
			Log.w(className, "[" + methodName + "] " + msg);
			break;
		case ERROR:
			Log.e(className, "[" + methodName + "] " + msg);
			break;
		default:
			break;
		}
	}

	/**
	 * Printing method for string. Print location and the string.
	 * 
	 * @param msg
	 *            message to be printed
	 */
	/*
	 * example: 
	 *			print("testtest"); --> Output : (160) [println] testtest
	 * 
	 * Hint: You can directly access the location of the code calling the log.
	 * 
	 * 예제: 
	 *			print("testtest"); --> 출력결과 : (160) [println] testtest
	 * 
	 * Hint: 해당 로그가 호출된 코드의 위치를 바로 찾을 수 있다.  
	 */
	public static void print(String msg) {
		if (PushLog.setLevel == PushLog.NONE) {
			return;
		}
		try {
			String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			String className = checkFileName(Thread.currentThread().getStackTrace()[3].getFileName());
			// Always logs at verbose, as "(line) [method] msg", under a tag taken from the
			// caller's file name.
			Log.v(className, "(" + Thread.currentThread().getStackTrace()[3].getLineNumber() + ") [" + methodName + "] " + msg);
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Method for string printing. Print location as many times as it is given as
	 * an input and the string.
	 * 
	 * @param msg
	 *            message to be printed
	 * @param number
	 *            of times
	 */
	/*
	 * example : 
	 * 			print("testtest", 5); 
	 * Output: 
	 * 			--Execution results--
	 * 				[println] testtest 
	 * 				[println] testtest
	 * 				[println] testtest
	 * 				[println] testtest
	 * 				[println] testtest
	 * 
	 * Hint: You can directly access the location of the code calling the log.
	 * 
	 * 예제: 
	 *			print("testtest", 5); --> 출력결과 
	 *			--실행 결과--
	 * 				[println] testtest 
	 * 				[println] testtest
	 * 				[println] testtest
	 * 				[println] testtest
	 * 				[println] testtest
	 * 
	 * Hint: 해당 로그가 호출된 코드의 위치를 바로 찾을 수 있다.  
	 */
	public static void print(String msg, int number) {
		if (PushLog.setLevel == PushLog.NONE) {
			return;
		}
		try {
			String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			String className = checkFileName(Thread.currentThread().getStackTrace()[3].getFileName());
			// A count of zero or less prints nothing.
			for (int i = 0; i < number; i++) {
				Log.v(className, "[" + methodName + "] " + msg);
			}
		} catch (NullPointerException npe) {

		}
	}

	/**
	 * Method for string printing. Print location and the string.
	 * 
	 * @param methodName
	 *            method name
	 * @param msg
	 *            message to be printed
	 */
	/*
	 * example: 
	 * 			print("t", "testtest"); 
	 * Output : 
	 * 			[t] testtest 		# Output result 
	 * 
	 * Hint: Ability to print by controlling the location and string. It is useful
	 * when wrapping method for log.
	 * 
	 * 예제: 
	 *			print("t", "testtest"); --> 출력결과 : [t] testtest 
	 * Hint: 위치와 문자열을 임의로 조정해서 출력할 수 있다. log를 위한 method를 한번 감쌀 때 유용하다.
	 */
	public static void print(String methodName, String msg) {
		if (PushLog.setLevel == PushLog.NONE) {
			return;
		}
		try {
			// The tag comes from frame 3, the direct caller; methodName is printed as given.
			String className = checkFileName(Thread.currentThread().getStackTrace()[3].getFileName());
			Log.v(className, "[" + methodName + "] " + msg);
		} catch (NullPointerException npe) {

		}
	}

	/**
	 * 출력에 대한 default method. className과 methodName과 msg를 입력함.
	 * 
	 * @param className
	 *            class name
	 * @param methodName
	 *            method name
	 * @param msg
	 *            message to be printed
	 */
	/*
	 * example:  
	 *			print("t", "t", "testtest"); --> [t] testtest
	 * 
	 * Hint: 위치와 문자열을 임의로 조정해서 출력할 수 있다. 
	 */
	public static void print(String className, String methodName, String msg) {
		if (PushLog.setLevel == PushLog.NONE) {
			return;
		}
		print(VERBOSE, className, methodName, msg);
	}

	/**
	 * Display bytearray. Valid only when the HEX_LOG flag is true.
	 * 
	 * @param type
	 *            Printer type - android.util.Log
	 * @param className
	 *            class name
	 * @param methodName
	 *            method name
	 * @param str
	 *            string to be attached at the beginning before printing hex log
	 * @param bb
	 *            ByteBuffer to be printed
	 * @param offset
	 *            offset while printing
	 * @param size
	 *            size to be printed
	 */
	public static void printHex(int type, String className, String methodName, String str, ByteBuffer bb, int offset, int size) {
		if (HEX_LOG == false) {
			return;
		}
		if (PushLog.setLevel == PushLog.NONE) {
			return;
		}
		// Reads the first offset + size bytes from index 0, whatever the current position, then restores
		// the position so the caller's read state is unchanged. The Buffer casts call the
		// base-class methods, which avoids the ByteBuffer overrides added in Java 9 that older
		// runtimes lack.
		int position = bb.position();
		((Buffer) bb).rewind();
		byte[] byteBuffer = new byte[offset + size];
		bb.get(byteBuffer);
		((Buffer) bb).position(position);
		printHex(type, className, methodName, str, byteBuffer, offset, size);
	}

	/**
	 * Display bytearray. Valid only when the HEX_LOG flag is true.
	 * 
	 * @param type
	 *            Printer type - android.util.Log
	 * @param className
	 *            class name
	 * @param methodName
	 *            method name
	 * @param str
	 *            string to be attached at the beginning before printing hex log
	 * @param buf
	 *            bytearray to be printed
	 * @param offset
	 *            offset while printing
	 * @param size
	 *            size to be printed
	 */
	public static void printHex(int type, String className, String methodName, String str, byte[] buf, int offset, int size) {
		if (HEX_LOG == false) {
			return;
		}
		if (PushLog.setLevel == PushLog.NONE) {
			return;
		}
		print(type, className, methodName, "[" + str + "] " + size + "bytes");
		byte[] newBuf = new byte[size];
		// Throws IndexOutOfBoundsException if offset + size runs past the end of buf.
		System.arraycopy(buf, offset, newBuf, 0, size);
		printHex(type, className, methodName, newBuf);
	}

	/**
	 * Method for printing bytearray.
	 * 
	 * @param type
	 *            Printer type - android.util.Log
	 * @param className
	 *            class name
	 * @param methodName
	 *            method name
	 * @param buf
	 *            bytearray to be printed
	 */
	/*
	 * Hint: Useful when you want to confirm packet transfer.
	 * 
	 * Hint: Default setting of HEX_LOG is false. If you want to display at the log, Logger.HEX_LOG = true; 
	 * 
	 * Hint: packet 전송여부를 확인하고 싶을 때 유용하다. 
	 * 
	 * Hint: HEX_LOG의 초기 설정은 false 이다. Log상에 표시하고 싶다면 HEX_LOG = true; 설정해야 한다. 
	 */
	public static void printHex(int type, String className, String methodName, byte[] buf) {
		if (HEX_LOG == false) {
			return;
		}
		if (PushLog.setLevel == PushLog.NONE) {
			return;
		}
		int len = buf.length;
		// Rows hold 16 bytes, and the loop runs lines + 1 times. When len is a multiple of 16 (0
		// included), the last row holds only its offset.
		int lines = len / 16;

		print(type, className, methodName, "     00 01 02 03 04 05 06 07 08 09 10 11 12 13 14 15    0123456789abcdef");
		print(type, className, methodName, "     ===============================================    ================");

		for (int i = 0; i <= lines; i++) {
			StringBuffer line = new StringBuffer();
			// The hex offset is padded to five characters: row 2 gives "20 ", which becomes "0020
			// ".
			line.append(Logger.fillZerosAhead(Integer.toHexString(i * 16) + " ", 5)); // offset

			// This is below 16 only on the final partial row.
			int numColms = Math.min(16, len - i * 16);

			for (int j = 0; j < numColms; j++) {

				int k = i * 16 + j;
				// Masking after the shift undoes sign extension: 0x9C is -100, -100 >> 4 is -7,
				// and -7 & 0xF is 9.
				char up = Logger.forDigit((buf[k] >> 4) & 0xF, 16);
				char lo = Logger.forDigit(buf[k] & 0xF, 16);
				line.append(Character.toUpperCase(up));
				line.append(Character.toUpperCase(lo));
				line.append(':');
			}
			// Appends 17 - numColms groups of three spaces: one for each missing "XX:" cell plus
			// one separator. With 10 bytes that is 7 groups.
			for (int j = 16; j >= numColms; j--) {
				line.append("   ");
			}
			for (int j = 0; j < numColms; j++) {
				int k = i * 16 + j;
				line.append((isInvalidCharacter((char) buf[k]) == true) ? '.' : (char) buf[k]);
			}
			print(type, className, methodName, line.append("\n").toString());
		}
	}

	/**
	 * Display ByteBuffer. Valid only when the HEX_LOG flag is true.
	 * 
	 * @param str
	 *            string to be attached at the beginning before printing hex log
	 * @param bb
	 *            ByteBuffer to be printed
	 * @param offset
	 *            offset while printing
	 * @param size
	 *            size to be printed
	 */
	public static void printHex(String str, ByteBuffer bb, int offset, int size) {
		// Does not check PushLog.NONE itself; the method it delegates to does.
		if (HEX_LOG == false)
			return;

		try {
			String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			String className = checkFileName(Thread.currentThread().getStackTrace()[3].getFileName());

			printHex(VERBOSE, className, methodName, str, bb, offset, size);
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Display bytearray. Valid only when the HEX_LOG flag is true.
	 * 
	 * @param str
	 *            string to be attached at the beginning before printing hex log
	 * @param buf
	 *            bytearray to be printed
	 * @param offset
	 *            offset while printing
	 * @param size
	 *            size to be printed
	 */
	public static void printHex(String str, byte[] buf, int offset, int size) {
		if (HEX_LOG == false) {
			return;
		}

		if (PushLog.setLevel == PushLog.NONE) {
			return;
		}

		try {
			String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			String className = checkFileName(Thread.currentThread().getStackTrace()[3].getFileName());
			printHex(VERBOSE, className, methodName, str, buf, offset, size);
		} catch (NullPointerException npe) {
		}
	}

	/**
	 * Print bytearray.
	 * 
	 * @param buf
	 *            bytearray to be printed
	 */
	public static void printHex(byte[] buf) {
		if (HEX_LOG == false) {
			return;
		}
		if (PushLog.setLevel == PushLog.NONE) {
			return;
		}
		try {
			String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			String className = checkFileName(Thread.currentThread().getStackTrace()[3].getFileName());
			printHex(VERBOSE, className, methodName, buf);
		} catch (NullPointerException npe) {
		}
	}

	public static void setEndTime() {
		// Seconds since setStartTime: 1500 ms gives "1.5". Without a prior setStartTime, start is
		// 0, so this is the time since the epoch.
		v("reload end time [" + (System.currentTimeMillis() - start) / 1000.0 + "]");
	}

	public static void setStartTime() {
		start = System.currentTimeMillis();
	}

	public static void v(String str) {
		v(false, str);
	}

	/**
	 * Same rules as d(boolean, String), at VERBOSE level.
	 */
	public static void v(boolean isFile, String str) {
		if (PushLog.setLevel <= PushLog.VERBOSE) {
			try {
				String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
				String className = checkFileName(Thread.currentThread().getStackTrace()[4].getFileName());

				if (PushLog.useFileLog) {
					PushFileLog.write("%s \t %s", className, str);
				}
			} catch (NullPointerException npe) {

			}
		}
	}

	public static void w(String str) {
		w(false, str);
	}

	/**
	 * Same rules as d(boolean, String), at WARN level.
	 */
	public static void w(boolean isFile, String str) {
		if (PushLog.setLevel <= PushLog.WARN) {
			try {
				String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
				String className = checkFileName(Thread.currentThread().getStackTrace()[4].getFileName());

				if (PushLog.useFileLog) {
					PushFileLog.write("%s \t %s", className, str);
				}
			} catch (NullPointerException npe) {

			}
		}
	}
}
