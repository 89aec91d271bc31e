package kr.go.welsarex.app.findZip.util;

import android.app.Activity;

import kr.ai.app.AppLauncher;

/**
 * Shares a text to one SNS app (posted by MainActivity's bridge); the app's market page opens when
 * it is not installed. The role stands in kr.ai.app.AppLauncher, whose intent strings are hidden.
 */
public class SnsSendRunable extends AppLauncher {

	public SnsSendRunable(Activity activity, String packageName, String snsName, String text) {
		super(activity, packageName, snsName, text);
	}
}
