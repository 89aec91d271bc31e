package kr.go.welsarex.app.findZip.receiver;

import android.content.Context;
import android.content.Intent;

import m.client.push.library.PushManager;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.utils.PushUtils;

/** The library's side of an FCM registration, as PushHandler sends it once Firebase gives a token. */
final class PushRegistration {

	private PushRegistration() {
	}

	static void tokenArrived(Context context, String token) {
		PushServiceInfo info = new PushServiceInfo();
		info.setAppId(PushUtils.getAppId(context));
		info.setDeviceId(PushUtils.getDeviceId(context));
		info.setPsid(token);
		info.setPnsid("GCM");
		info.setReceivertServerUrl(PushManager.getInstance().getPushConfigInfo(context).getReceiverServerUrl());
		Intent intent = new Intent(context.getPackageName() + ".ACTION_GCM");
		intent.putExtra("BUNDLE", ".GCM_REG_PUSHSERVICE");
		intent.putExtra("regist_push_info", info);
		PushUtils.sendBroadcast(context, intent);
	}
}
