/*
 * Routes each message to Android logcat and, optionally, to PushFileLog, filtered by a shared
 * static threshold. A message at level L passes when setLevel is at or below L, so ALL (0) lets
 * everything through and NONE (999) blocks everything. mDebugOn and useFileLog switch the two
 * outputs independently.
 */
package mpush.eclipse.paho.client.mqttv3.internal.logging;

import android.content.Context;
import android.util.Log;

// 사용예제 : PushLog.v("ClassName", "message test");

// PushLog는 android.util.Log의 사용법과 완전히 일치한다.
public class PushLog {
	public static int VERBOSE = 1;
	public static int DEBUG = 2;
	public static int INFO = 3;
	public static int WARN = 4;
	public static int ERROR = 5;
	public static int ALL = 0;// do not modify
	public static int NONE = 999;// do not modify
	public static int setLevel = ALL;
	public static boolean mDebugOn = true;

	public static boolean useFileLog = false;

	public static void d(String tag, String msg) {
		// 이 디버깅 레벨을 사용하는 경우.
		if (setLevel <= DEBUG) {
			if (mDebugOn)
				Log.d(tag, msg);// 출력

			// The file line holds tag and message separated by a tab, and it is written whatever
			// mDebugOn is.
			if (useFileLog)
				PushFileLog.write("%s \t %s", tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		// 이 디버깅 레벨을 사용하는 경우.
		if (setLevel <= ERROR) {
			if (mDebugOn)
				Log.e(tag, msg);// 출력

			if (useFileLog)
				PushFileLog.write("%s \t %s", tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable t) {
		// 이 디버깅 레벨을 사용하는 경우.
		if (setLevel <= ERROR) {
			if (mDebugOn)
				Log.e(tag, msg, t);// 출력

			// The Throwable goes only to logcat; the file line holds tag and message alone.
			if (useFileLog)
				PushFileLog.write("%s \t %s", tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		// 이 디버깅 레벨을 사용하는 경우.
		if (setLevel <= INFO) {
			if (mDebugOn)
				Log.i(tag, msg);// 출력

			if (useFileLog)
				PushFileLog.write("%s \t %s", tag, msg);
		}
	}

	public static void setDebugOn(boolean debugOn) {
		mDebugOn = debugOn;
	}

	public static void setUseFileLogging(Context mContext,
			String mUseFileLogging, boolean useExternalStorage) {
		// Only "Y" turns file logging on and initializes the folder; any other value leaves
		// useFileLog as it was.
		if (mUseFileLogging.equals("Y")) {
			useFileLog = true;
			PushFileLog.initialize(mContext, useExternalStorage);
		}
	}

	public static void setUseFileLogDisable() {
		useFileLog = false;
	}

	/**
	 * Matching is exact and case-sensitive, so any unlisted string, for example "warn", sets NONE
	 * and silences all levels. "INFO" sets 3, so i, w and e log while d and v are dropped.
	 */
	public static void setUseLogging(String mUseLogging, Context mContext) {
		if (mUseLogging.equals("Y")) {
			PushLog.setLevel = PushLog.ALL;
		} else if (mUseLogging.equals("ERROR")) {
			PushLog.setLevel = PushLog.ERROR;
		} else if (mUseLogging.equals("WARN")) {
			PushLog.setLevel = PushLog.WARN;
		} else if (mUseLogging.equals("INFO")) {
			PushLog.setLevel = PushLog.INFO;
		} else if (mUseLogging.equals("DEBUG")) {
			PushLog.setLevel = PushLog.DEBUG;
		} else if (mUseLogging.equals("VERBOSE")) {
			PushLog.setLevel = PushLog.VERBOSE;
		} else {
			PushLog.setLevel = PushLog.NONE;
		}
	}

	public static void v(String tag, String msg) {
		// 이 디버깅 레벨을 사용하는 경우.
		if (setLevel <= VERBOSE) {
			if (mDebugOn)
				Log.v(tag, msg);// 출력

			if (useFileLog)
				PushFileLog.write("%s \t %s", tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		// 이 디버깅 레벨을 사용하는 경우.
		if (setLevel <= WARN) {
			if (mDebugOn)
				Log.w(tag, msg);// 출력

			if (useFileLog)
				PushFileLog.write("%s \t %s", tag, msg);
		}
	}
}
