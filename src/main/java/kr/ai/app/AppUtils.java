/*
 * Static helpers shared across the app: connectivity checks, a blocking HTTP GET plus extraction
 * of a marked value from its text, reading and comparing the app version, a location-settings
 * prompt, a reversible XOR string transform, XML parsing into an AuthInfo, a per-device UUID, and
 * notification cancelling. Service names, markers, tags and keys come from RequestThread.decode
 * and HttpGetThread.xorDecode at call time rather than from literals. fetchTagValue builds on
 * fetchUrlContent, and getTrimmedVersionName builds on getAppVersionName. getDeviceUuid first
 * tries a value loaded from PrefsStore and otherwise derives one and stores it through
 * PrefsStore.saveSession. fetchUrlContent does network I/O on the calling thread, so on Android it
 * must not be called from the main thread.
 */
package kr.ai.app;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

public class AppUtils
{

	/*네트워크 연결 상태 체크*/
	public static boolean isNetworkConnected(Context context)
	{
		NetworkInfo wifi;
		NetworkInfo wimaxInfo;
		NetworkInfo mobile;

		ConnectivityManager cmManager = (ConnectivityManager) context
				.getSystemService(RequestThread.decode(""));
		wifi = cmManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		wimaxInfo = cmManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		mobile = cmManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// The checks run in the order Wi-Fi, WiMAX, mobile, and the first connected one wins. A
		// null NetworkInfo means the device has no such network type and is skipped. Any state
		// other than CONNECTED, such as CONNECTING, counts as not connected.
		if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)
		{
			return true;
		} else if (wimaxInfo != null
				&& wimaxInfo.getState() == NetworkInfo.State.CONNECTED)
		{
			return true;
		} else if (mobile != null
				&& mobile.getState() == NetworkInfo.State.CONNECTED)
		{
			return true;
		}
		return false;
	}

	/*서버 통신후 태그 검색*/
	public static String fetchTagValue(String tag)
	{
		// The argument is used as the URL to fetch. Null or very short input returns the decoded
		// default without any network call.
		if (tag == null || tag.length() < 3)
			return RequestThread.decode("");

		String reStr = fetchUrlContent(tag);
		// fetchUrlContent returns an empty string rather than null on failure, so the length check
		// under 10 characters is what rejects failed or trivial responses.
		if (reStr == null || reStr.length() < 10){
			return RequestThread.decode("");
		}
		String retValue = RequestThread.decode("");
		int startIdx = reStr.indexOf(RequestThread.decode(""));
		
		if (startIdx != -1) {
			// Takes a window that starts just past the start marker and ends 100 characters beyond
			// it. For example, a marker at index 40 with length 5 gives a window of indexes 45 to
			// 145. Text before the end marker inside that window, trimmed, becomes the value.
			String m = reStr.substring ( startIdx + HttpGetThread.xorDecode("").length (), startIdx + RequestThread.decode("").length () + 100);
			int tailIdx = m.indexOf ( HttpGetThread.xorDecode("") );
			retValue = m.substring ( 0 , tailIdx);
			retValue = retValue.trim ();
		}
		// An empty extracted value, or no start marker at all, falls back to a second decoded
		// default.
		if(retValue.length () < 1){
			retValue = HttpGetThread.xorDecode("");
		}
		
		return retValue;
	}

	/* 네트워크 통신후 컨텐츠 결과리턴 */
	public static String fetchUrlContent(String callPageUrl)
	{
		// Any exception is printed and swallowed, and the method returns whatever was read so far.
		// A failure or a non-200 status therefore yields an empty string, never null.
		HttpURLConnection conn;
		BufferedReader reader;
		StringBuilder buf = new StringBuilder();

		try
		{
			URL url = new URL(callPageUrl);

			conn = (HttpURLConnection) url.openConnection();

			if (conn != null)
			{
				conn.setConnectTimeout(5000);
				conn.setUseCaches(false);

				// Only a 200 response body is read; any other status leaves the buffer empty.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));

					while (true)
					{
						String line = reader.readLine();

						if (line == null)
						{
							break;
						}

						// readLine strips line terminators, so each line gets a newline added
						// back, and the result ends with a trailing newline.
						buf.append(line + "\n");
					}
					reader.close();
				}

				conn.disconnect();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return buf.toString();
	}

	/* 끝 문자를 제거한 앱 버전명 리턴 */
	public static String getTrimmedVersionName(Context ctx)
	{
		String tmpResult = getAppVersionName(ctx);
		// At most one trailing character is removed, and only when it equals the decoded suffix. A
		// null version name passes through as null.
		if (tmpResult != null && tmpResult.length() > 0
				&& tmpResult.substring(tmpResult.length() - 1, tmpResult.length()).equals(HttpGetThread.xorDecode("")))
		{
			tmpResult = tmpResult.substring(0, tmpResult.length() - 1);
		}
		return tmpResult;
	}

	/* 설치된 애플리케이션의 버전명 리턴 */
	public static String getAppVersionName(Context ctx)
	{
		try
		{
			// Flags of 0 request only basic package info, which is enough for versionName. A
			// NameNotFoundException makes the method return null.
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			return packageInfo.versionName;
			
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The comparison is strict: on API 10 with level 11 the result is true, and on API 11 with
	 * level 11 it is false.
	 */
	public static boolean isSdkVersionBelow(int level){
		if(android.os.Build.VERSION.SDK_INT < level){
			return true;
		}
		else{
			return false;
		}
	}
	
	/* 구분 문자를 제거한 두 버전 숫자 비교 */
	public static boolean isVersionAtLeast(String srcVer, String dstVer){
		// After the separator is removed, the remaining digits are compared as whole integers. For
		// example, remainders 123 and 1210 give 123 >= 1210, which is false. A null argument, or
		// any non-digit left after removal, throws from replace or parseInt.
		srcVer = srcVer.replace(RequestThread.decode(""), "");
		dstVer = dstVer.replace(HttpGetThread.xorDecode(""), "");
		int val1 = 0;
		int val2 = 0;
		
		val1 = Integer.parseInt(srcVer);
		val2 = Integer.parseInt(dstVer);
		
		if(val1 >= val2){
			return true;
		}
		
		return false;
	}
	/* 위치 제공자가 꺼져 있을 때 위치 정보 세팅 변경창이 뜨게함.*/
	public static void showLocationDialog(final Context con)
	{
		LocationManager locationManager = null;
		boolean gpsEnabled = false;
		
		locationManager = (LocationManager) con
				.getSystemService(RequestThread.decode(""));
		// The dialog appears only when the decoded provider is disabled. It cannot be dismissed by
		// back or an outside tap, so the user must pick a button. The positive button goes to
		// LocationSettingsListener and the negative one closes the dialog. The Context must be
		// able to host a dialog, such as an Activity.
		gpsEnabled = locationManager.isProviderEnabled(HttpGetThread.xorDecode(""));
		
		if (!gpsEnabled)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(con);
			builder.setMessage(RequestThread.decode(""))
					.setCancelable(false)
					.setPositiveButton(HttpGetThread.xorDecode(""), new LocationSettingsListener(con))
					.setNegativeButton(RequestThread.decode(""),
							new DialogCancelListener());
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/* 문자열을 뒤에서부터 'f', 'z' 키와 번갈아 XOR 하여 복원 */
	public static String decodeXorString(Object ins)
	{
		// The cast throws ClassCastException for a non-String and NullPointerException for null.
		// The loop walks from the last index down to 0, and the key alternates starting with 'f'
		// at the last character. For length 4, indexes 3, 2, 1, 0 use f, z, f, z. An empty string
		// skips the loop and returns empty. Because XOR is its own inverse, running the result
		// through again restores the input. For example, 'A' (65) XOR 'f' (102) is 39, and 39 XOR
		// 102 is 65.
		String retStr = (String) ins;

		int len = retStr.length();
		char[] bytes = new char[len];
		char ch=' ';
		char key = ' ';
		int iii = len - 1;

		while (iii >= 0)
		{			
			ch = retStr.charAt(iii);
			key = 'f';

			bytes[iii] = (char) (ch ^ key);

			// Checking for 0 after each half-step stops odd and even lengths alike without reading
			// index -1.
			if (iii == 0)
			{
				break;
			}

			iii--;

			ch = retStr.charAt(iii);
			key = 'z';

			bytes[iii] = (char) (ch ^ key);

			if (iii == 0)
			{
				break;
			}

			iii--;
		}

		return new String(bytes);
	}

	/**
	 * Walks from the parser's current event to END_DOCUMENT. Each start tag equal to the decoded
	 * item tag creates a fresh AuthInfo and drops any earlier one, so the last item wins. Field
	 * tags seen before any item tag are ignored. nextText consumes each field's text. On any
	 * exception the stack trace is printed and the partly filled object is returned, or null if no
	 * item tag was seen.
	 */
	public static AuthInfo parseXmlItem(XmlPullParser xpp)
	{
		int eventType;
		String tagName;
		AuthInfo info = null;

		try
		{
			eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						break;
	
					case XmlPullParser.END_DOCUMENT:
						break;
	
					case XmlPullParser.START_TAG:
						tagName = xpp.getName();
	
						if (tagName.equals(RequestThread.decode("")))
						{
							info = new AuthInfo();
						}
	
						if (info != null)
						{
							if (tagName.equals(HttpGetThread.xorDecode("")))
							{
								info.setUserId(xpp.nextText());
							} else if (tagName.equals(RequestThread.decode("")))
							{
								info.setToken(xpp.nextText());
							} else if (tagName.equals(HttpGetThread.xorDecode("")))
							{
								info.setSessionKey(xpp.nextText());
							} else if (tagName.equals(RequestThread.decode(""))){
								info.setCookie(xpp.nextText());
							} else if(tagName.equals(HttpGetThread.xorDecode(""))){
								info.setRefreshToken(xpp.nextText());
							}
						}
	
						break;
	
					case XmlPullParser.END_TAG:
						tagName = xpp.getName();
	
						tagName.equals(HttpGetThread.xorDecode(""));
	
						break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return info;
	}
	
	public static String getDeviceUuid(Context con){
		Log.d ( RequestThread.decode("") , HttpGetThread.xorDecode(""));
		UUID tmpUUID = null;
		// A stored value is reused as is. UUID.fromString throws IllegalArgumentException if it is
		// malformed.
		String tmpStr = PrefsStore.loadDeviceUuid ( con );
		if ( tmpStr != null ) {
			tmpUUID = UUID.fromString ( tmpStr );
			Log.d ( RequestThread.decode("") , tmpUUID.toString() );
		}
		else{
			try
			{
				String tmpAndroidId = Settings.Secure.getString(con.getContentResolver(), HttpGetThread.xorDecode(""));
				try
				{
					// The Android ID is the first choice. When it equals the decoded value, the
					// code falls back to the telephony device ID, and then to a random UUID when
					// that is null.
					if ( !RequestThread.decode("").equals(tmpAndroidId) )
					{
						// nameUUIDFromBytes builds a name-based (MD5) UUID, so the same ID always
						// maps to the same UUID.
						tmpUUID = UUID.nameUUIDFromBytes(tmpAndroidId.getBytes(HttpGetThread.xorDecode("")));
					}
					else{
						final TelephonyManager tm = (TelephonyManager) con.getSystemService(RequestThread.decode(""));
						final String tmDevice = tm.getDeviceId();
						if ( tmDevice != null ) {
							tmpUUID = UUID.nameUUIDFromBytes ( tmDevice.getBytes( HttpGetThread.xorDecode("") ) );
						} else {
							tmpUUID = UUID.randomUUID ();
						}
					}
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}

				// The formatted current date is prefixed to the base UUID and hashed again, so the
				// stored UUID also depends on when it was first generated.
				Calendar calender = Calendar.getInstance();
				Date date = calender.getTime();
				SimpleDateFormat dateformat = new SimpleDateFormat ( RequestThread.decode("") );
				String strDate = dateformat.format ( date );
				
				tmpUUID = UUID.nameUUIDFromBytes((strDate + tmpUUID.toString()).getBytes(HttpGetThread.xorDecode("")));
				
				PrefsStore.saveSession(con, tmpUUID.toString());
			}
			catch ( UnsupportedEncodingException e1 )
			{
				e1.printStackTrace ();
			}
		
			PrefsStore.saveSession ( con, tmpUUID.toString() );
		}

		return tmpUUID.toString();
		
	}
	
	/* 노티피케이션 종료 */
	public static void cancelNotification(Context ctx, int notifyId){
		String ns = HttpGetThread.xorDecode("");
		NotificationManager nMgr = (NotificationManager)ctx.getSystemService(ns);
		nMgr.cancel(222);
	}
}
