package m.client.push.library;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the broadcast receivers that the app's AndroidManifest declares for the library's actions
 * (package name + suffix); the platform's package manager reads the manifest.
 */
public class AndroidXMLDecompress {
	private final Context mContext;

	public AndroidXMLDecompress(Context context) {
		mContext = context;
	}

	/** Class names of the app's receivers for any of the actions, each once. */
	public List<String> getReceivers(String[] actionSuffixes) {
		List<String> receivers = new ArrayList<String>();
		String packageName = mContext.getPackageName();
		for (String suffix : actionSuffixes) {
			Intent intent = new Intent(packageName + suffix).setPackage(packageName);
			for (ResolveInfo info : mContext.getPackageManager().queryBroadcastReceivers(intent, 0)) {
				if (!receivers.contains(info.activityInfo.name)) {
					receivers.add(info.activityInfo.name);
				}
			}
		}
		return receivers;
	}
}
