package kr.go.welsarex.app.findZip.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import kr.go.welsarex.app.findZip.MainActivity;
import kr.go.welsarex.app.findZip.util.PreferencesManager;
import kr.go.welsarex.app.findZip.util.Util;

import m.client.push.library.PushManager;

public class PushActionReceiver extends BroadcastReceiver {

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The library sends <pkg>.ACTION_COMPLETED with the job in BUNDLE and RESULT as a map's text,
		// e.g. "{RESULT_CODE=200, RESULT_MSG=...}".
		if (".REG_PUSHSERVICE".equals(intent.getStringExtra("BUNDLE"))) {
			// Always evaluates to "RESULT".
			String RESULTKEY = "RESULT" == null ? "" : "RESULT";
			String result = intent.getExtras().getString(RESULTKEY, "");
			Log.d("m.welsarex.go.kr", "REG_PUSHSERVICE_COMPLETELED :" +result);
			// Only result code 200 continues to user registration. Any other result is just logged.
			if(result.matches(".*\\bRESULT_CODE=200\\b.*")){
				Log.d("m.welsarex.go.kr", "PushManager registerPushUser");
				// 바로 푸시 등록을 진행함 
				String deviceId = Util.getAppUUID(context);	// 단말 고유 ID 
				String model = Build.MODEL;	// 단말 모델
				
				PushManager.getInstance().registerPushUser(context, deviceId, model);
				
				// 푸시 메세지 관련
				if(PreferencesManager.getFirstAppStart(context)) {
					Log.d("m.welsarex.go.kr", "pushPopupOpen");
					// The first-start flag is cleared before the popup opens, so the popup appears
					// only once even if this broadcast repeats.
					PreferencesManager.setFirstAppStart(context, false);
					MainActivity.pushPopupOpen();
				}				
			}
		} else if (intent.getAction().equals(context.getPackageName() + ".REG_USER_COMPLETELED")) {
			/**
			 * 사용자 등록 완료
			 */
			
			Log.d("PushActionReceiver", "ACTION_REG_USER_COMPLETELED RESULT: "
					+ intent.getExtras().getString("RESULT"));
		} else if (intent.getAction().equals(context.getPackageName() + ".SEND_MESSAGE_COMPLETELED")) {
			/**
			 * Push 메세지 전송완료
			 */
			
			Log.d("PushActionReceiver", "ACTION_SEND_MESSAGE_COMPLETELED RESULT: "
					+ intent.getExtras().getString("RESULT"));
		} else if (intent.getAction().equals(context.getPackageName() + ".READ_CONFIRM_COMPLETELED")) {
			/**
			 * Push 메세지 읽음 확인 Push
			 */
			
			Log.d("PushActionReceiver", "ACTION_READ_CONFIRM_COMPLETELED RESULT: "
					+ intent.getExtras().getString("RESULT"));
		}
	}
}
