package m.client.push.library;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushLog;
import m.client.push.library.service.LogNetworkManager;
import m.client.push.library.utils.PushUtils;

class PushHandler$5 extends AsyncTask<Void, Void, String> {
   final PushHandler val$this$0;
   final Context val$context;
   final String val$cname;
   final String val$userId;

   PushHandler$5(PushHandler handler, Context context, String userId, String cname) {
      this.val$this$0 = handler;
      this.val$context = context;
      this.val$userId = userId;
      this.val$cname = cname;
   }

   @Override
   protected String doInBackground(Void[] v) {
      try {
         if(!PushUtils.checkNetwork(this.val$context)) {
            Logger.e("Network is Not Support");
            return null;
         }

         if(PushHandler.mPushConfigInfo == null) {
            this.val$this$0.initPushConfigInfo(this.val$context);
         }

         PushLog.d("PushHandler", "Firebase App Init");
         FirebaseApp.initializeApp(this.val$context);
         if(PushUtils.isRefreshTokenRegist(this.val$context)) {
            Logger.i("delete fcm token");
            String oldToken = PushUtils.getStringFromStorage("GCM_PSID", this.val$context, "");
            if(!TextUtils.isEmpty(oldToken)) {
               Logger.i("old token : " + oldToken);
               Tasks.await(FirebaseMessaging.getInstance().deleteToken());
            } 
         } 

         PushLog.d("PushHandler", "Firebase App Init end ");
         PushUtils.getFcmToken(this.val$context, new PushHandler$5$1(this));
      } catch (Exception e) {
         e.printStackTrace();
         if(PushUtils.mIsSendLog) {
            LogNetworkManager.getInstance(this.val$context).sendErrorLog(Logger.getTraceLog(e));
         }

         PushUtils.showFailAcquireToken(this.val$context);
      }

      return null;
   }
}
