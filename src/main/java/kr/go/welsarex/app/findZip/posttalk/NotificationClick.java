/*
 * Tap target of the PostTalk notification. It reads the message id and context value, cancels a
 * notification and hands the message to MainActivity. When MainActivity.ctx is set, it loads the
 * detail page directly. Otherwise it finishes and starts MainActivity with those extras plus the
 * from-notification flag, then polls on a background thread until the app reports running or 70
 * seconds pass.
 */
package kr.go.welsarex.app.findZip.posttalk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.R;
import kr.go.welsarex.app.findZip.notification.PostTalkPushNotificationManager;

public class NotificationClick extends Activity {
	
	private String msgId;
	private String ctxValue;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		msgId = this.getIntent().getStringExtra(PostTalkPushNotificationManager._PARAM_MSGID);
		ctxValue = this.getIntent().getStringExtra(PostTalkPushNotificationManager._PARAM_CTX);
		
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(R.string.app_name);
		
		if(CMUtil.isRunningApp(this)){
			if(CMUtil.isRunningApp(this)) {
				((MainActivity)MainActivity.ctx).loadMsgDetailPage(msgId, getIntent().getStringExtra(PostTalkPushNotificationManager._PARAM_CTX));
			} else {
				startPostTalkMsgAct(msgId, ctxValue);
			}
			
			// Finishing after the hand-off leaves no screen of this activity behind.
			finish();
		}else{
			// Finished before the thread starts, but the thread still uses this activity as the
			// launching context.
			finish();
			new Thread(new Runnable() {
				public void run() {
					startPostTalkMsgAct(msgId, ctxValue);
					
					int delay = 0; // 타임아웃 70초
					
					// Polls every 100 ms until MainActivity.ctx is set or delay reaches 70000,
					// which is at most 700 sleeps. An interrupted sleep does not add to delay. The
					// loop only waits and does nothing once it ends.
					while(!CMUtil.isRunningApp(NotificationClick.this) && 70000 > delay){
						try {
							Thread.sleep(100); //0.1초					
							delay+=100;		
							Log.e("delay  iiiiiiiiiiii ===============" , " :"+delay);
						} catch(InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			
		}
	}
	
	/**
	 * The extras match the notification intent's, with _PARAM_FROM_NOTI added as true.
	 */
	private void startPostTalkMsgAct(String mId, String ctxValue) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(PostTalkPushNotificationManager._PARAM_MSGID, mId);
		intent.putExtra(PostTalkPushNotificationManager._PARAM_CTX, ctxValue);
		intent.putExtra(MainActivity._PARAM_FROM_NOTI, true);
		
		startActivity(intent);
	}	
}
