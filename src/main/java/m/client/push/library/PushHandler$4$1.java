package m.client.push.library;

import android.content.Intent;
import android.text.TextUtils;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.implement.OnTokenListener;
import m.client.push.library.service.LogNetworkManager;
import m.client.push.library.utils.PushUtils;

class PushHandler$4$1 implements OnTokenListener {
   final PushHandler$4 this$1;

   PushHandler$4$1(PushHandler$4 task) {
      this.this$1 = task;
   }

   @Override
   public void onCompleted(String regId) {
      if(TextUtils.isEmpty(regId) && PushUtils.mIsSendLog) {
         LogNetworkManager.getInstance(this.this$1.val$context).sendErrorLog(Logger.getLog("gcm token is null"));
      } 

      PushLog.d("PushHandler", "registerGcmService regId:: " + regId);
      PushServiceInfo pushInfo = new PushServiceInfo();
      pushInfo.setAppId(PushUtils.getAppId(this.this$1.val$context));
      pushInfo.setDeviceId(PushUtils.getDeviceId(this.this$1.val$context));
      pushInfo.setPsid(regId);
      pushInfo.setPnsid("GCM");
      pushInfo.setReceivertServerUrl(PushHandler.mPushConfigInfo.getReceiverServerUrl());
      pushInfo.setUpnsServerUrl(PushHandler.mPushConfigInfo.getUpnsServerUrl());
      pushInfo.setUpnsRestartInterval(PushHandler.mPushConfigInfo.getUpnsRestartInterval());
      pushInfo.setServerPolicy(PushHandler.mPushConfigInfo.getServerPolicy());
      Intent intent = new Intent(this.this$1.val$context.getPackageName() + ".ACTION_GCM");
      intent.putExtra("BUNDLE", ".GCM_REG_PUSHSERVICE");
      intent.putExtra("regist_push_info", pushInfo);
      PushUtils.sendBroadcast(this.this$1.val$context, intent);
   }
}
