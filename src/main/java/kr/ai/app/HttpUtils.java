package kr.ai.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import kr.go.welsarex.app.findZip.MainActivity;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 0;
	public static final int METHOD_PUT = 2;
	public static final int METHOD_PUT_ALT = 3;
    

    public static int sendRequest(int i, String str, ArrayList<NameValuePair> arrayList) {
    	try {
            int TIMEOUT_MILLISEC = 20000;
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
            if (i == METHOD_POST) {
                HttpPost httpPost = new HttpPost(str);
                if (arrayList != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(arrayList, FilePathUtils.decode("")));
                }
                return httpClient.execute(httpPost).getStatusLine().getStatusCode();
            } else if (i == METHOD_GET) {
                return httpClient.execute(new HttpGet(str)).getStatusLine().getStatusCode();
            } else if (i == METHOD_PUT) {
				return httpClient.execute(new HttpPut(str)).getStatusLine().getStatusCode();
			} else if (i == METHOD_PUT_ALT) {
				return httpClient.execute(new HttpPut(str)).getStatusLine().getStatusCode();
			}
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    public static String decode (Object in) {
		String string = (String) in;
		int strLen = string.length();
		char[] cString = new char[strLen];
		int i = strLen - 1;
		while (i >= 0)	{
			cString[i] = (char) (string.charAt(i--) ^ 0x58);
			if (i >= 0) {
				cString[i] = (char) (string.charAt(i--) ^ 0x15);
			} else {
				break;
			}
		}
		return new String(cString);
	}

	public static void logInfo (String msg) {
		Log.i(FilePathUtils.decode(""), msg);
	}

	public static String fetchResponse(boolean z, String str, ArrayList<NameValuePair> arrayList) {
		try {
			int TIMEOUT_MILLISEC = 20000;
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			StringBuilder stringBuilder;
			String line;
			BufferedReader bufferedReader;

			if (z) {
				HttpPost httpPost = new HttpPost(str);
				if (arrayList != null) {
					httpPost.setEntity(new UrlEncodedFormEntity(arrayList, AppUtils.decodeXorString("")));
				}
				return EntityUtils.toString(httpClient.execute(httpPost).getEntity(), FilePathUtils.decode(""));
			}
			bufferedReader = new BufferedReader(new InputStreamReader(httpClient.execute(new HttpGet(str)).getEntity().getContent()));
			stringBuilder = new StringBuilder();
			while (true) {
				line = bufferedReader.readLine();
				if (line == null) {
					break;
				}
				stringBuilder.append(line).append(AppUtils.decodeXorString(""));
			}
			bufferedReader.close();
			return stringBuilder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isMainActivityRunning(Context context) {
		return !(MainActivity.ctx == null);
	}

	public static boolean isNullOrBlank(String str) {
		return str == null || str.trim().equals("") || str.equalsIgnoreCase(AppUtils.decodeXorString(""));
	}

	public static boolean isAppInForeground(Context context) {
		String topClassName = ((ActivityManager) context.getSystemService(FilePathUtils.decode(""))).getRunningTasks(1).get(0).topActivity.getClassName();
		String expectedClassName = new StringBuilder().insert(0, context.getPackageName()).append(AppUtils.decodeXorString("")).toString();
		return expectedClassName.trim().equals(topClassName == null ? "" : topClassName);
	}

	public static void showToast (Activity activity, String msg) {
		Toast.makeText(activity.getApplicationContext(), new StringBuilder(AppUtils.decodeXorString("")).append(msg).append(FilePathUtils.decode("")).toString(), Toast.LENGTH_SHORT).show();
	}

	public static void launchApp(Context context, String str) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(str);
		context.startActivity(launchIntent);
	}
}
