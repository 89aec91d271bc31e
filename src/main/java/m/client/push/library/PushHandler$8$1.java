package m.client.push.library;

import java.util.Map;

import m.client.push.library.common.PushLog;
import m.client.push.library.service.GCMReceiverService;

class PushHandler$8$1 extends GCMReceiverService {
   final PushHandler$8 this$1;

   PushHandler$8$1(PushHandler$8 task) {
      this.this$1 = task;
   }

   @Override
   public void taskCompleted(Map<String, String> resultCode) {
      PushLog.d("unregisterGcmServiceForChange", "[unregisterGcmServiceForChange] task Completed! resultCode : " + resultCode.toString());
   }
}
