/*
 * Turns an incoming push intent into visible output. dispatchIntent routes to handleLegacyIntent,
 * which hands the parsed JSON to PushForwarder, or to handlePushIntent. handlePushIntent reads the
 * title and id, drops a repeat of the last id, and either fetches content through FetchTask or
 * goes straight to handlePushMessage. handlePushMessage splits the message into fields and posts a
 * status-bar notification when another app is in front. It then shows the content through
 * PushRunnable when the screen is on, or through ScreenOffPushActivity when it is off, and
 * confirms receipt to PushManager. The constructor writes static context, intent, handler, package
 * and class fields, so it must run before the static helpers, and each new instance overwrites
 * them for all.
 */
package kr.ai.app;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Arrays;

import kr.go.welsarex.app.findZip.R;
import kr.go.welsarex.app.findZip.WebViewHelper;
import kr.go.welsarex.app.findZip.dialog.ScreenOffPushActivity;

import m.client.push.library.PushManager;

import org.json.JSONObject;

public class PushNotifier{
	public static Context appContext;//noti를 보여줄 context
	public static String packageName;//noti를 보여줄 context 패키지명
	private static Handler handler;//핸들러 
	/**
	 * Static, so duplicate detection works across instances, but it only remembers the single most
	 * recent id.
	 */
	private static String lastPushId = "";//마지막 호출된 pushid값
	public static Intent intent;//noti를 보여줄 context에 전달된 intent
	private String message = null;//push 메시지 
	private JSONObject payload = null;//전달된 jsonobject
	private static String activityClassSuffix = "";//노티 클릭 시 호출될 액티비티 클래스명
	private String notificationId = null;//푸쉬 아이디
	private String ticker = null;//상태바에 표시되는 메시지
	private String title = null;//noti 타이틀
	private String link = null;//푸쉬 링크
	private String extraData = null;//추가 데이터
	private String extraInfo = null;//추가 정보
	private int channelImportance = NotificationManager.IMPORTANCE_HIGH;

	//생성자에서 값 셋팅
	public PushNotifier(Context context, Intent intent, Handler handler, String packageName, String className){
		appContext = context;
		this.intent = intent;
		this.handler = handler;
		this.packageName = packageName;
		activityClassSuffix = className;
	}
	
	/**
	 * Depends on the static appContext set by the constructor. It reads the top activity of the
	 * first running task.
	 */
	public static String getTopPackageName() {
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(AppLauncher.decodeXorA(""));
        return activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
    } 
	
	//잠금 화면 상태 여부
	public boolean isKeyguardLocked(Context context) {
	    KeyguardManager myKM = (KeyguardManager) context.getSystemService(AppLauncher.decodeXorA(""));
	    return myKM.inKeyguardRestrictedInputMode();
	}
	
	private void showNotification(int icon )
	{
		NotificationManager notificationManager = (NotificationManager)appContext.getSystemService(WebViewHelper.decodeString(""));
		NotificationChannel channel = null;
		// The target activity is the package name plus a decoded separator plus the class suffix
		// given to the constructor.
		ComponentName componetName = new ComponentName(packageName, new StringBuilder().insert(0, packageName).append(AppLauncher.decodeXorA("")).append(activityClassSuffix).toString());
		String CHANNEL_ID = appContext.getPackageName();
		CharSequence name = appContext.getPackageName();// The user-visible name of the channel.
		
		// Notification channels exist only from Android O. The channel uses the package name as
		// both id and visible name, and re-creating an existing channel id does not change its
		// importance.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			channel = new NotificationChannel(CHANNEL_ID, name, channelImportance);
			channel.setVibrationPattern(new long[]{100, -1});
			channel.enableVibration(false);
			notificationManager.createNotificationChannel(channel);
		}
		
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(WebViewHelper.decodeString(""), title);
		intent.putExtra(AppLauncher.decodeXorA(""), message);
		intent.putExtra(WebViewHelper.decodeString(""), link);
		intent.putExtra(AppLauncher.decodeXorA(""), extraData);
		intent.putExtra(WebViewHelper.decodeString(""), extraInfo);
		intent.setComponent(componetName);

		// notificationId is parsed as an int for both the request code and the notification id, so
		// a non-numeric id throws here. Distinct ids keep separate PendingIntents and separate
		// notifications. FLAG_IMMUTABLE is required on newer Android versions.
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, Integer.parseInt(notificationId), intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext, CHANNEL_ID);
		mBuilder.setSmallIcon(icon);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), icon));
		mBuilder.setTicker(ticker);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(message);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);
		mBuilder.setPriority(5);

		notificationManager.notify(Integer.parseInt(notificationId), mBuilder.build());
	}
	
	/**
	 * Uses the static appContext, so the constructor must have run first.
	 */
	public static boolean isScreenOn2()
	{
		PowerManager powerManager = (PowerManager) appContext.getSystemService(AppLauncher.decodeXorA(""));
		return powerManager.isScreenOn();
	}
	
	/**
	 * A null context returns silently. NEW_TASK is needed because the popup may be started from a
	 * non-Activity context such as a receiver.
	 */
	public static void startPopupActivity(Context context, String title, String message, String link, String extraData, String extraInfo){
		if(context == null){
			return ;
		}
		
		Intent intent = new Intent(context, ScreenOffPushActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(AppLauncher.decodeXorA(""), title);
		intent.putExtra(WebViewHelper.decodeString(""), message);
		intent.putExtra(AppLauncher.decodeXorA(""), context.getPackageName());//packageName
		intent.putExtra(WebViewHelper.decodeString(""), link);
		intent.putExtra(AppLauncher.decodeXorA(""), extraData);
		intent.putExtra(WebViewHelper.decodeString(""), extraInfo);
		context.startActivity(intent);
	}

	public void dispatchIntent(Context context, Intent intent, String onpush) {
		
		try{
			// A null onpush throws NullPointerException, which the catch below prints.
			if(onpush.equals(WebViewHelper.decodeString(""))){
				handleLegacyIntent ( context, intent );
			}
			else{
				handlePushIntent ( context, intent );
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public void handleLegacyIntent(Context context, Intent intent)
			throws Exception {

		// These reads sit outside the inner try, so missing extras throw up to dispatchIntent's
		// catch.
		String message = intent.getExtras().getString(AppLauncher.decodeXorA(""));
		String command = intent.getExtras().getString(WebViewHelper.decodeString(""));

		try {

			Log.d(WebViewHelper.decodeString(""), AppLauncher.decodeXorA("") + message);
			
			JSONObject pm = new JSONObject(message);
			String info = intent.getExtras().getString(AppLauncher.decodeXorA(""));
			// The forwarder receives the handler last set by any constructor.
			PushForwarder pmr = new PushForwarder(context, intent, handler,
					context.getPackageName(), WebViewHelper.decodeString(""));
			pmr.processMessage ( context, pm, info, command );

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*푸쉬 메시지 처리*/
	public void handlePushIntent(Context context, Intent intent) throws Exception
	{
		String messageValue = "";
		
		try
		{	
			// Any failure, such as a missing extra, invalid JSON or an absent key, makes the
			// method return silently, and nothing is shown.
			String pushMessage = intent.getExtras().getString(WebViewHelper.decodeString(""));
			intent.getExtras().getString(AppLauncher.decodeXorA(""));
			payload = new JSONObject ( pushMessage );
			
			Log.i(AppLauncher.decodeXorA(""), WebViewHelper.decodeString("") + payload);
			
			JSONObject tmpjson1 = payload.getJSONObject(WebViewHelper.decodeString(""));
			title = payload.getJSONObject(AppLauncher.decodeXorA("")).getString(WebViewHelper.decodeString(""));
			notificationId = tmpjson1.getString(AppLauncher.decodeXorA(""));
		
			// A repeat of the last id is dropped. The id is recorded before the message is read,
			// so a later failure still marks it as seen.
			if(lastPushId.equals(notificationId)){
				return;
			}
			lastPushId = notificationId;
			// If the key is absent, messageValue stays empty and flows on to handlePushMessage.
			if(tmpjson1.has(WebViewHelper.decodeString(""))){
				messageValue = tmpjson1.getString(AppLauncher.decodeXorA(""));
			}
			
		}
		catch(Exception e)
		{
			return;
		}
		
		// A message ending with either decoded suffix is fetched asynchronously, and the callback
		// receives this notifier.
		if(
			messageValue.endsWith ( WebViewHelper.decodeString("") ) ||
			messageValue.endsWith ( AppLauncher.decodeXorA("") )
			)
		{
			FetchTask task = null;
			task = new FetchTask(new ResultLogCallback(this));
			// Before Honeycomb, execute already ran tasks in parallel. From Honeycomb on, the
			// thread pool keeps the fetch from queuing behind other AsyncTasks on the serial
			// executor.
			if(AppUtils.isSdkVersionBelow(Build.VERSION_CODES.HONEYCOMB)){
				task.execute(messageValue);
			}
			else{
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , messageValue);
			}
		}
		else
		{
			handlePushMessage(messageValue, payload );
		}
	}

	/*푸쉬 후 처리. 노티/팝업위젯*/
	private void handlePushMessage(String messageValue, JSONObject pm)
	{
		// The message is split on a decoded delimiter, and the first field picks the layout. The
		// first marker requires at least three fields. The other two markers take the message plus
		// an optional extra field (three fields) or an extra field and a link (four fields). Any
		// other first field is used whole as the message. Fields not set in a branch keep whatever
		// this instance already held.
		ArrayList<String> list = null;	
		int pushIcon = R.drawable.ic_launcher; 	
					
		if(messageValue != null){
			list = new ArrayList<String>(Arrays.asList(messageValue.split(WebViewHelper.decodeString(""))));
		}

		if(list != null && list.size() > 0){
			if(list.get(0).equals(AppLauncher.decodeXorA(""))){
				message = list.get(1);
				extraData = list.get(2);
			}
			else if(list.get(0).equals(WebViewHelper.decodeString("")) || list.get(0).equals(AppLauncher.decodeXorA(""))){
				message = list.get(1);
				if(list.size() == 3){
					extraData = list.get(2);
				}
				else if(list.size() == 4){
					extraData = list.get(2);
					link = list.get(3);
				}
			}
			else{
				message = list.get(0);
			}
		}
		
		ticker = appContext.getString(R.string.app_name);
		String topPgName = null;	
		
		// The status-bar notification is skipped while this app is in front.
		topPgName = getTopPackageName();
				
		if(!packageName.equals(topPgName))
		{
			showNotification(pushIcon);
		}
		
		// Either the in-app display or the popup runs in every case, whether or not a notification
		// was posted.
		if(isScreenOn2()){
			Runnable rd = new PushRunnable(this);
			handler.post ( rd );
		}
		else{
			startPopupActivity(appContext, title, message, link, extraData, extraInfo);
		}
		
		// Receipt is confirmed with the full payload text only after the display has been
		// triggered.
		PushManager.getInstance().pushMessageReceiveConfirm(appContext, pm.toString());
	}

	/**
	 * Gives code outside the class access to the private handler.
	 */
	public static void dispatchPushMessage(PushNotifier notifier, String messageValue, JSONObject pm)
	{
		notifier.handlePushMessage(messageValue, pm);
	}

	/**
	 * These static accessors return the fields last set on the given instance, or null if they
	 * were never set.
	 */
	public static String getTitle(PushNotifier notifier)
	{
		return notifier.title;
	}
	
	public static String getLink(PushNotifier notifier)
	{
		return notifier.link;
	}
	
	public static String getExtraData(PushNotifier notifier)
	{
		return notifier.extraData;
	}
	
	public static String getExtraInfo(PushNotifier notifier){
		return notifier.extraInfo;
	}
	
	public static JSONObject getPayload(PushNotifier notifier){
		return notifier.payload;
	}
	
	public static String getMessage(PushNotifier notifier){
		return notifier.message;
	}
}
