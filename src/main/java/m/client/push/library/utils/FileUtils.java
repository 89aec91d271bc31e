package m.client.push.library.utils;

import android.content.Context;

/**
 * The push APP_ID for apps whose config names none (no app-id or project-id tag).
 */
public class FileUtils {

	/**
	 * No license file ships with this app, so the push APP_ID is the app's package name.
	 */
	public static String getAppIdFromLicense(Context context) {
		return context.getPackageName();
	}
}
