package m.client.push.library;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import m.client.push.library.common.Logger;
import m.client.push.library.service.LogNetworkManager;
import m.client.push.library.utils.PushUtils;

class PushHandler$9 extends AsyncTask<Void, Void, String> {
   final PushHandler val$this$0;
   final Handler val$handler;
   final Context val$context;
   boolean isChanged = false;

   PushHandler$9(PushHandler pushHandler, Context context, Handler handler) {
      this.val$this$0 = pushHandler;
      this.val$context = context;
      this.val$handler = handler;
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

         PushUtils.getFcmToken(this.val$context, new PushHandler$9$1(this));
      } catch (Exception e) {
         e.printStackTrace();
         if(PushUtils.mIsSendLog) {
            LogNetworkManager.getInstance(this.val$context).sendErrorLog(Logger.getTraceLog(e));
         } 

         PushUtils.showFailAcquireToken(this.val$context);
      }

      return null;
   }

   @Override
   protected void onPostExecute(String result) {
      // 1: token changed, 2: token unchanged
      int gcmStatus = this.isChanged?1:2;
      Message msg = this.val$handler.obtainMessage(gcmStatus, Integer.valueOf(0));
      this.val$handler.sendMessage(msg);
   }
}
