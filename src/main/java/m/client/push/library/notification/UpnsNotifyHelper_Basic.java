package m.client.push.library.notification;

import android.content.Context;

import org.json.JSONObject;

/**
 * The library's default notification for a UPNS message (its BODY: "MESSAGE", "SEQNO"), used when
 * the app declares no receiver of its own.
 */
public class UpnsNotifyHelper_Basic {

	/** Posts BODY.MESSAGE under the app's name; messageEncrypt is not shown. */
	public static void showNotification(Context context, JSONObject json, String psid, String messageEncrypt, NotificationBuilder builder) {
		FcmNotifyHelper_Basic.post(context, json.optString("MESSAGE"), json.optString("SEQNO"), builder);
	}
}
