/*
 * Appends timestamped lines to a log file in a folder chosen by initialize, keeping at most two
 * files. Once the current file passes 500 KB, it is renamed to the old name and a fresh file is
 * started. All state is static and shared, and write runs initialize with the stored context if no
 * call has set it up yet.
 */
package mpush.eclipse.paho.client.mqttv3.internal.logging;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class PushFileLog {
	private static final int FILE_SIZE = 500 * 1024;	// 500kb
	
	private static Context mContext;
	private static String mLogFileFolderPath = "";
	private static boolean isInitialized = false;
	
	private static String mLogFileName1 = "pushlog.log";
	private static String mLogFileName2 = "pushlog_old.log";
	
	private static boolean useExternalStorage = true;

	/**
	 * 해당 경로에 디렉토리를 생성한다.
	 * @param path
	 * 디렉토리 경로
	 */
	public static void createDir(String path)
	{
		// Each piece is prefixed with the separator and created in turn, so the path is treated as
		// absolute and parents exist before children; "a/b" creates "/a", then "/a/b".
		String[] dirs = path.split("/");
		String dirPath = "";
		
		for (int i = 0; i < dirs.length; i++)
		{
			String dir = File.separator + dirs[i];
			dirPath += dir;
			File temp = new File(dirPath);
			if (!temp.exists())
			{
				temp.mkdir();
			}
		}
	}
	
	private static String getCurrentTime()
	{
        return DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date().getTime()).toString();
	}
	
	/**
	 * Init file logging with the stored context and storage setting
	 */
	public static void initialize() {
		initialize(mContext, useExternalStorage);
	}
	
	/**
	 * Init file logging, use this first before using file logging
	 * @param context
	 * application context
	 * @param useExternalStorage
	 * set if you want to store files externaly, to external device 
	 */
	public static void initialize(Context context, boolean useExternalStorage) {
		mContext = context.getApplicationContext();
		isInitialized = true;
		
		try {
			// External storage that is mounted uses the parent of the app's external files folder;
			// external but unmounted uses the external storage root; otherwise the parent of the
			// internal files folder is used. "/log" is appended in each case.
			mLogFileFolderPath = (useExternalStorage ? 
	    		(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 
	    		(context.getExternalFilesDir(null).getParent() + "/log") :
	    		Environment.getExternalStorageDirectory().getCanonicalPath() + "/log" ) : 
	    		(context.getFilesDir().getParent() + "/log"));
			
	    	createDir(mLogFileFolderPath);
	    } catch (IOException e) {
	    	// getCanonicalPath is the call here declared to throw IOException; when it fails, the
	    	// internal folder is used instead.
	    	mLogFileFolderPath = context.getFilesDir().getParent() + "/log";
	    	createDir(mLogFileFolderPath);
	    }
	}
	
	public static void write (String str, Object... args)
	{
		if (!isInitialized) {
			initialize();
		}
		
		if (!TextUtils.isEmpty(str)) {
			FileOutputStream output = null;
			
			try {
				String string = "";
				// Formatting happens only when arguments are passed, so a message containing %
				// with no arguments is written unchanged.
				if (args.length == 0) {
					string = str;
				} else {
					string = String.format(str, args);
				}
				
				string = PushFileLog.getCurrentTime() + " " + string + "\r\n";
				
				String logFilePath = mLogFileFolderPath + "/" + mLogFileName1;
				String oldLogFilePath = mLogFileFolderPath + "/" + mLogFileName2;
				
				File file = new File(logFilePath);
				File oldFile = new File(oldLogFilePath);
				
				if (!file.exists()) {
					file.createNewFile();
					output = new FileOutputStream(file, true);
				} else {
					// Size is checked before writing, so a file can pass 500 KB by one line; at
					// 512001 bytes, which is over 512000, the next write rotates.
					if (file.length() > FILE_SIZE) {
						// rotate the current log into the old log file
						if (!oldFile.exists()) {
							oldFile.createNewFile();
						} else {
							oldFile.delete();
						}
						
						file.renameTo(oldFile);
						output = new FileOutputStream(file, true);
					} else {
						output = new FileOutputStream(file, true);
					}
				}
				
				output.write(string.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
