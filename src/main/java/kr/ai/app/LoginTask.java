package kr.ai.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<Void, Void, String> {

	// members
	private LoginCallback listener;
	private WeakReference<Activity> activityRef;
	private String loginUrl;
	private String loginId;
    private String password;
    private String deviceId;
    private String appVersion;
    private IOException exception;

	private final String logTag = LoginThread.xorDecode("");

	// constructor
	public LoginTask (LoginCallback listener, Activity activity, String loginUrl, String loginId, String password, String deviceId, String appVersion) {
		this.listener = listener;
		this.activityRef = new WeakReference<Activity>(activity);

		this.loginUrl = loginUrl;
		this.loginId = loginId;
		this.password = password;
		this.deviceId = deviceId;
		this.appVersion = appVersion;

		exception = null;
	}

	@Override
	public String doInBackground(Void... params) {
		String r = null;
		try {
			StringBuilder sb = new StringBuilder(AppLauncher.decodeXorA(""));
			sb.append(loginId).append(AppLauncher.decodeXorA("")).append("****").append(LoginThread.xorDecode(""));
			Log.e(LoginThread.xorDecode(""), sb.toString());
	        String query = String.format(AppLauncher.decodeXorA(""), password, loginId);
	        Log.e(LoginThread.xorDecode(""), loginUrl);
	        HttpConnection urlConnection = HttpConnectionFactory.connect(loginUrl);
	        r = urlConnection.post(query);
	        Log.e(AppLauncher.decodeXorA(""), r);
		} catch (IOException e) {
			e.printStackTrace();			
			exception = e;
		}

		return r;
	}

	@Override
	public void onPostExecute (String result) {
		Log.e(LoginThread.xorDecode(""), AppLauncher.decodeXorA(""));

		if (result == null) {
	   		listener.onLoginNetworkError(LoginThread.xorDecode(""));
			return;
		}

		Log.e(AppLauncher.decodeXorA(""), LoginThread.xorDecode(""));
		if (exception != null) {
	   		listener.onLoginNetworkError(exception.getMessage());
		}

		Log.e(AppLauncher.decodeXorA(""), result);
		String resultCode = null;
		String resultMsg = null;

		try {
			JSONObject JSON = new JSONObject(result);
			resultCode = (String) JSON.get(LoginThread.xorDecode(""));
			resultMsg = (String) JSON.get(AppLauncher.decodeXorA(""));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(AppLauncher.decodeXorA(""), e.getMessage());
			listener.onLoginError(null, e.getMessage());
			return;
		}

		if(!LoginThread.xorDecode("").equals(resultCode)) {
			listener.onLoginError(resultCode, resultMsg);
			return;
		}

		listener.onLoginSuccess(resultMsg);
	}
}
