/*
 * Runs one push-server request off the main thread, using a numeric task code to pick which
 * ReceiverService call to make, and reads a result code and message from the returned string map.
 * A 400 or 40100 code clears the stored auth key and queues the same task again once, counted by
 * the static retry counter on ReceiverService. When the request finishes, onPostExecute passes a
 * copy of the result map to service.taskCompleted on a new thread and clears the service's
 * current-task slots; for those two codes it only clears the slots.
 */
package m.client.push.library.service;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import m.client.push.library.common.Logger;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.utils.PushUtils;

class ReceiverTask extends AsyncTask<Void, Void, Void> {
	final ReceiverService service;
	final int taskNo;
	final Context context;
	final Object obj;

	/**
	 * These defaults stay when no map comes back, so a call that throws before resultMap is
	 * assigned ends with code 200 and an empty message.
	 */
	String resultCode = "200";
	String resultMsg = "";

	Map<String, String> resultMap = null;

	ReceiverTask(final ReceiverService service, final int taskNo, final Context context, final Object obj) {
		this.service = service;
		this.taskNo = taskNo;
		this.context = context;
		this.obj = obj;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		try {
			switch (taskNo) {
				case 0: {
					// Task 0 checks the registration, and only a success code of 200 or 0000 goes
					// on to read ISREGISTER.
					resultMap = service.checkOnPushService(context, this.obj);
					if (!resultMap.get("RESULT_CODE").equals("200") && !resultMap.get("RESULT_CODE").equals("0000")) {
						break;
					}
					// N means the server holds no registration, so the cuid is blanked and the
					// same info is registered again, and the check result is replaced by the
					// registration result.
					if (resultMap.get("ISREGISTER").equals("N")) {
						Logger.e("is register : N ==> re register push service");
						PushServiceInfo checkInfo = (PushServiceInfo) obj;
						checkInfo.setCuid("");
						resultMap = service.regPushService(context, checkInfo);
						break;
					}
					// C is turned into code 500, so the caller sees a failure even though the
					// check call itself succeeded.
					if (resultMap.get("ISREGISTER").equals("C")) {
						Logger.w("\uc0ac\uc6a9\uc790 \uc7ac\ub4f1\ub85d \ud544\uc694 ");
						resultMap.put("RESULT_CODE", "500");
					}
					break;
				}
				case 1:
					Logger.i("REGISTER_PUSHSERVICE");
					resultMap = service.regPushService(context, this.obj);
					break;
				case 2:
					PushServiceInfo pushInfo = (PushServiceInfo) obj;

					pushInfo.setPsid(pushInfo.getPsid());
					resultMap = service.regPushService(context, pushInfo);
					break;
				case 4:
					resultMap = service.regPushUser(context, this.obj);
					break;
				case 5:
					resultMap = service.unregPushUser(context, this.obj);
					break;
				case 3:
					resultMap = service.unregPushService(context, this.obj);
					break;
				case 6:
					resultMap = service.sentMsgAck(context, this.obj);
					break;
				case 7:
					resultMap = service.readMsgAck(context, this.obj);
					break;
				case 8:
					resultMap = service.sendMsg(context, this.obj);
					break;
				case 9:
					resultMap = service.getConfigFromServer(context);
					break;
				case 10: //for group
					resultMap = service.regGroup(context, this.obj);
					break;
				case 11: //for group
					resultMap = service.unregGroup(context, this.obj);
					break;
				case 12: // alive check, answered locally
					// A fresh task starts with resultMap null, so a map is created before the
					// local success values are written.
					if (resultMap == null) {
						resultMap = new HashMap<String, String>();
					}
					resultMap.put("RESULT_CODE", "200");
					resultMap.put("RESULT_MSG", "SUCCESS");

					break;
				case 13:
					resultMap = service.regServiceAndUser(context, this.obj);
					break;
				case 14:
					resultMap = service.initBadge(context, this.obj);
					break;
				case 15:
					resultMap = service.reqAppAlive(context, this.obj);
					break;
				case 16:
					resultMap = service.reAllocateUpns(context);
					break;
				case 17:
					resultMap = service.checkOnPushService(context, this.obj);
					break;

				default:
					Logger.e(":::::::::::::" + taskNo);
					break;
			}

		} catch (Exception e) {
			// Any exception, including a failed cast of obj, lands here, and resultMap keeps
			// whatever was assigned before the throw, such as the check result in task 0 when
			// re-registration failed.
			Logger.e("error : network fail");
			if (PushUtils.mIsSendLog) {
				LogNetworkManager.getInstance(context).sendErrorLog(Logger.getTraceLog(e));
			}
		}

		if (resultMap != null) {
			resultCode = resultMap.get("RESULT_CODE");
			resultMsg = resultMap.get("RESULT_MSG");
		}

		// A retry happens only while the static counter is 0: the first 400 or 40100 queues the
		// task again and raises the counter to 1, and the next task to reach this point resets it
		// to 0 instead of retrying, whatever its code.
		if (ReceiverService.retrycount < 1) {
			if (resultCode != null && (resultCode.equals("400") || resultCode.equals("40100"))) {
				try {
					// Only PushServiceInfo carries a pnsid; when obj is a String, a JSONObject or
					// null, the cast or the getPnsid call throws, and the catch below clears both
					// keys and queues the task again the same way.
					PushServiceInfo nPusObj = (PushServiceInfo) obj;
					if (nPusObj.getPnsid() != null) {
						// GCM clears only its own key, any other pnsid clears the UPNS key, and a
						// null pnsid clears both.
						if (nPusObj.getPnsid().equals("GCM")) {
							PushUtils.setVariable(context, "GCM_AUTHKEY", "");
						} else {
							PushUtils.setVariable(context, "UPNS_AUTHKEY", "");
						}
					} else {
						PushUtils.setVariable(context, "GCM_AUTHKEY", "");
						PushUtils.setVariable(context, "UPNS_AUTHKEY", "");
					}
					service.pushServiceTask(context, obj, taskNo);
					ReceiverService.retrycount++;
				} catch (Exception e) {
					PushUtils.setVariable(context, "GCM_AUTHKEY", "");
					PushUtils.setVariable(context, "UPNS_AUTHKEY", "");
					service.pushServiceTask(context, obj, taskNo);
					ReceiverService.retrycount++;
				}
			}

		} else {
			ReceiverService.retrycount = 0;
		}

		return null;

	}

	@Override
	protected void onPostExecute(Void result) {
		// These codes skip taskCompleted entirely and only free the task slots.
		if (resultCode.equals("400")|| resultCode.equals("40100")) {
			service.mTask = null;
			if (taskNo == 13) {
				ReceiverService.mPushRegTask = null;
			}
		} else {
			if (resultMap == null) {
				resultMap = new HashMap<String, String>();
			}

			// The thread gets a separate copy, so later changes to the resultMap field don't reach
			// the callback.
			Map<String, String> map = new HashMap<String, String>();
			map.putAll(resultMap);

			// taskCompleted runs off the main thread, and the task slots are cleared only after it
			// returns.
			new Thread() {

				@Override
				public void run() {
					service.taskCompleted(map);
					service.mTask = null;
					if (taskNo == 13) {
						ReceiverService.mPushRegTask = null;
					}
				}
			}.start();

		}
	}


}
