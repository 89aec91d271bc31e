package m.client.push.library;

import android.content.Intent;

import java.util.Map;

import m.client.push.library.common.PushLog;
import m.client.push.library.service.GCMReceiverService;
import m.client.push.library.utils.PushUtils;

class PushHandler$7$1 extends GCMReceiverService {
   final PushHandler$7 this$1;

   PushHandler$7$1(PushHandler$7 task) {
      this.this$1 = task;
   }

   @Override
   public void taskCompleted(Map<String, String> resultCode) {
      PushLog.d("unregisterGcmService", "[unregisterGcmService] task Completed! resultCode : " + resultCode.toString());
      Intent intent = new Intent(this.this$1.val$context.getPackageName() + ".ACTION_COMPLETED");
      intent.putExtra("API_TYPE", "GCM");
      intent.putExtra("BUNDLE", ".UNREG_PUSHSERVICE");
      intent.putExtra("RESULT", resultCode.toString());
      PushUtils.sendBroadcast(this.this$1.val$context, intent);
   }
}
