/*
 * Starts a version check by launching a PostRequestThread with the stored device ID, the dialog
 * title and the store link. It also passes a NotificationHelper carrying the texts to show. A null
 * title or message is replaced by a decoded default, though NotificationHelper also receives the
 * raw title as given.
 */
package kr.ai.app;

import android.content.Context;
import android.util.Log;

import kr.go.welsarex.app.findZip.R;

public class UpdateChecker {
	public static final String defaultValue = AuthInfo.decode ( "" );
	public static final String logMessage = TextDecoder.decode ( "" );
	public static final String logTag = AuthInfo.decode ( "" );
	public static void startVersionCheck(Context mContext, String title, String msg, String googleLink) {
		
		Log.d ( AuthInfo.decode ( "" ) , TextDecoder.decode ( "" ) );
		
		String appName = mContext.getResources().getString(R.string.app_name);

		String dialogTitle = title;
		String dialogMsg = msg;
		if (title == null) dialogTitle = AuthInfo.decode ( "" );
		if (msg == null) dialogMsg = TextDecoder.decode ( "" );
		
		new PostRequestThread(
			mContext,
			PrefsStore.loadDeviceId(mContext),
			dialogTitle,
			googleLink,
			new NotificationHelper(mContext, title, googleLink, dialogTitle, appName, dialogMsg)
		).start();
	}
	
}
