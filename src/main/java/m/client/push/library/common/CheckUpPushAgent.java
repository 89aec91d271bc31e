/*
 * Copies a named asset into the app's private files area, then asks the system to open it as an
 * Android package so the user sees an install prompt. installPushAgentIfNecessary joins the two
 * steps. It scans the installed non-system apps for the given package name and runs the
 * copy-and-open path only when none matches. The Context given to the constructor is the only
 * state, and it supplies the assets, file output, package manager and activity launch.
 */
package m.client.push.library.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;

public class CheckUpPushAgent {
	private Context mContext;
	public CheckUpPushAgent(Context context){
		mContext=context;
	}
	/**
	 * Any exception while copying logs "Not Exist." and returns, so no install screen opens for a
	 * missing or unreadable asset; the finally block still closes both streams.
	 */
	public void installPushAgent(String file){
		InputStream input=null;
		FileOutputStream fos=null;
		try{
			input=mContext.getAssets().open(file);
			BufferedInputStream binput = new BufferedInputStream(input);
			DataInputStream dinput = new DataInputStream(binput);
			fos=mContext.openFileOutput(file,Context.MODE_WORLD_READABLE);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			// The buffer is sized from available() on the asset stream, and the loop keeps reading
			// until end of stream so a short read does not cut the copy short.
			byte[] buffer = new byte[dinput.available()];
			int bytes = 0;
			while ((bytes = dinput.read(buffer)) != -1) {
				bos.write(buffer, 0, bytes);
			}
			
			bos.close();
			dinput.close();
			binput.close();
			input.close();
		}catch(IOException ex){
			PushLog.d("","Not Exist.");
			return;
		}catch(IllegalArgumentException ex){
			PushLog.d("","Not Exist.");
			return;
		}catch(Exception ex){
			PushLog.d("","Not Exist.");
			return;
		}finally{
			closeQuietly(input);
			closeQuietly(fos);
		}
		// The path is expected to be where openFileOutput above wrote the file, and the same name
		// serves as both asset name and output file name.
		Uri uri = Uri.fromFile(new File("data/data/"+mContext.getPackageName()+"/files/"+file));
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setDataAndType(uri, "application/vnd.android.package-archive");
	    mContext.startActivity(intent);
	}
	
	public void installPushAgentIfNecessary(String packageName, String file)
	{
		if (isInstalledPushAgent(packageName) == false)
		{
			installPushAgent(file);
		}
	}
	
	public boolean isInstalledPushAgent(String packageName){
        PackageManager packageManager = mContext.getPackageManager();
        // System apps are skipped, so a package present only as a system app counts as not
        // installed; a null name never matches and gives false.
        List<ApplicationInfo> installedApplication = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < installedApplication.size(); i++) {
          ApplicationInfo info = installedApplication.get(i);
          if (((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
            if (info.packageName.equals(packageName)) {
              return true;
            }
          }
        }
		return false;
	}

	/**
	 * Null-tolerant close that swallows IOException, so the second close in finally, after the
	 * explicit closes above, cannot throw.
	 */
	private static void closeQuietly(Closeable c){
		if (c == null) return;
		try{
			c.close();
		}catch(IOException ignored){
		}
	}
}
