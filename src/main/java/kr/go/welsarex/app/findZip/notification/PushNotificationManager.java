/*
 * Turns a push intent delivered by the push library into user-visible output.
 * createGcmNotification reads the JSON extra, takes the title from aps.alert and the sequence
 * number and optional ext from mps, and drops a repeat of the last sequence number. When ext names
 * an html page, it downloads that page before parsing. parseExt splits the text into message, link
 * and image fields, posts a notification if another app is on top, opens ScreenOffPushActivity,
 * and confirms receipt to the push library. The context, intent, handler and package fields are
 * static, so each new instance overwrites what earlier instances and the static helpers see.
 */
package kr.go.welsarex.app.findZip.notification;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.go.welsarex.app.findZip.R;
import kr.go.welsarex.app.findZip.asynctask.PushHtmlDataTask;
import kr.go.welsarex.app.findZip.dialog.ScreenOffPushActivity;
import kr.go.welsarex.app.findZip.net.Received;
import kr.go.welsarex.app.findZip.util.Util;

import m.client.push.library.PushManager;

import org.json.JSONObject;

public class PushNotificationManager {

	/**
	 * Static and overwritten by every constructor call; isScreenOn, getRunningTaskTopPackageName
	 * and parseExt all read it.
	 */
	public static Context context;

	public static Intent intent;

	private static Handler handler;

	public static String appPackageName;

	/**
	 * Activity class name, relative to appPackageName, that opens when the notification is tapped.
	 */
	private static String moveActivity = "";

	/**
	 * Sequence number of the last accepted push, kept across instances so an immediate repeat is
	 * skipped; it starts empty.
	 */
	private static String lastestSeqNo = "";

	private String tickerValue = null;
	private String titleValue = null;
	private String msgValue = null;
	private String connectUrlValue = null;
	private String imgUrlValue = null;
	private String json = null;
	private JSONObject rootJsonObj = null;

	/**
	 * Also used as the notification id and the pending-intent request code, so it must parse as an
	 * int.
	 */
	private String seqNo = null;


	public PushNotificationManager(Context pContext, Intent pIntent, Handler pHandler, String pAppPackageName, String pMoveActivity) {
		context = pContext;
		intent = pIntent;
		handler = pHandler;
		appPackageName = pAppPackageName;
		moveActivity = pMoveActivity; 
	}

	@SuppressLint("NewApi")
	public void createGcmNotification(){
		String ext = "";
		try {
			// GCM 로부터 전달받은 JSON 데이터를 얻는다.
			Bundle extras = intent.getExtras();
			// Any failure in this block ends the method silently through the catch below, with no
			// notification and no receipt confirmation. This includes a missing extra, bad JSON,
			// or a missing mps, aps, alert or seqno.
			json = extras.getString("JSON");
			rootJsonObj = new JSONObject(json);

			JSONObject mps = rootJsonObj.getJSONObject("mps");
			JSONObject aps = rootJsonObj.getJSONObject("aps");

			// 푸시 서버로부터토 받은 푸시 내용 중 타이틀 부분을 정의한다.
			titleValue = aps.getString("alert");

			// Sequence No 가 동일한 메시지는 표시하지 않기 위해 구분정보를 가져 온다.
			seqNo = mps.getString("seqno");
			// Example: two deliveries with seqno 42 in a row, so the second returns here. Only the
			// last value is remembered, so 42, 43, 42 shows all three.
			if(lastestSeqNo.equals(seqNo)){
				return;
			}
			lastestSeqNo = seqNo;

			if(mps.has("ext")){
				ext = mps.getString("ext");
			}
		} catch (Exception e) {
			return;
		}

		// An ext ending this way is treated as a page address, and the downloaded body replaces it
		// as the text to parse. Any other ext, including the empty default when absent, is parsed
		// right away.
		if(ext.endsWith("_msp.html") || ext.endsWith("_ext.html")){
			// ext 의 값이 _msp.html 또는 _ext.html 로 끝나는 경우 ext 로 매핑된 html 문서를 읽어오고 그것을 파싱하여 Push 를 띄어준다.
			PushHtmlDataTask pushMessageTask = new PushHtmlDataTask(new Received() {
				@Override
				public void onReceived(Object output) {
					String html = (String) output;
					Log.d("mobile.example", html);
					parseExt(html, rootJsonObj);
				}
				// Download errors are ignored, so nothing is shown and no receipt is confirmed.
				@Override
				public void onError(String message) {
				}
			});

			if (Util.getAPIVersion(Build.VERSION_CODES.HONEYCOMB)) {
				pushMessageTask.execute(ext);
			} else {
				pushMessageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ext);
			}
		}else{
			parseExt(ext, rootJsonObj);
		}
	}

	/**
	 * Splits the text on '|' and treats the first field as a type code. With '3' the fields are
	 * message|image; with '1' or '2' they are message|link or, with four fields,
	 * message|image|link; with any other code the first field is the message. Example:
	 * "1|Hi|a.png|page" sets msgValue Hi, imgUrlValue a.png and connectUrlValue page. Types 1, 2
	 * and 3 need at least two fields, and type 3 needs three.
	 */
	private void parseExt(String pExt, JSONObject pJsonObj){

		ArrayList<String> extArr = null;

		if(pExt != null){
			String[] splitExt = pExt.split("\\|");
			extArr = new ArrayList<String>(Arrays.asList(splitExt));
		}

		// An empty ext still splits into one empty field, so msgValue becomes empty and the
		// notification shows no text.
		if(extArr != null && extArr.size() > 0){
			if(extArr.get(0).equals("3")){
				msgValue = extArr.get(1);
				imgUrlValue = extArr.get(2);
			}else if(extArr.get(0).equals("1") || extArr.get(0).equals("2")){
				msgValue = extArr.get(1);
				if(extArr.size() == 3){
					connectUrlValue = extArr.get(2);
				}else if(extArr.size() == 4){
					imgUrlValue = extArr.get(2);
					connectUrlValue = extArr.get(3);
				}
			}else{
				msgValue = extArr.get(0);
			}
		}

		tickerValue = context.getString(R.string.app_name);

		// The top task's package tells whether this app is in the foreground; the notification is
		// posted only when it is not.
		String packageName = getRunningTaskTopPackageName();

		if(!appPackageName.equals(packageName)){
			goNotification(R.drawable.ic_launcher);
		}

		// With the screen on, ScreenOffPushActivity is opened through the handler, and only if the
		// app is on top when the runnable runs. With the screen off, it is opened directly.
		if(isScreenOn()){
			handler.post(new Runnable() {
				public void run() {
					// Rechecked on the handler's thread, since the top task can change between
					// posting and running.
					String packageName = getRunningTaskTopPackageName();

					if(!appPackageName.equals(packageName)){
						return;
					}

					goScreenActivity(context, titleValue, msgValue, connectUrlValue, imgUrlValue, json);
				}
			});
		} else {
			goScreenActivity(context, titleValue, msgValue, connectUrlValue, imgUrlValue, json);
		}


		// Push 푸시메시지 수신확인 결과값 리턴
		PushManager.getInstance().pushMessageReceiveConfirm(context, pJsonObj.toString());

	}

	/**
	 * Builds a tap intent for moveActivity carrying the parsed fields and raw JSON. Using seqNo as
	 * both the request code and the notification id keeps different pushes as separate
	 * notifications.
	 */
	private void goNotification(int smallIcon){

		NotificationManager notificationManager;

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		ComponentName comp = new ComponentName(appPackageName, appPackageName + "." + moveActivity);
		Intent notificationIntent = new Intent();
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("PUSH_TITLE", titleValue);
		notificationIntent.putExtra("PUSH_CONTENT", msgValue);
		notificationIntent.putExtra("PUSH_URL", connectUrlValue);
		notificationIntent.putExtra("PUSH_IMAGE_URL", imgUrlValue);
		notificationIntent.putExtra("JSON", json);
		notificationIntent.setComponent(comp);
		PendingIntent contentIntent = PendingIntent.getActivity(context, Integer.parseInt(seqNo), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(smallIcon);
		// The large icon is decoded from the same resource as the small one.
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), smallIcon);
		builder.setLargeIcon(largeIcon);
		builder.setTicker(tickerValue);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(titleValue);
		builder.setContentText(msgValue);
		builder.setContentIntent(contentIntent);
		builder.setDefaults(NotificationCompat.DEFAULT_SOUND| NotificationCompat.DEFAULT_VIBRATE);
		builder.setAutoCancel(true);

		Notification notification = builder.build();
		notificationManager.notify(Integer.parseInt(seqNo), notification);

	}

	/**
	 * A null context does nothing. Otherwise it sends the same extras as the notification intent
	 * plus the sender's package name.
	 */
	public static void goScreenActivity(Context context, String pTitle, String pContent, String connectUrl, String imgUrl, String json){

		if(context == null)
			return;

		Intent screenIntent = new Intent(context, ScreenOffPushActivity.class);
		screenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		screenIntent.putExtra("PUSH_TITLE", pTitle);
		screenIntent.putExtra("PUSH_CONTENT", pContent);
		screenIntent.putExtra("PACKAGE_NAME", context.getPackageName());
		screenIntent.putExtra("PUSH_URL", connectUrl);
		screenIntent.putExtra("PUSH_IMAGE_URL", imgUrl);
		screenIntent.putExtra("JSON", json);
		context.startActivity(screenIntent);

	}

	/**
	 * Reads the static context, so a constructor must have run first.
	 */
	public static boolean isScreenOn(){
		return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
	}

	/**
	 * The first entry of getRunningTasks(1) is taken as the top task; with no task, "".
	 */
	public static String getRunningTaskTopPackageName(){
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		return tasks.isEmpty() ? "" : tasks.get(0).topActivity.getPackageName();
	}
}
