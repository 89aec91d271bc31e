package kr.co.sellefen.wiseportal.library.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the library's preference file "wisemobile_preference", which the services read
 * directly as well.
 */
public class SharedPreferenceUtil {

	public static final String PREFERENCE_NAME = "wisemobile_preference";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, "" when there is none. */
	public static String getStringPreference(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void putStringPreference(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putBooleanPreference(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
