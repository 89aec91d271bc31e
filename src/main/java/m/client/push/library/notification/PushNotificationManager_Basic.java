/*
 * Routes an incoming push Intent to the FCM or UPNS display helper by platform name. Each route
 * parses the "JSON" extra and passes it on with the "PSID" and "message_encrypt" extras, then
 * confirms receipt through PushManager. Also reports whether the keyguard is restricting input.
 * Also shows a short toast of a message's alert and EXT text, skipping an FCM message whose seqno
 * matches the one toasted just before.
 */
package m.client.push.library.notification;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import m.client.push.library.PushManager;

import org.json.JSONObject;

public class PushNotificationManager_Basic {

	/**
	 * seqno of the last FCM toast shown. It starts empty and is shared by all calls, so only a
	 * repeat of the immediately previous seqno is suppressed.
	 */
	private static String lastestSeqNo = "";
	public static CharSequence name = "";


	/**
	 * Any platform other than "UPNS", such as "FCM", takes the FCM path. A null platform throws in
	 * equals, and the catch below logs it along with any failure from either path.
	 */
	public static void createNotification(Context context, Intent intent, NotificationBuilder notificationBuilder, String platform) {
		try {
			if (platform.equals("UPNS")){
				createUpnsNotification(context, intent, notificationBuilder);
			}else {
				createFcmNotification(context, intent, notificationBuilder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void createFcmNotification(Context context, Intent intent,NotificationBuilder notificationBuilder) throws Exception {
		String message;
		JSONObject json;
		// getExtras() is read outside the try, so a missing extras Bundle rises to
		// createNotification's catch rather than this one.
		message = intent.getExtras().getString("JSON");
		String message_encrypt = intent.getExtras().getString("message_encrypt");
		try {
			Log.d("PushNotificationManager", "[PushNotificationManager] createFcmNotification: " + message);
			json = new JSONObject(message);
			String psid = intent.getExtras().getString("PSID");
			FcmNotifyHelper_Basic.showNotification(context, json, psid,message_encrypt,notificationBuilder);
			// Receipt is confirmed only after showNotification returns without throwing, so a JSON
			// or display failure skips the confirmation.
			PushManager.getInstance().pushMessageReceiveConfirm(context, message);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same steps as createFcmNotification, handing the parsed JSON to the UPNS helper instead.
	 */
	public static void createUpnsNotification(Context context, Intent intent,NotificationBuilder notificationBuilder) throws Exception {
		String message;
		JSONObject json;
		message = intent.getExtras().getString("JSON");
		String message_encrypt = intent.getExtras().getString("message_encrypt");
		try {
			Log.d("PushNotificationManager", "[PushNotificationManager] createUpnsNotification: " + message);
			json = new JSONObject(message);
			String psid = intent.getExtras().getString("PSID");
			UpnsNotifyHelper_Basic.showNotification(context, json, psid,message_encrypt,notificationBuilder);
			PushManager.getInstance().pushMessageReceiveConfirm(context, message);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//如果當前手機螢幕是受保護狀態 like上鎖
	public static boolean isRestrictedScreen(Context ctx) {
		KeyguardManager km = (KeyguardManager)ctx.getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();	//true:锁屏状态	false:非锁屏状态

	}

	public static void showToast(Context context, Intent intent, String platform) throws Exception {
		String alertMessage = "";
		String eXT = "";
		String seqno = "";
		JSONObject json = new JSONObject(intent.getExtras().getString("JSON"));

		// UPNS payloads carry MESSAGE and EXT at the top level and are never deduplicated.
		if ("UPNS".equals(platform)) {

			if (json.has("EXT"))
				eXT = json.optString("EXT");

			alertMessage = json.optString("MESSAGE");

		}else {
			// getJSONObject throws if aps or mps is absent, and that exception leaves showToast to
			// its caller.
			JSONObject apsObj = json.getJSONObject("aps");
			JSONObject mpsObj = json.getJSONObject("mps");

			if (apsObj.has("alert"))
				alertMessage = apsObj.getString("alert");

			if (mpsObj.has("EXT"))
				eXT = mpsObj.optString("EXT");

			if (mpsObj.has("seqno")){
				seqno = mpsObj.optString("seqno");

				// With seqno 7 then 7, only one toast is shown. With 7, 8, 7, three are shown,
				// since only the previous value is kept.
				if (lastestSeqNo.equals(seqno))
					return;

				else lastestSeqNo = seqno;
			}
		}


		// The text is the alert, then ": ", then EXT, for example "Hello: " when EXT is missing.
		Toast.makeText(context, alertMessage+": "+eXT, Toast.LENGTH_SHORT).show();

	}


}
