package m.client.push.library;

import android.text.TextUtils;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushLog;
import m.client.push.library.implement.OnTokenListener;
import m.client.push.library.service.LogNetworkManager;
import m.client.push.library.utils.PushUtils;

class PushHandler$9$1 implements OnTokenListener {
   final PushHandler$9 this$1;

   PushHandler$9$1(PushHandler$9 task) {
      this.this$1 = task;
   }

   @Override
   public void onCompleted(String regId) {
      if(TextUtils.isEmpty(regId) && PushUtils.mIsSendLog) {
         LogNetworkManager.getInstance(this.this$1.val$context).sendErrorLog(Logger.getLog("gcm token is null"));
      } 
      String oldRegId = PushUtils.getStringFromStorage("GCM_PSID", this.this$1.val$context);
      PushLog.d("PushHandler", "[isGCMTokenChanged] regId: " + regId);
      PushLog.d("PushHandler", "[isGCMTokenChanged] oldRegId: " + oldRegId);
      if(!TextUtils.equals(regId, oldRegId)) {
         this.this$1.isChanged = true;
         if(TextUtils.isEmpty(regId) && PushUtils.mIsSendLog) {
            LogNetworkManager.getInstance(this.this$1.val$context).sendErrorLog(Logger.getLog("getToken : null"));
         } 
      } 
   }
}
