package m.client.push.library;

import android.content.Context;
import android.os.AsyncTask;

import m.client.push.library.common.Logger;
import m.client.push.library.service.LogNetworkManager;
import m.client.push.library.utils.PushUtils;

class PushHandler$6 extends AsyncTask<Void, Void, String> {
   final PushHandler val$this$0;
   final Context val$context;
   final String val$cname;
   final String val$userId;

   PushHandler$6(PushHandler handler, Context context, String userId, String cname) {
      this.val$this$0 = handler;
      this.val$context = context;
      this.val$userId = userId;
      this.val$cname = cname;
   }

   @Override
   protected String doInBackground(Void[] v) {
      try {
         if(PushHandler.mPushConfigInfo == null) {
            this.val$this$0.initPushConfigInfo(this.val$context);
         }

         if(!PushUtils.checkNetwork(this.val$context)) {
            Logger.e("Network is Not Support");
            return null;
         }

         PushUtils.getFcmToken(this.val$context, new PushHandler$6$1(this));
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
