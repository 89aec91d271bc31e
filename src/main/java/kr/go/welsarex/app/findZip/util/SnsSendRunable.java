package kr.go.welsarex.app.findZip.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a text to one SNS app (posted by MainActivity's bridge). When the app is not installed,
 * its market page opens instead. snsName is the app's display name. The same role stands in kr.ai.app.AppLauncher.
 */
public class SnsSendRunable implements Runnable {

	private Activity activity;
	private String packageName;
	private String snsName;
	private String text;

	public SnsSendRunable(Activity activity, String packageName, String snsName, String text) {
		this.activity = activity;
		this.packageName = packageName;
		this.snsName = snsName;
		this.text = text;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setPackage(packageName);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			Intent market = new Intent(Intent.ACTION_VIEW);
			market.setData(Uri.parse("market://details?id=" + packageName));
			activity.startActivity(market);
		}
	}
}
