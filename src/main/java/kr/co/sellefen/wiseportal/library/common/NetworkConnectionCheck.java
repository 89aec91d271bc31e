package kr.co.sellefen.wiseportal.library.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone has a usable data connection.
 */
public class NetworkConnectionCheck {

	public static NetworkInfo getNewworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean CheckNetwork(NetworkInfo info) {
		return info != null && info.isConnected();
	}
}
