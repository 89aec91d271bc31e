package kr.ai.app;

import android.content.Context;

import kr.go.welsarex.app.findZip.receiver.CustomGcmActionReceiver;

public class GcmResultCallback implements ResultCallback {

	public final CustomGcmActionReceiver controller;
	public final Context context;
	
	public GcmResultCallback(CustomGcmActionReceiver receiver, Context context) {
		this.controller = receiver;
		this.context = context;
	}

	@Override
	public void onAfter(int status, String params) {
		boolean doAutoLogin = (status == 200 || status == 201);
		PrefsStore.saveAutoLogin(context, doAutoLogin);
	}

}
