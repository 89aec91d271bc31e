package m.client.push.library.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileLogger
{

	static Process proc;
	static BufferedReader reader;
	static Context mContext;

	/**
	 * Blocks reading logcat output until the stream ends. Keeps only lines that contain this
	 * process id as a substring and drops GC_CONCURRENT lines. On IOException the reader is
	 * dropped, so the next call wraps proc again.
	 */
	public static void getAdbLogCat()
	{
		int pid = android.os.Process.myPid();
		String line = "";

		try
		{
			if (reader == null)
			{
				reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			}
			while ((line = reader.readLine()) != null)
			{
				if (line.indexOf("GC_CONCURRENT") > -1 || line.contains(String.valueOf(pid)) == false)
				{
					continue;
				}

				PushFileLog.write("%s \t %s", "Morpheus Log: ", line + System.getProperty("line.separator"));
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			if (reader != null)
			{
				try
				{
					reader.close();
					reader = null;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

	}

	private static Runnable backgrounSendData = new Runnable()
	{
		public void run()
		{
			try
			{
				while (true)
				{
					Thread.sleep(2 * 1000);
					// copy this process's logcat lines into the log file
					getAdbLogCat();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	public static void startFileLogging(Context context)
	{
		mContext = context;

		PushFileLog.initialize(mContext, true);

		startThread();
	}

	static Thread runner;

	/**
	 * The first call starts the logcat process, and the lock and null checks keep one process and one reader thread.
	 * runner is never cleared, so a thread that has ended is not started again.
	 */
	public static void startThread()
	{
		synchronized (FileLogger.class)
		{
			try
			{
				if (proc == null)
				{
					proc = Runtime.getRuntime().exec("logcat");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (runner == null)
			{
				runner = new Thread(null, backgrounSendData, "send_data");
				runner.start();
			}
		}
	}
}
