package kr.go.welsarex.app.findZip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.go.welsarex.app.findZip.notification.PushNotificationManager;

import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;

/**
 * <p><b>Developer's note</b></p>
 * <p>MESSAGE_ARRIVED intent 수신 리시버</p>
 * 
 * <p>GCMCallback 참고사항 :</p>
 * <p>1. manifest.xml에 등록</p>
 * <p>Push통로로 message를 수신할때만 호출됨</p>
 * 
 */
public class MessageArrivedReceiver extends BroadcastReceiver {
	/**
	 * A new manager is created for every displayed message.
	 */
	private PushNotificationManager pushNotificationManager = null;
	/**
	 * The main thread's: the library creates this receiver on its MQTT thread, which has no looper.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onReceive(Context context, Intent intent) {
		PushLog.d("onReceive", "[GCMCallback] receive action");

		// 앱 등록패키지명 + .GCM_MESSAGE_ARRIVED 일때 수행
		if (intent.getAction().equals( context.getPackageName() + ".GCM_MESSAGE_ARRIVED")) {
			try {
				// [푸시서비스] 푸시를 화면에 출력 할 것인지 여부를 체크한다.
				String smara_ars_push_option = 
						(String)SharedPreferenceUtil.getStringPreference(context, "SMARA_ARS_PUSH_OPTION");
				
				// 푸시수신설정이 설정되어 있을 때 노티바에 보여준다. (단말 설정의 알림과는 상관없다.)
				if( smara_ars_push_option.equals("YES") ) {
					pushNotificationManager = new PushNotificationManager(context, intent, handler, 
							context.getPackageName() , "MainActivity");
					pushNotificationManager.createGcmNotification();
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
