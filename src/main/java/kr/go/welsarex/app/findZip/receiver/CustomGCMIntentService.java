/*
 * Routes each incoming push by its extras. A "message" containing "ext" anywhere goes to the push
 * library's default handling. Otherwise, a non-empty msg_id sends msg_id, msg_body and ctx to
 * PostTalkPushNotificationManager, and pushes matching neither case are dropped.
 */
package kr.go.welsarex.app.findZip.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;

import kr.go.welsarex.app.findZip.notification.PostTalkPushNotificationManager;

import m.client.push.library.service.GCMIntentService;

public class CustomGCMIntentService extends GCMIntentService {
	
	public CustomGCMIntentService() {
		super();
	}

	/**
	 * NewApi is suppressed for Bundle.getString(key, default), which returns the default when the
	 * key is absent.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onMessageReceived(String from, Bundle extras) {
		
		/*포스트톡에서 온건지 체크*/
		String msg = extras.getString("message", "");
		String msgId = extras.getString("msg_id", "");
		Log.i("PostTalkJson_1", msgId);
		if(msg != null && msg.indexOf("ext") > -1) {
			super.onMessageReceived(from, extras);
		} else if(msgId != null && msgId.length() > 0) {
			// This value is read without a default, so msg_body may be null and is passed on
			// unchanged.
			String msg_body = extras.getString("msg_body");
			
			String ctx = extras.getString("ctx", ""); 

			Log.i("PostTalkJson_2", "msgId : " + msgId);
			Log.i("PostTalkJson_3", "ctx: " + ctx);
			
			PostTalkPushNotificationManager.getMessage(getApplicationContext(), msgId, msg_body ,ctx);
		}

	}
}
