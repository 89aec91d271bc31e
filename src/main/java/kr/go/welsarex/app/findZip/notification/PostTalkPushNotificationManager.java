/*
 * Handles an incoming PostTalk message. It first reports receipt through ReqMsgReturn, and only
 * when that request calls back does it choose what to show. If the app's MainActivity is on top,
 * it opens the message detail there; otherwise it posts a system notification and starts
 * NotificationPopup. Null ids and bodies are replaced by fixed defaults first. The id, body and
 * context value then travel as intent extras under the three shared key constants, which
 * NotificationClick reads back.
 */
package kr.go.welsarex.app.findZip.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import android.widget.Toast;

import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.R;
import kr.go.welsarex.app.findZip.posttalk.CMUtil;
import kr.go.welsarex.app.findZip.posttalk.CMValues;
import kr.go.welsarex.app.findZip.posttalk.IReqAfter;
import kr.go.welsarex.app.findZip.posttalk.NotificationPopup;
import kr.go.welsarex.app.findZip.posttalk.ReqMsgReturn;
import kr.go.welsarex.app.findZip.util.PreferencesManager;

public class PostTalkPushNotificationManager {
	/**
	 * Extra keys shared by the notification intent, the popup intent and NotificationClick, so
	 * renaming one breaks the hand-off.
	 */
	public static final String _PARAM_MSGID 	= "msg_id";
	public static final String _PARAM_MSGBODY 	= "msg_body";
	public static final String _PARAM_CTX 		= "ctx";	
	
	public static void getMessage(final Context ctx, final String msg_id, String msg_body, String ctx_string) {
		final String notiTitle, nMsg, mId, ctxValue;
		notiTitle = ctx.getResources().getString(R.string.app_name);
		// A null id falls back to a fixed placeholder id, and a null body to a default
		// received-message text that matches CMValues._MSG_PUSH_POPUP.
		mId 	  = msg_id == null ? "000000" : msg_id;
		nMsg 	  = msg_body == null ? "포스트톡 메시지가 수신되었습니다." : msg_body;
		ctxValue  = ctx_string;		
		
		// The display choice is made only inside this callback, and it does not depend on the
		// result, since resStatus and response are never examined.
		new ReqMsgReturn(ctx, PreferencesManager.getDeviceId(ctx), mId, ctx_string, new IReqAfter() {	
			
			public void onAfter(int resStatus, String response) {
				// The detail page is loaded on MainActivity's UI thread through the static
				// MainActivity.ctx, which must be set whenever this branch runs. The page gets the
				// raw msg_id rather than the defaulted mId.
				if(CMUtil.isShowingPostTalk(ctx)){
					((MainActivity)MainActivity.ctx).runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ctx.getApplicationContext(), CMValues._MSG_PUSH_POPUP, Toast.LENGTH_LONG).show();							
							((MainActivity)MainActivity.ctx).loadMsgDetailPage(msg_id, ctxValue);
						}
					});
				}else{					
					NotificationManager notificationManager;		
					notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
					
					// The tap target is resolved by class name under the app's package, so the
					// NotificationClick activity must stay at that location.
					ComponentName notiCn = new ComponentName(ctx, ctx.getPackageName() + ".posttalk.NotificationClick");
					Intent notificationIntent = new Intent();
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					notificationIntent.putExtra(_PARAM_MSGID, mId);
					notificationIntent.putExtra(_PARAM_CTX, ctxValue);
					notificationIntent.setComponent(notiCn);
					// Request code 0 with FLAG_UPDATE_CURRENT means each new message overwrites
					// the extras of the previous pending intent.
					PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);									
					
					NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
					builder.setSmallIcon(R.drawable.ic_launcher);		
					builder.setTicker(notiTitle);
					builder.setWhen(System.currentTimeMillis());
					builder.setContentTitle(notiTitle);
					builder.setContentText(nMsg);				
					builder.setContentIntent(contentIntent);
					builder.setAutoCancel(true);					
					builder.setDefaults(NotificationCompat.DEFAULT_SOUND| NotificationCompat.DEFAULT_VIBRATE);
					
					Notification notification = builder.build();
				    notification.defaults = NotificationCompat.DEFAULT_SOUND| NotificationCompat.DEFAULT_VIBRATE;
					
					// Fixed id 3333, so a newer message replaces the shown notification instead of
					// adding a second one.
					notificationManager.notify(3333, notification);
					
					// Besides the notification, NotificationPopup is started at once by sending
					// this pending intent, which uses request code 15 and carries the body as
					// well.
					PendingIntent mPending = PendingIntent.getActivity(ctx,
							15, new Intent(ctx, NotificationPopup.class).putExtra(_PARAM_MSGID, mId)
							.putExtra(_PARAM_MSGBODY, nMsg).putExtra(_PARAM_CTX, ctxValue)
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
							PendingIntent.FLAG_UPDATE_CURRENT);
					try {
						mPending.send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}	
}
