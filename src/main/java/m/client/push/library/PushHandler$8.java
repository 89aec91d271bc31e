package m.client.push.library;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.utils.PushUtils;

class PushHandler$8 extends AsyncTask<Void, Void, String> {
   final PushHandler val$this$0;
   final Context val$context;

   PushHandler$8(PushHandler handler, Context context) {
      this.val$this$0 = handler;
      this.val$context = context;
   }

   @Override
   protected String doInBackground(Void[] v) {
      try {
         if(PushHandler.mPushConfigInfo == null) {
            this.val$this$0.initPushConfigInfo(this.val$context);
         }

         FirebaseApp.initializeApp(this.val$context);
         Tasks.await(FirebaseMessaging.getInstance().deleteToken());
         String fcmToken = PushUtils.getStringFromStorage("GCM_PSID", this.val$context);
         PushServiceInfo pushInfo = new PushServiceInfo();
         if(PushHandler.mPushConfigInfo.getServerPolicy().equals("user")) {
            pushInfo.setCuid(PushUtils.getStringFromStorage("CUID", this.val$context, "GUEST"));
         } else {
            pushInfo.setCuid("GUEST");
            Logger.w("UnRegister GCM [ GUEST ]");
         } 
         pushInfo.setCname(PushUtils.getStringFromStorage("CNAME", this.val$context, "GUEST"));
         pushInfo.setAppId(PushUtils.getAppId(this.val$context));
         pushInfo.setDeviceId(PushUtils.getDeviceId(this.val$context));
         pushInfo.setPnsid("GCM");
         pushInfo.setPsid(fcmToken);
         (new PushHandler$8$1(this)).unRegistService(this.val$context);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }
}
