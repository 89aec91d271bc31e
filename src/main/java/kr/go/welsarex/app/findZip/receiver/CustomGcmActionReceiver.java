package kr.go.welsarex.app.findZip.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import kr.co.sellefen.wiseportal.library.common.SharedPreferenceUtil;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.go.welsarex.app.findZip.asynctask.XMLPullParser;
import kr.go.welsarex.app.findZip.net.Received;
import kr.go.welsarex.app.findZip.posttalk.IReqAfter;
import kr.go.welsarex.app.findZip.posttalk.ReqRegidModify;
import kr.go.welsarex.app.findZip.posttalk.ReqRegidPut;
import kr.go.welsarex.app.findZip.util.PreferencesManager;
import kr.go.welsarex.app.findZip.util.Util;

import m.client.push.library.PushManager;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.receiver.GcmActionReceiver;

/**
 * <p><b>Developer's note</b></p>
 * 
 * <p>GCMAcionReceiver를 상속받습니다.</p>
 * 	<p>그리고 onReceive() Method에 작업이 필요한 구간을 Override하여 사용합니다.</p>
 * 	<p>PushKey 는 실제사용시 필요하니 확인하여 사용해야합니다.</p>
 * 	<p>GCMAcionReceiver 주요 기능</p>
 * 	<ol>
 * 	<li>device UUID 가져옴</li>
 * 	<li>PushKey를 가져옴 (실제사용시 필요하니 활용해야함)</li>
 * 	<li>사용자를 등록함.</li>
 *	</ol>
 *
 */
public class CustomGcmActionReceiver extends GcmActionReceiver {
	
		
	/**
	 * The token upload response and errors are deliberately ignored.
	 */
	private Received received = new Received() {
		
		@Override
		public void onReceived(Object received) {
			/* Do Nothing */
			
		}
		
		@Override
		public void onError(String errurl) {
			/* Do Nothing */
			
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// The library's processing runs first, and the token handling below only adds to it.
		super.onReceive(context, intent);
		
		/* 등록 토큰 발행 작업이 완료되면 서버에 등록합니다. */
		// The library sends <pkg>.ACTION_GCM with the job in BUNDLE.
		if (".GCM_REG_PUSHSERVICE".equals(intent.getStringExtra("BUNDLE"))) {
			
			PushServiceInfo info = (PushServiceInfo) intent.getSerializableExtra("regist_push_info");
			
			String registrationId = info.getPsid();	// PushKey 
			
			SharedPreferenceUtil.putStringPreference(context, "SMARTARS_REGID", registrationId);
			
			WiseLog.e("123", "registrationId " + registrationId);
			Log.e("123", "registrationId " + registrationId);
			/* Push 서버에 기기정보 등록 */
			String deviceId = Util.getAppUUID(context);	// 단말 고유 ID 
			
			String model = Build.MODEL;					// 단말 모델
			PushManager.getInstance().registerPushUser(context, deviceId, model);
			
			// 서비스 푸시용 발급토큰 서버 전송
			if(Util.getAPIVersion(11)){
				
				new XMLPullParser(context, received).execute(new String[] {"https://m.welsarex.go.kr/mo/push/pushService.do?deviceId="+registrationId+"&deviceType=ANDROID"});
				
			}else{
				
				new XMLPullParser(context, received).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , new String[] {"https://m.welsarex.go.kr/mo/push/pushService.do?deviceId="+registrationId+"&deviceType=ANDROID"});
				
			}

			
			if(registrationId != null && !registrationId.equals("")) {
				String preRegId = PreferencesManager.getDeviceId(context); // 현재 등록된 postTalk regId
				
				// The stored flag selects the request. Unregistered sends a register request, and
				// a changed token sends a modify request. Registered with the same token sends
				// nothing.
				if(!PreferencesManager.getPostTalkRegFlag(context)) {
					//not postTalk registration!!

					Log.d("m.welsarex.go.kr", "POST_TALK ReqRegidPut");
					
					
					
					// The request runs on a daemon thread. onReceive returns before the result
					// arrives, and the callback writes preferences from that thread.
					ReqRegidPut reqPut = new ReqRegidPut(context, registrationId, new IReqAfter() {
						
						// Only 200 or 201 sets the flag. Any other status clears it, so the next
						// token event retries registration.
						public void onAfter(int resultStatus, String param1) {
							switch (resultStatus) {
							case 200:
							case 201:
								PreferencesManager.setPostTalkRegFlag(context, true); // PostTalk Reg Flag O
								break;
							default:
								PreferencesManager.setPostTalkRegFlag(context, false); // PostTalk Reg Flag X
								break;
							}
						}
					});

					reqPut.start();
				}else if(!preRegId.equals(registrationId)){
					//토큰 값이 바뀐경우 
					Log.d("m.welsarex.go.kr", "POST_TALK ReqRegidModify");
					
					// The old id must be read before setDeviceId below overwrites it.
					ReqRegidModify reqModi = new ReqRegidModify(context, PreferencesManager.getDeviceId(context), registrationId, new IReqAfter() {
						
						@Override
						public void onAfter(int resultStatus, String param1) {
							switch (resultStatus) {
							case 200:
							case 201:
								PreferencesManager.setPostTalkRegFlag(context, true); // PostTalk Reg Flag O
								break;
							default:
								PreferencesManager.setPostTalkRegFlag(context, false); // PostTalk Reg Flag X
								break;
							}
						}
					});

					reqModi.start();
				}
			}
			
			// Stored after the requests start and regardless of the id's content. The next event
			// compares against this value.
			PreferencesManager.setDeviceId(context, registrationId);
			Log.e("setDeviceId() >>>>>>>>>>", registrationId);
		}
	}
}
