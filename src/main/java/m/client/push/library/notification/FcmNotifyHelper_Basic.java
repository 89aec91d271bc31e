package m.client.push.library.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import m.client.push.library.PushManager;

import org.json.JSONObject;

/**
 * The library's default notification for an FCM message ({"aps":{"alert"},"mps":{"seqno"}}), used
 * when the app declares no receiver of its own.
 */
public class FcmNotifyHelper_Basic {

	/** Posts aps.alert under the app's name; messageEncrypt is not shown. */
	public static void showNotification(Context context, JSONObject json, String psid, String messageEncrypt, NotificationBuilder builder) {
		JSONObject aps = json.optJSONObject("aps");
		JSONObject mps = json.optJSONObject("mps");
		String alert = aps != null ? aps.optString("alert") : "";
		String seqNo = mps != null ? mps.optString("seqno") : "";
		post(context, alert, seqNo, builder);
	}

	/**
	 * Builds the notification through PushManager.customBuilder (a builder from the app's custom
	 * class, or one with the app's name as title) and posts it on the channel named after the
	 * package; it opens the app's launch activity.
	 */
	static void post(Context context, String text, String seqNo, NotificationBuilder builder) {
		if (builder == null) {
			builder = new NotificationBuilder();
			builder.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
			builder.setContentText(text);
			builder.setAutoCancel(true);
		}

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String channelId = builder.mChannel != null ? builder.mChannel_id : context.getPackageName();
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(builder.mChannel != null ? builder.mChannel
					: new NotificationChannel(channelId, builder.mTitle, NotificationManager.IMPORTANCE_DEFAULT));
		}

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent pendingIntent = launch == null ? null
				: PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;

		Notification notification = PushManager.customBuilder(context, builder, pendingIntent, icon);
		manager.notify(seqNo.hashCode(), notification);
	}
}
