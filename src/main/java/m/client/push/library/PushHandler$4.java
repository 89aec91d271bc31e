package m.client.push.library;

import android.content.Context;
import android.os.AsyncTask;

import m.client.push.library.common.Logger;
import m.client.push.library.service.LogNetworkManager;
import m.client.push.library.utils.PushUtils;

class PushHandler$4 extends AsyncTask<Void, Void, String> {
   final PushHandler val$this$0;
   final Context val$context;

   PushHandler$4(PushHandler handler, Context context) {
      this.val$this$0 = handler;
      this.val$context = context;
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

         PushUtils.getFcmToken(this.val$context, new PushHandler$4$1(this));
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
