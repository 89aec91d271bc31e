package m.client.push.library;

import android.content.Intent;
import android.text.TextUtils;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.implement.OnTokenListener;
import m.client.push.library.service.LogNetworkManager;
import m.client.push.library.utils.PushUtils;

class PushHandler$5$1 implements OnTokenListener {
   final PushHandler$5 this$1;

   PushHandler$5$1(PushHandler$5 task) {
      this.this$1 = task;
   }

   @Override
   public void onCompleted(String regId) {
      PushLog.d("PushHandler", "[registerGcmServiceAndUser] regId: " + regId);
      if(TextUtils.isEmpty(regId)) {
         if(PushUtils.mIsSendLog) {
            LogNetworkManager.getInstance(this.this$1.val$context).sendErrorLog(Logger.getLog("gcm token is null"));
         } 

         Logger.e("fcm token is null");
      } 

      if(PushHandler.mPushConfigInfo.getPushType().equals("GCM")) {
         PushUtils.setStringToStorage("CUID", this.this$1.val$userId, this.this$1.val$context);
         PushUtils.setStringToStorage("CNAME", this.this$1.val$cname, this.this$1.val$context);
      } 

      PushUtils.setStringToStorage("GCM_PSID", regId, this.this$1.val$context);
      PushServiceInfo pushInfo = new PushServiceInfo();
      pushInfo.setAppId(PushUtils.getAppId(this.this$1.val$context));
      pushInfo.setCuid(this.this$1.val$userId);
      pushInfo.setCname(this.this$1.val$cname);
      pushInfo.setDeviceId(PushUtils.getDeviceId(this.this$1.val$context));
      pushInfo.setPsid(regId);
      pushInfo.setPnsid("GCM");
      pushInfo.setReceivertServerUrl(PushHandler.mPushConfigInfo.getReceiverServerUrl());
      pushInfo.setUpnsServerUrl(PushHandler.mPushConfigInfo.getUpnsServerUrl());
      pushInfo.setUpnsRestartInterval(PushHandler.mPushConfigInfo.getUpnsRestartInterval());
      pushInfo.setVersion(PushHandler.mPushConfigInfo.getVersion());
      Intent intent = new Intent(this.this$1.val$context.getPackageName() + ".ACTION_GCM");
      intent.putExtra("BUNDLE", ".GCM_REG_SERVICE_AND_USER");
      intent.putExtra("regist_push_info", pushInfo);
      PushUtils.sendBroadcast(this.this$1.val$context, intent);
   }
}
