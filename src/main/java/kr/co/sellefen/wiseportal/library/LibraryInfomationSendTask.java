package kr.co.sellefen.wiseportal.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.link.OnSendListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LibraryInfomationSendTask extends AsyncTask<String, String, Boolean> {
	private static final String TAG = LibraryInfomationSendTask.class.getSimpleName();

	private final Context mContext;
	private final OnSendListener sListener;
	/**
	 * mResultListener is set only by the three-argument constructor and receives the early error
	 * codes and the report result.
	 */
	private Wisemobile.ResultListener mResultListener;

	public LibraryInfomationSendTask(Context context, OnSendListener listener) {
		this.mContext = context;
		this.sListener = listener;
	}

	public LibraryInfomationSendTask(Context context, OnSendListener listener, Wisemobile.ResultListener resultListener) {
		this.mContext = context;
		this.sListener = listener;
		this.mResultListener = resultListener;
	}

	private boolean sendSiteServer(final String phoneNumber, final String registrationId, String packageName, String device_token, String app_version) {
		// 사이트 서버 전송.
		String siteServerIp = WMPCommon.getSiteServerInfo(mContext, 0);
		String siteServerPort = WMPCommon.getSiteServerInfo(mContext, 3);

		if (WMPCommon.isNotEmpty(siteServerIp) && WMPCommon.isNotEmpty(siteServerPort)){
			String siteServerUrl = "https://" + siteServerIp + ":" + siteServerPort + "/cipher/insertphoneinfo";
			
			WiseLog.v(TAG, "====== SITE INSERT INFO = " + siteServerUrl);

			List<NameValuePair> postBody = new ArrayList<NameValuePair>();
			postBody.add(new BasicNameValuePair("phonekey", phoneNumber));
			postBody.add(new BasicNameValuePair("device_kind", "android"));
			postBody.add(new BasicNameValuePair("device_token", registrationId));
			// The lib_version field carries the device_token argument, which doInBackground fills
			// with the library version.
			postBody.add(new BasicNameValuePair("lib_version", device_token));
			postBody.add(new BasicNameValuePair("package_name", packageName));
			postBody.add(new BasicNameValuePair("app_version", app_version));
			WiseLog.d(TAG, postBody.toString());

			return WMPCommon.sendReport(mContext, siteServerUrl, postBody, mResultListener);
		}

		return false;
	}

	private boolean updataInfo(String insertUrl, String phoneNum, String registationId, String appPackageName, String device_token, String app_version) {

		WiseLog.v(TAG, "insertUrl = " + insertUrl + " || phoneNum = " + phoneNum + " || registationId = " + registationId + " || appPackageName = " + appPackageName + " || libVersion = " + device_token + " || appVersion = " + app_version);



		// insertUrl is only validated here; the request itself goes to the URL built in
		// sendSiteServer.
		if (insertUrl != null && insertUrl.length() > 0 && insertUrl.startsWith("https://")) {

			// 사이트 서버 전송.
			boolean salse = sendSiteServer(phoneNum, registationId, appPackageName, device_token, app_version);


			return salse;
		}

		return false;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Only params[0] is used, and a call with no arguments fails at once.
		if (params.length == 0)
			return false;

		SharedPreferences pref = mContext.getSharedPreferences("wisemobile_preference", Context.MODE_PRIVATE);

		String phoneNumber = WMPCommon.getPhoneInfo(mContext);
		String registrationId = pref.getString("REGISTRATION_ID", "");
		String device_token = WMPCommon.getLibraryVersion();
		if (WMPCommon.isEmpty(device_token))
			device_token = "1.0.0.1";
		String app_version = WMPCommon.getAppVersionName(mContext);
		String packageName = mContext.getPackageName();


		// The phone number is checked before the token, so when both are empty only code 4004 is
		// reported. Without a result listener, both checks fall through to the combined check
		// below, which still returns false.
		if(phoneNumber.length() == 0){
			if (mResultListener != null) {
				mResultListener.onResult(false, 4004, "phone number empty");
				return false;
			}
		}

		if(registrationId.length() == 0){
			if (mResultListener != null) {
				mResultListener.onResult(false, 4003, "fcm token empty");
				return false;
			}
		}

		if (phoneNumber.length() == 0 || registrationId.length() == 0 || packageName.length() == 0 || device_token.length() == 0 || app_version.length() == 0) {

			WiseLog.d(TAG, "====== Send Fail Cause : phoneNumber = " + phoneNumber + " || registationId = " + registrationId + " || pageName = " + packageName + " || libVersion = " + device_token + " || appVersion = " + app_version);
			return false;
		}

		if (updataInfo(params[0], phoneNumber, registrationId, packageName, device_token, app_version)) {
			SharedPreferences.Editor editor = pref.edit();
			// commit writes synchronously, which is acceptable on this background thread.
			editor.putBoolean("personal_infomation_send_flag2.1.0", true);
			editor.commit();

			return true;
		}
		return false;
	}

	public void executor(String param) {
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of on the
		// default serial executor.
		executeOnExecutor(THREAD_POOL_EXECUTOR, param);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Only success notifies the OnSendListener; failures produce no callback here.
		if (result) {
			if (sListener != null) {
				sListener.onSend();
			}
		}
	}
}
