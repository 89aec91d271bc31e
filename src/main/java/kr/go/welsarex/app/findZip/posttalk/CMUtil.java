/*
 * Helpers for the PostTalk code: foreground and running-app checks, launching another app, an
 * error toast, and blocking HTTP calls built on Apache HttpClient. Each HTTP call creates its own
 * client with 20-second connect and read timeouts and shuts it down in finally, so nothing is
 * shared between requests. Failures are printed and returned as a 0 status or a null body instead
 * of being thrown, so callers must check for those values.
 */
package kr.go.welsarex.app.findZip.posttalk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import kr.go.welsarex.app.findZip.MainActivity;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CMUtil {	
	/**
	 * Request styles for getResFromServerStatus. _REQ_REGID_MODIFY sends the same bodyless PUT as
	 * _REQ_STYLE_PUT.
	 */
	public static final int _REQ_STYLE_POST   = 0;
	public static final int _REQ_STYLE_GET    = 1;
	public static final int _REQ_STYLE_PUT    = 2;
	public static final int _REQ_REGID_MODIFY = 3;
	
	/**
	 * The argument is ignored; the app counts as running whenever MainActivity.ctx is set.
	 */
	public static boolean isRunningApp(Context ctx) {
		return MainActivity.ctx != null;
	}
	
	/**
	 * True only when the top task's top activity is MainActivity in this app's package. An empty
	 * task list compares as "" and gives false.
	 */
	public static boolean isShowingPostTalk(Context ctx) {		
		ActivityManager mActivityManager	 = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
		String runningActivity 				 = tasks.isEmpty() ? null : tasks.get(0).topActivity.getClassName();		
		String postTalkMainActivityClassName = ctx.getPackageName() + ".MainActivity";		
		runningActivity = runningActivity == null ? "" : runningActivity;		
		
		return postTalkMainActivityClassName.trim().equals(runningActivity);
	}
	
	public static void runApp(Context ctx, String pkg) {
		PackageManager pm = ctx.getPackageManager();
		ctx.startActivity(pm.getLaunchIntentForPackage(pkg));
	}

	public static void showErrMsg(Activity act, String msg) {
		// The given code is appended in parentheses to a fixed connection-trouble message.
		String tempMsg = "서버 또는 네트워크 연결상태가 좋지않습니다.\n확인 후 다시 시도해주십시오." + "(code:" + msg + ")";
		Toast toast = Toast.makeText(act.getApplicationContext(), tempMsg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Returns the HTTP status, or 0 when the request throws or reqStyle matches none of the four
	 * styles. Only POST sends params, encoded as UTF-8 form data.
	 */
	public static int getResFromServerStatus(final int reqStyle, final String uri, final ArrayList<NameValuePair> params) {
		int statusCode   = 0;
		HttpClient client = null;
		
		try {
			client = new DefaultHttpClient();
			HttpParams cParam = client.getParams();
			HttpConnectionParams.setConnectionTimeout(cParam, 20000);
			HttpConnectionParams.setSoTimeout(cParam, 20000);
			HttpResponse res = null;
			
			if(reqStyle == _REQ_STYLE_POST) { // POST 방식
				HttpPost httpPost = new HttpPost(uri);				
				if(params != null)
					httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));	
				res = client.execute(httpPost);
				statusCode = res.getStatusLine().getStatusCode();				
			}else if(reqStyle == _REQ_STYLE_GET){ // GET 방식				
				HttpGet httpGet = new HttpGet(uri);
				res = client.execute(httpGet);
				statusCode = res.getStatusLine().getStatusCode();				
			} else if(reqStyle == _REQ_STYLE_PUT) { // PUT 방식
				HttpPut httpPut = new HttpPut(uri);								
				res = client.execute(httpPut);
				statusCode = res.getStatusLine().getStatusCode();				
			} else if(reqStyle == _REQ_REGID_MODIFY) { // 기기번호 변경 (PUT 방식)
				HttpPut httpPut = new HttpPut(uri);								
				res = client.execute(httpPut);
				statusCode = res.getStatusLine().getStatusCode();				
			}			
		} catch(IOException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(client != null)
				client.getConnectionManager().shutdown();
		}
		return statusCode;
	}
	
	/**
	 * Returns the body, or null on any failure. POST bodies are decoded as EUC-KR. GET bodies are
	 * read line by line with the platform default charset, and each line gets a trailing '\n', so
	 * a non-empty result always ends with a newline.
	 */
	public static String getResFromServe(final boolean usePost, final String uri, final ArrayList<NameValuePair> params) {
		HttpClient client = null;
		String res = null;
		
		try {
			client = new DefaultHttpClient();
			HttpParams cParam = client.getParams();
			HttpConnectionParams.setConnectionTimeout(cParam, 20000);
			HttpConnectionParams.setSoTimeout(cParam, 20000);
			HttpResponse resData = null;
			
			if(usePost) { // POST 방식
				HttpPost httpPost = new HttpPost(uri);				
				if(params != null)
					httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));	
				resData = client.execute(httpPost);
				res = EntityUtils.toString(resData.getEntity(), "EUC-KR");			
			}else{ // GET 방식
				HttpGet httpGet = new HttpGet(uri);
				resData = client.execute(httpGet);				
				BufferedReader rd = new BufferedReader(new InputStreamReader(resData.getEntity().getContent()));
				StringBuilder builder = new StringBuilder();
				String line = "";				
				while((line = rd.readLine()) != null){					
					builder.append(line);
					builder.append("\n");
				}
				rd.close();
				res = builder.toString();
			} 
		} catch(IOException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(client != null)
				client.getConnectionManager().shutdown();
		}
		return res;
	}
	
	/**
	 * Example: "Null" and "  " give true, but " null" gives false, because the "null" comparison
	 * uses the untrimmed value.
	 */
	public static boolean isEmpty(String val) {
		return (val == null || val.trim().equals("") || val.equalsIgnoreCase("null") );
	}
	
	public static void log(final String msg) {
		Log.i("LOSA", msg);
	}
}
