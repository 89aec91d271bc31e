package kr.co.sellefen.wiseportal.library;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import kr.co.sellefen.wisemobile.common.WMCommonUtil;
import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.co.sellefen.wiseportal.library.common.WMCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;

/**
 * The app's entry to the library: it hands over the push token and the user's consent, starts the
 * library (WMCenterService registers the phone with the site server) and leaves an SSO code for the
 * next session.
 */
public class Wisemobile {

	private static final String TAG = "Wisemobile";

	/** Outcome of a request to the site server: a code (HTTP status or 4003/4004) and a message. */
	public interface ResultListener {
		void onResult(boolean result, int code, String message);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(SharedPreferenceUtil.PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** The push token the site server reaches this phone with. */
	public void setRegistrationId(Context context, String registrationId) {
		getPreferences(context).edit().putString("REGISTRATION_ID", registrationId).commit();
	}

	/** The user's consent to the visible ARS (and to sending the phone information). */
	public void setSmartArsAction(Context context, boolean action) {
		getPreferences(context).edit().putBoolean("personal_infomation_flag", action).commit();
	}

	/** Starts the library in app mode once the user has consented; no session is opened. */
	public void init(Context context) {
		WMCommon.setContext(context.getApplicationContext());
		if (!getPreferences(context).getBoolean("personal_infomation_flag", false)) {
			WiseLog.d(TAG, "init : no consent");
			return;
		}
		Intent intent = new Intent(context.getPackageName() + ".WMCSERVICE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("APP_MODE", true);
		WMCommonUtil.startService(context.getApplicationContext(), intent);
	}

	/**
	 * An SSO code the next session start passes to the site server. A start that brings its own
	 * SSO_DATA sends that one instead, and this one is dropped.
	 */
	public void sendSSOData(Context context, String ssoData) {
		SharedPreferenceUtil.putStringPreference(context, "SMART_ARS_SSO_VALUE", ssoData);
	}
}
