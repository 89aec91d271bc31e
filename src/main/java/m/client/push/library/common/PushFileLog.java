/*
 * Appends timestamped lines to a log file on device storage and rotates it into a single backup
 * file once it grows past 1 MiB. All state is static: initialize chooses the log folder and
 * creates it, and write calls the no-argument initialize first whenever no earlier call succeeded.
 * Each write opens the file in append mode, writes one line and closes it again.
 */
package m.client.push.library.common;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;

public class PushFileLog {

	/**
	 * 1024 * 1024 = 1,048,576 bytes; the size is checked before appending, so the current file can
	 * end up slightly larger than this.
	 */
	private static int FILE_SIZE = 1024 * 1024;
	private static boolean isInitialized;
	private static String mLogFileFolderPath;
	private static String mLogFileName1;
	private static String mLogFileName2;
	private static boolean useExternalStorage;
	private static Context mContext;

	static {
		mLogFileName1 = "pushlog.log";
		mLogFileFolderPath = "";
		mLogFileName2 = "pushlog_old.log";
		// Only the no-argument initialize reads this default; the two-argument overload's
		// parameter shadows the field and never changes it.
		useExternalStorage = true;
	}

	/**
	 * Splits the path on '/' and rebuilds it one segment at a time, creating each level that does
	 * not exist; mkdir results are ignored.
	 */
	public static void createDir(String d) {
		String r = "";
		String[] s = d.split("/");

		for (int i = 0; i < s.length; i++) {
			r += File.separator + s[i];
			File file = new File(r);
			if (file.exists() == false) {
				file.mkdir();
			}
		}

	}

	private static String getCurrentTime(){
		return DateFormat.format("yyyy-MM-dd HH:mm:ss",new Date().getTime()).toString();
	}

	/**
	 * Reuses the context saved by an earlier successful call; if none was saved, the overload
	 * returns at once and nothing is initialized.
	 */
	public static void initialize() {
        initialize(mContext, useExternalStorage);
	}

	public static void initialize(Context context, boolean useExternalStorage) {
		if (context == null) {
			return;
		}
		try {
			mContext = context.getApplicationContext();
            // External and mounted uses the parent of the app's external files dir plus /log;
            // external but not mounted uses the external storage root; internal uses the parent of
            // getFilesDir plus /log. getCanonicalPath can throw IOException, which leads to the
            // internal-storage fallback below.
            mLogFileFolderPath =  useExternalStorage ?
                                  (Environment.getExternalStorageState().equals("mounted") ? context.getExternalFilesDir(null).getParent() + "/log" : Environment.getExternalStorageDirectory().getCanonicalPath()  + "/log") :
                                  context.getFilesDir().getParent() + "/log";
			isInitialized = true;

		} catch (IOException ex) {
			try {
				mLogFileFolderPath = context.getFilesDir().getParent() + "/log";
				isInitialized = true;
			} catch (Exception err) {
				isInitialized = false;
                // When even the internal path fails, PushLog is told to stop file logging.
                PushLog.setUseFileLogDisable();
			}
		}
        // The folder is created whenever a path is set, including a path kept from an earlier
        // call.
        if (!TextUtils.isEmpty(mLogFileFolderPath)) createDir(mLogFileFolderPath);
	}

	public static void write(String paramString, Object... paramVarArgs) {
		if (!isInitialized) {
			initialize();
		}

		if (TextUtils.isEmpty(paramString)) {
			return;
		}

		FileOutputStream localFileOutputStream = null;
		try {
			String str1 = paramString;
			if (paramVarArgs.length != 0)

			{
				// Formatting is applied only when arguments are passed, so a plain message
				// containing '%' is written literally.
				str1 = String.format(paramString, paramVarArgs);
			}

			String str2 = getCurrentTime() + " " + str1 + "\n";

			String str3 = mLogFileFolderPath + "/" + mLogFileName1;
			String str4 = mLogFileFolderPath + "/" + mLogFileName2;

			File file1 = new File(str3);
			File file2 = new File(str4);
			// Rotation: an oversized file replaces any existing backup by rename, and the
			// append-mode stream below then creates a fresh current file.
			if (!file1.exists()) {
				file1.createNewFile();
			} else if (file1.length() > FILE_SIZE) {
				// 로그 파일이 최대 크기를 넘으면 이전 로그 파일로 옮긴다
				if (!file2.exists()) {
					file2.createNewFile();
				} else {
					file2.delete();
				}
				file1.renameTo(file2);
			}
			localFileOutputStream = new FileOutputStream(file1, true);
			localFileOutputStream.write(str2.getBytes());
		} catch (IOException e) {
			// Failures are printed and never rethrown, so logging cannot interrupt the caller.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (localFileOutputStream != null) {
				try {
					localFileOutputStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}
}
